/*
 * A lava-like flowing fluid that uses the lava fluids, bucket, drip particle and pickup sound.
 * Under open air it plays occasional pop and ambient sounds. When fire tick is on, random ticks
 * may set fire near flammable blocks. Flow delay, reach and level loss depend on whether the
 * dimension is ultra-warm. Downward flow into water turns a liquid block into stone. Sound ranges,
 * the replace threshold and the explosion resistance are floats stored as masked bit patterns and
 * unmasked where they are used. PropertyVariant stores its amount in a level property and is never
 * a source, while FixedHeightVariant always is one.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

public abstract class ParticleSpreadBlock extends AbstractFlowingFluid {
   public static final float FOUR_NINTHS = 0.44444445F;
   // Masked float bits, unmasked with an XOR key where they are used
   public static volatile long X_BASE;
   public static volatile long X_SPREAD;
   public static volatile long Z_BASE;
   public static volatile long SPREAD_SEED;
   /**
    * Set at its declaration, while the other masks are set in the static block below. Each mask is
    * XORed with a key at its use site, and the result is cast to int before Float.intBitsToFloat.
    */
   public static volatile long DENSITY_SEED = -3878754983048557274L;

   static {
      SPREAD_SEED = 6049201130149072041L;
      Z_BASE = 6522685567751405310L;
      X_SPREAD = 6522685567729942786L;
      X_BASE = 6522685567748467625L;
   }

   @Override
   public NatureFeature getFlowingFluid() {
      return Fluids.FLOWING_LAVA;
   }

   @Override
   public NatureFeature getSourceFluid() {
      return Fluids.LAVA;
   }

   @Override
   public Item getBucket() {
      return Items.lavaBucket;
   }

   @Override
   public void animateTick(Level level, BlockPos pos, FluidState state, Random random) {
      BlockPos blockpos = pos.above();
      // Effects play only when the block above is air and not solid-rendering.
      if (level.getBlockState(blockpos).isAir() && !level.getBlockState(blockpos).isSolidRender(level, blockpos)) {
         // There is a 1 in 100 chance per call to spawn a lava particle at a random point on the
         // top face and play a pop there. Volume is the X_BASE value plus a random fraction of
         // itself. Pitch is the X_SPREAD value plus a random fraction of the Z_BASE value.
         if (random.nextInt(100) == 0) {
            double particleX = (double)pos.getX() + random.nextDouble();
            double particleY = (double)pos.getY() + 1.0D;
            double particleZ = (double)pos.getZ() + random.nextDouble();
            level.addParticle(ParticleTypes.LAVA, particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
            level.playLocalSound(particleX, particleY, particleZ, SoundEvents.LAVA_POP, SoundSource.BLOCKS, Float.intBitsToFloat((int) (X_BASE ^ 0x5a853bf7297a2764L)) + random.nextFloat() * Float.intBitsToFloat((int) (X_BASE ^ 0x5a853bf7297a2764L)), Float.intBitsToFloat((int) (X_SPREAD ^ 0x5a853bf7297a2764L)) + random.nextFloat() * Float.intBitsToFloat((int) (Z_BASE ^ 0x5a853bf7297a2764L)), false);
         }

         // An independent 1 in 200 chance plays the ambient sound at the block's corner, using the
         // same volume and pitch formulas.
         if (random.nextInt(200) == 0) {
            level.playLocalSound((double)pos.getX(), (double)pos.getY(), (double)pos.getZ(), SoundEvents.LAVA_AMBIENT, SoundSource.BLOCKS, Float.intBitsToFloat((int) (X_BASE ^ 0x5a853bf7297a2764L)) + random.nextFloat() * Float.intBitsToFloat((int) (X_BASE ^ 0x5a853bf7297a2764L)), Float.intBitsToFloat((int) (X_SPREAD ^ 0x5a853bf7297a2764L)) + random.nextFloat() * Float.intBitsToFloat((int) (Z_BASE ^ 0x5a853bf7297a2764L)), false);
         }

      }
   }

   @Override
   public void randomTick(Level level, BlockPos pos, FluidState state, Random random) {
      // Nothing happens unless the DO_FIRE_TICK game rule is true.
      if (level.getGameRules().getBoolean(GameRules.DO_FIRE_TICK)) {
         // i is 0, 1 or 2. A positive i climbs i steps upward, while i == 0 (a 1 in 3 chance)
         // tries three spots on the same level instead.
         int i = random.nextInt(3);
         if (i > 0) {
            BlockPos blockpos = pos;

            for(int j = 0; j < i; ++j) {
               // Steps add up: each one rises 1 and shifts -1 to 1 on x and z. For example, with
               // i=2 the path might go (+1,+1,0) and then (+1,+2,-1).
               blockpos = blockpos.offset(random.nextInt(3) - 1, 1, random.nextInt(3) - 1);
               // The search stops at the first position that is not loaded, without placing fire.
               if (!level.isLoaded(blockpos)) {
                  return;
               }

               CachedBlockState blockstate = level.getBlockState(blockpos);
               // The first air block that has a flammable neighbour gets fire and ends the search.
               // A block that blocks motion also ends it, and any other non-air block lets the
               // climb continue.
               if (blockstate.isAir()) {
                  if (canSpreadTo(level, blockpos)) {
                     level.setBlock(blockpos, AbstractFireBlock.getStateFor(level, blockpos));
                     return;
                  }
               } else if (blockstate.getMaterial().blocksMotion()) {
                  return;
               }
            }
         } else {
            // Each of the three tries can place fire above a flammable neighbour. The loop does
            // not stop after a success, so up to three fires can appear.
            for(int k = 0; k < 3; ++k) {
               BlockPos neighborPos = pos.offset(random.nextInt(3) - 1, 0, random.nextInt(3) - 1);
               if (!level.isLoaded(neighborPos)) {
                  return;
               }

               if (level.isEmptyBlock(neighborPos.above()) && countAdjacentSources(level, neighborPos)) {
                  level.setBlock(neighborPos.above(), AbstractFireBlock.getStateFor(level, neighborPos));
               }
            }
         }

      }
   }

   /**
    * True as soon as any of the six face neighbours passes countAdjacentSources.
    */
   private boolean canSpreadTo(WorldReader world, BlockPos pos) {
      for(Direction direction : Direction.values()) {
         if (countAdjacentSources(world, pos.relative(direction))) {
            return true;
         }
      }

      return false;
   }

   private boolean countAdjacentSources(WorldReader world, BlockPos pos) {
      // True when the block at pos is flammable and pos is either outside the build height range
      // or in a loaded chunk.
      return (pos.getY() < world.getMinBuildHeight() || pos.getY() >= world.getMaxBuildHeight() || world.hasChunkAt(pos)) && world.getBlockState(pos).getMaterial().isFlammable();
   }

   @Override
   @Nullable
   public ArgumentTypes createFeature() {
      return ParticleTypes.DRIPPING_LAVA;
   }

   @Override
   protected void beforeReplacing(WorldAccess world, BlockPos pos, CachedBlockState state) {
      playEffect(world, pos);
   }

   @Override
   public int getMaxSpread(WorldReader world) {
      // The fluid spreads 4 blocks in an ultra-warm dimension and 2 elsewhere.
      return world.getDimensionType().isUltraWarm() ? 4 : 2;
   }

   @Override
   public CachedBlockState createLegacyState(FluidState state) {
      return Blocks.lava.defaultBlockState().setValue(BlockStateProperties.LEVEL_15, Integer.valueOf(getLevelPenalty(state)));
   }

   @Override
   public boolean isSame(NatureFeature fluid) {
      return fluid == Fluids.LAVA || fluid == Fluids.FLOWING_LAVA;
   }

   @Override
   public int getLevelDecrease(WorldReader world) {
      // The level drops by 1 per block in an ultra-warm dimension and by 2 elsewhere.
      return world.getDimensionType().isUltraWarm() ? 1 : 2;
   }

   @Override
   public boolean canBeReplacedWith(FluidState state, WalkPlanner world, BlockPos pos, NatureFeature fluid, Direction direction) {
      // Only water may replace this fluid, and only where this state's height is at least the
      // unmasked threshold.
      return state.getHeight(world, pos) >= Float.intBitsToFloat((int) (SPREAD_SEED ^ 0x53f31460878ec290L)) && fluid.is(FluidTags.WATER);
   }

   @Override
   public int getTickDelay(WorldReader world) {
      // A tick delay of 10 in an ultra-warm dimension and 30 elsewhere; getSpreadDelay starts from
      // this value.
      return world.getDimensionType().isUltraWarm() ? 10 : 30;
   }

   @Override
   public int getSpreadDelay(Level level, BlockPos pos, FluidState fromState, FluidState toState) {
      int i = getTickDelay(level);
      // Flow into a higher, non-empty, non-falling state is slowed three times in four. For
      // example, 30 becomes 120.
      if (!fromState.isEmpty() && !toState.isEmpty() && !fromState.getValue(falling) && !toState.getValue(falling) && toState.getHeight(level, pos) > fromState.getHeight(level, pos) && level.getRandom().nextInt(4) != 0) {
         i *= 4;
      }

      return i;
   }

   private void playEffect(WorldAccess world, BlockPos pos) {
      // Shared by beforeReplacing and by the lava-meets-water case in spreadInto.
      world.levelEvent(1501, pos, 0);
   }

   @Override
   protected boolean isInfiniteSource() {
      return false;
   }

   @Override
   protected void spreadInto(WorldAccess world, BlockPos pos, CachedBlockState blockState, Direction direction, FluidState fluidState) {
      if (direction == Direction.DOWN) {
         FluidState fluidstate = world.getFluidState(pos);
         // Only downward flow checks for water. If this fluid is lava and the target holds water,
         // a LiquidBlock there becomes stone with flags 3. In either case the effect plays and the
         // normal spread is skipped.
         if (this.is(FluidTags.LAVA) && fluidstate.is(FluidTags.WATER)) {
            if (blockState.getBlock() instanceof LiquidBlock) {
               world.setBlock(pos, Blocks.stone.defaultBlockState(), 3);
            }

            this.playEffect(world, pos);
            return;
         }
      }

      super.spreadInto(world, pos, blockState, direction, fluidState);
   }

   @Override
   protected boolean isRandomlyTicking() {
      return true;
   }

   @Override
   protected float getExplosionResistance() {
      return Float.intBitsToFloat((int) (DENSITY_SEED ^ 0xca2be4e4fa554d26L));
   }

   @Override
   public Optional<IdentifierHolder> getPickupSound() {
      return Optional.of(SoundEvents.BUCKET_FILL_LAVA);
   }

   /**
    * Adds the level property to the state and reads the amount from it. It never counts as a
    * source.
    */
   public static class PropertyVariant extends ParticleSpreadBlock {
      @Override
      protected void configure(StateDefinition.StateBuilder<NatureFeature, FluidState> builder) {
         super.configure(builder);
         builder.add(level);
      }

      @Override
      public int getAmount(FluidState state) {
         return state.getValue(level);
      }

      @Override
      public boolean isSource(FluidState state) {
         return false;
      }
   }

   /**
    * Light level is fixed at 8, and this variant is always a source.
    */
   public static class FixedHeightVariant extends ParticleSpreadBlock {
      @Override
      public int getAmount(FluidState state) {
         return 8;
      }

      @Override
      public boolean isSource(FluidState state) {
         return true;
      }
   }
}
