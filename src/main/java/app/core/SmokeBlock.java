/*
 * An abstract flowing fluid that reports water as both its source and flowing forms and names the
 * fluid bucket as its item. It spreads up to 4 steps, loses one level per step and ticks every 5
 * ticks. It forms infinite sources and drops the replaced block's resources. On display ticks it
 * emits smoke drips, flames and pop sounds. FullBlock is the variant that is always a source, with
 * amount 8, and LayeredBlock takes its amount from a level property it registers.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

public abstract class SmokeBlock extends AbstractFlowingFluid {

   @Override
   public NatureFeature getFlowingFluid() {
      return Fluids.FLOWING_WATER;
   }

   @Override
   public NatureFeature getSourceFluid() {
      return Fluids.WATER;
   }

   @Override
   @Nullable
   public ArgumentTypes getDripParticle() {
      return ParticleTypes.SMOKE;
   }

   @Override
   protected void beforeReplacing(WorldAccess world, BlockPos pos, CachedBlockState state) {
      // The block entity at the position is passed only when the state provides one, so its drops
      // are included.
      Block2.dropResources(state, world, pos, state.isBlockEntityProvider() ? world.getBlockEntity(pos) : null);
   }

   @Override
   public int getMaxSpread(WorldReader world) {
      return 4;
   }

   @Override
   public CachedBlockState createLegacyState(FluidState state) {
      // The block form's LEVEL_15 value comes from getLevelPenalty for the fluid state.
      return Blocks.FLUID_BLOCK.defaultBlockState().setValue(BlockStateProperties.LEVEL_15, Integer.valueOf(getLevelPenalty(state)));
   }

   @Override
   public boolean isSame(NatureFeature fluid) {
      // Counts both water fluids as the same fluid, so it merges with them rather than treating
      // them as foreign.
      return fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER;
   }

   @Override
   public int getLevelDecrease(WorldReader world) {
      return 1;
   }

   @Override
   public int getTickDelay(WorldReader world) {
      return 5;
   }

   @Override
   public boolean canBeReplacedWith(FluidState state, WalkPlanner planner, BlockPos pos, NatureFeature fluid, Direction direction) {
      // Only a fluid flowing downward, and not tagged as water, may replace this one.
      return direction == Direction.DOWN && !fluid.matches(FluidTags.WATER);
   }

   @Override
   public Item getBucket() {
      return Items.FLUID_BUCKET;
   }

   @Override
   public Optional<IdentifierHolder> getPickupSound() {
      return Optional.of(SoundEvents.BUCKET_FILL);
   }

   @Override
   protected boolean isInfiniteSource() {
      return true;
   }

   @Override
   protected float getExplosionResistance() {
      return 100.0F;
   }

   @Override
   public void animateTick(Level world, BlockPos pos, FluidState state, Random random) {
      // A state that is neither a source nor falling has a 1 in 64 chance per call of a pop sound.
      // Every other state has a 1 in 10 chance of one flame.
      if (!state.isSource() && !state.getValue(falling)) {
         if (random.nextInt(64) == 0) {
            // The sound plays at the block's center with a volume between 0.75 and 1.0 and a pitch
            // between 0.5 and 1.5.
            world.playLocalSound(
               (double)pos.getX() + (double)0.5F,
               (double)pos.getY() + (double)0.5F,
               (double)pos.getZ() + (double)0.5F,
               SoundEvents.LAVA_POP,
               SoundSource.BLOCKS,
               random.nextFloat() * 0.25F + 0.75F,
               random.nextFloat() + 0.5F,
               false
            );
         }
      } else if (random.nextInt(10) == 0) {
         // The flame spawns at a random point inside the block's cube and has no velocity.
         world.addParticle(
            ParticleTypes.FLAME,
            (double)pos.getX() + random.nextDouble(),
            (double)pos.getY() + random.nextDouble(),
            (double)pos.getZ() + random.nextDouble(),
            0.0,
            0.0,
            0.0
         );
      }
   }

   public static class FullBlock extends SmokeBlock {
      @Override
      public int getAmount(FluidState state) {
         return 8;
      }

      @Override
      public boolean isSource(FluidState state) {
         return true;
      }
   }

   /**
    * A non-source variant whose amount follows the level property, unlike FullBlock's fixed 8.
    */
   public static class LayeredBlock extends SmokeBlock {
      @Override
      protected void configure(StateDefinition.StateBuilder<NatureFeature, FluidState> builder) {
         super.configure(builder);
         // getAmount reads this property, so it must be registered in the state definition.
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
}
