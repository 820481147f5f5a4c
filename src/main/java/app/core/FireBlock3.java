/*
 * A block that hurts living entities standing on it and runs a 20-tick scheduled update when it is
 * placed or when water appears above it. That update passes the block above to
 * FireBlock2.updateSurrounding. Random ticks while the block holds water play a pop sound and send
 * lava particles from the block above. The sound and particle numbers are rebuilt on every call
 * from the static key fields, using one shared XOR constant.
 */
package app.core;

import java.util.Random;

public class FireBlock3 extends Block2 {
   private static final int TICK_DELAY = 20;

   public FireBlock3(BlockProperties3.Properties2 settings) {
      super(settings);
   }

   @Override
   public void stepOn(Level level, BlockPos pos, CachedBlockState state, Entity2 entity) {
      // Damage of 1.0 from HOT_FLOOR is applied only to non-fire-immune living entities for which
      // EnchantmentHelper.hasSilkTouch is false.
      if (!entity.isFireImmune() && entity instanceof LivingEntity && !EnchantmentHelper.hasSilkTouch((LivingEntity)entity)) {
         entity.hurt(DamageContext.HOT_FLOOR, 1.0F);
      }

      // The base stepOn runs after the damage check in every case.
      super.stepOn(level, pos, state, entity);
   }

   @Override
   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      FireBlock2.updateSurrounding(level, pos.above(), state);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction facing, CachedBlockState neighborState, WorldAccess level, BlockPos currentPos, BlockPos facingPos) {
      // Only a change on the upper face to water schedules a tick; every update still passes
      // through to the base updateShape.
      if (facing == Direction.UP && neighborState.is(Blocks.water)) {
         level.scheduleTick(currentPos, this, 20);
      }

      return super.updateShape(state, facing, neighborState, level, currentPos, facingPos);
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      BlockPos blockPos = pos.above();
      // The fluid check is at this block's own position, while the particles use the block above.
      if (level.getFluidState(pos).is(FluidTags.WATER)) {
         // The pitch gets a random spread: the difference of two nextFloat calls lies between -1
         // and 1 and is scaled by the decoded range value.
         level.playSound(null, pos, SoundEvents.LAVA_POP, SoundSource.BLOCKS, Float.intBitsToFloat((int) (soundVolumeKey ^ 0xbef944510d8d2cf6L)), Float.intBitsToFloat((int) (soundPitchKey ^ 0xbef944510d8d2cf6L)) + (level.random.nextFloat() - level.random.nextFloat()) * Float.intBitsToFloat((int) (soundPitchRangeKey ^ 0xbef944510d8d2cf6L)));
         // Eight particles are sent, and the x and z offsets and spreads use the same decoded
         // value.
         level.sendParticles(ParticleTypes.LAVA, blockPos.getX() + Double.longBitsToDouble(particleKey ^ 0xbef944510d8d2cf6L), blockPos.getY() + Double.longBitsToDouble(particleSpeedKey ^ 0xbef944510d8d2cf6L), blockPos.getZ() + Double.longBitsToDouble(particleKey ^ 0xbef944510d8d2cf6L), 8, Double.longBitsToDouble(particleKey ^ 0xbef944510d8d2cf6L), Double.longBitsToDouble(particleSpeedKey ^ 0xbef944510d8d2cf6L), Double.longBitsToDouble(particleKey ^ 0xbef944510d8d2cf6L), 0.0);
      }

   }

   @Override
   public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean notify) {
      // Scheduled on every placement, whatever oldState was.
      level.scheduleTick(pos, this, 20);
   }

   /**
    * Each of these is read again on every random tick, so changing a field changes the sound or
    * particle values from then on.
    */
   public static volatile long soundVolumeKey;
   public static volatile long soundPitchKey;
   public static volatile long soundPitchRangeKey;
   public static volatile long particleKey;
   public static volatile long particleSpeedKey = -9139698853861315338L;

   static {
      particleKey = -9144202453488685834L;
      soundPitchRangeKey = -4685638821767684037L;
      soundPitchKey = -4685638821316179312L;
      soundVolumeKey = -4685638821771137802L;
   }
}
