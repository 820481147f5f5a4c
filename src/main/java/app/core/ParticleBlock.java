/*
 * Defines a block backed by a ParticleBlockEntity. It creates that entity and obtains its ticker
 * through the inherited helper, keyed on the PARTICLE entity type. When a player activates it, it
 * opens the entity's menu and records a stat. animateTick draws every offset, probability and
 * scale from the static seed fields, each one XORed with a single shared mask and reinterpreted as
 * a double.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class ParticleBlock extends AbstractTileBlock {
   public static volatile long seedA;
   public static volatile long seedB;
   public static volatile long seedC = 3446293449235391136L;
   public static volatile long seedE;
   public static volatile long seedF;
   public static volatile long seedG;
   public static volatile long seedH;

   static {
      seedE = 3457552448303817376L;
      seedF = 5778261882043191699L;
      seedG = 5764751083161080211L;
      seedH = 5765472241874833924L;
      seedA = 5789984507372763962L;
      seedB = 5765647257331196576L;
   }

   protected ParticleBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new ParticleBlockEntity(pos, state);
   }

   @Override
   @Nullable
   public <T extends BlockEntityBase> BlockEntityConsumer<T> createTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
      // BlockEntityType.PARTICLE is passed alongside the requested type, and the inherited helper
      // decides whether they match. The method is marked nullable.
      return createTicker(level, type, BlockEntityType.PARTICLE);
   }

   @Override
   protected void activate(Level level, BlockPos pos, PlayerEntity player) {
      BlockEntityBase blockentity = level.getBlockEntity(pos);
      // The instanceof check skips the menu and the stat when the entity at pos is missing or of
      // another type.
      if (blockentity instanceof ParticleBlockEntity) {
         player.openMenu((ResourceProvider2)blockentity);
         player.awardStat(Stats.OPEN_MENU);
      }
   }

   // While triggered, plays an occasional sound and emits particles on the facing side.
   @Override
   public void animateTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
      if (state.getValue(TRIGGERED)) {
         // x and z both add the same seedB value to the block corner, while y stays at the block's
         // base.
         double x = (double)pos.getX() + Double.longBitsToDouble(seedB ^ 0x6fe3b1a2016e62a0L);
         double y = (double)pos.getY();
         double z = (double)pos.getZ() + Double.longBitsToDouble(seedB ^ 0x6fe3b1a2016e62a0L);
         // The sound plays when a uniform draw in [0, 1) falls below the seedA value, so that
         // value is the chance per call.
         if (random.nextDouble() < Double.longBitsToDouble(seedA ^ 0x6fe3b1a2016e62a0L)) {
            level.playLocalSound(x, y, z, SoundEvents.AMBIENT_SOUND, SoundSource.BLOCKS, 1.0F, 1.0F, false);
         }

         Direction direction = state.getValue(FACING);
         Direction.Axis direction$axis = direction.getAxis();
         Double.longBitsToDouble(seedH ^ 0x6fe3b1a2016e62a0L);
         // spread is one random draw, scaled by the seedG value and shifted down by the seedF
         // value. It is reused for every horizontal axis the facing does not lie on.
         double spread = random.nextDouble() * Double.longBitsToDouble(seedG ^ 0x6fe3b1a2016e62a0L) - Double.longBitsToDouble(seedF ^ 0x6fe3b1a2016e62a0L);
         // On the facing axis the offset is the direction step (-1, 0 or 1) times the seedH value.
         // For an UP or DOWN facing, both offsetX and offsetZ take spread.
         double offsetX = direction$axis == Direction.Axis.X ? (double)direction.getStepX() * Double.longBitsToDouble(seedH ^ 0x6fe3b1a2016e62a0L) : spread;
         // A random fraction, scaled by the seedE value and divided by the seedC value.
         double offsetY = random.nextDouble() * Double.longBitsToDouble(seedE ^ 0x6fe3b1a2016e62a0L) / Double.longBitsToDouble(seedC ^ 0x6fe3b1a2016e62a0L);
         double offsetZ = direction$axis == Direction.Axis.Z ? (double)direction.getStepZ() * Double.longBitsToDouble(seedH ^ 0x6fe3b1a2016e62a0L) : spread;
         // Both particle types share one position and have zero velocity.
         level.addParticle(ParticleTypes.PARTICLE_PRIMARY, x + offsetX, y + offsetY, z + offsetZ, 0.0D, 0.0D, 0.0D);
         level.addParticle(ParticleTypes.PARTICLE_SECONDARY, x + offsetX, y + offsetY, z + offsetZ, 0.0D, 0.0D, 0.0D);
      }
   }
}
