/*
 * Base for blocks with a LIT state that show flame and smoke at offsets each subclass supplies
 * through getParticlePositions. While lit, animateTick adds particles at every offset shifted by
 * the block position. A burning projectile that hits an unlit block lights it, but only off the
 * client side. spawnRemovalEffects turns the block off and adds smoke, an extinguish sound and a
 * block-change game event. Lighting and unlighting both go through setLit, which writes the
 * updated state back to the world.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public abstract class AbstractParticleBlock extends Block2 {
   public static final int MAX_LEVEL = 3;
   public static final BooleanProperty LIT = BlockStateProperties.LIT;

   protected AbstractParticleBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   protected abstract Iterable<Vec32> getParticlePositions(CachedBlockState state);

   public static boolean canSpawnParticles(CachedBlockState state) {
      // hasProperty is checked first, so the short-circuit keeps getValue from being asked for LIT
      // on a state that lacks it; the state must also carry one of the two tags.
      return state.hasProperty(LIT) && (state.is(BlockTags3.FIRST_TAG) || state.is(BlockTags3.SECOND_TAG)) && state.getValue(LIT);
   }

   @Override
   public void onProjectileHit(Level world, CachedBlockState state, BlockClipContext hit, AbstractProjectile projectile) {
      // The state change is only made when isClientSide is false, so the client does not change
      // the block on its own.
      if (!world.isClientSide && projectile.isOnFire() && this.isUnlit(state)) {
         setLit(world, state, hit.getCollisionContext(), true);
      }
   }

   protected boolean isUnlit(CachedBlockState state) {
      return !state.getValue(LIT);
   }

   @Override
   public void animateTick(CachedBlockState state, Level world, BlockPos pos, Random random) {
      if (state.getValue(LIT)) {
         this.getParticlePositions(state).forEach(offset -> spawnParticle(world, offset.add((double)pos.getX(), (double)pos.getY(), (double)pos.getZ()), random));
      }
   }

   private static void spawnParticle(Level world, Vec32 pos, Random random) {
      // One draw drives both effects: below 0.3 smoke is added, and below 0.17 a sound also plays.
      // For example f = 0.2 gives smoke without sound, and f = 0.5 gives neither. A flame is added
      // on every call.
      float f = random.nextFloat();
      if (f < 0.3F) {
         world.addParticle(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
         if (f < 0.17F) {
            world.playLocalSound(
                    pos.x + 0.5, pos.y + 0.5, pos.z + 0.5, SoundEvents.CANDLE_SOUND, SoundSource.BLOCKS, 1.0F + random.nextFloat(), random.nextFloat() * 0.7F + 0.3F, false
            );
         }
      }

      world.addParticle(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
   }

   public static void spawnRemovalEffects(@Nullable PlayerEntity player, CachedBlockState state, WorldAccess world, BlockPos pos) {
      setLit(world, state, pos, false);
      // The state is set unlit whatever its block is, but smoke needs offsets, so it is only
      // spawned when the state's block is a particle block.
      if (state.getBlock() instanceof AbstractParticleBlock) {
         ((AbstractParticleBlock)state.getBlock()).getParticlePositions(state).forEach(offset -> world.addParticle(ParticleTypes.SMOKE, (double)pos.getX() + offset.getX(), (double)pos.getY() + offset.getY(), (double)pos.getZ() + offset.getZ(), 0.0, (double)0.1F, 0.0));
      }

      world.playSound(null, pos, SoundEvents.EXTINGUISH_SOUND, SoundSource.BLOCKS, 1.0F, 1.0F);
      world.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
   }

   private static void setLit(WorldAccess world, CachedBlockState state, BlockPos pos, boolean lit) {
      world.setBlock(pos, state.setValue(LIT, lit), 11);
   }

   /** This block holds no liquid. */
   public boolean canPlaceAt(WorldAccess world, BlockPos pos, CachedBlockState state, FluidState liquid) {
      return false;
   }
}
