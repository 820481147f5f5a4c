/*
 * Dispenser behavior that drops one item of the stack as a moving item entity in front of the
 * block, then fires two level events at the dispenser. The final applyWithResult fixes this order,
 * and subclasses can change spawnResult or the events. spawnDrop is static, so other code can
 * throw a stack the same way.
 */
package app.core;

public class LootItemSpawner implements DispenseItemBehavior {
   @Override
   public final ItemStack applyWithResult(BlockSource source, ItemStack stack) {
      ItemStack result = this.spawnResult(source, stack);
      this.playEvent(source);
      this.playEventWithData(source, source.getBlockState().getValue(DispenserBlock2.FACING));
      return result;
   }

   protected ItemStack spawnResult(BlockSource source, ItemStack stack) {
      Direction direction = source.getBlockState().getValue(DispenserBlock2.FACING);
      Vector3 position = DispenserBlock2.getDispensePosition(source);
      // split(1) takes one item off the stack, and the shrunk stack is returned so the dispenser
      // keeps the rest.
      ItemStack single = stack.split(1);
      spawnDrop(source.getLevel(), single, 6, direction, position);
      return stack;
   }

   public static void spawnDrop(Level level, ItemStack stack, int speed, Direction direction, Vector3 position) {
      double x = position.getX();
      double y = position.getY();
      double z = position.getZ();
      // The spawn point is lowered by one offset when facing up or down and by another offset for
      // horizontal facings.
      y -= Double.longBitsToDouble(direction.getAxis() == Direction.Axis.Y ? yOffsetSeedA ^ 0x743725dad5ae4477L : minYSeed ^ 0x743725dad5ae4477L);
      ItemEntity entity = new ItemEntity(level, x, y, z, stack);
      // Horizontal motion is the facing's step times a random speed, plus Gaussian jitter scaled
      // by speed; vertical motion is that jitter plus a fixed upward part.
      double velocity = level.random.nextDouble() * Double.longBitsToDouble(spreadSeed ^ 0x743725dad5ae4477L) + Double.longBitsToDouble(velocitySeed ^ 0x743725dad5ae4477L);
      entity.setDeltaMovement(level.random.nextGaussian() * Double.longBitsToDouble(gaussianSeed ^ 0x743725dad5ae4477L) * (double)speed + (double)direction.getStepX() * velocity, level.random.nextGaussian() * Double.longBitsToDouble(gaussianSeed ^ 0x743725dad5ae4477L) * (double)speed + Double.longBitsToDouble(upwardSpeedSeed ^ 0x743725dad5ae4477L), level.random.nextGaussian() * Double.longBitsToDouble(gaussianSeed ^ 0x743725dad5ae4477L) * (double)speed + (double)direction.getStepZ() * velocity);
      level.addFreshEntity(entity);
   }

   protected void playEvent(BlockSource source) {
      source.getLevel().levelEvent(1000, source.getPos(), 0);
   }

   protected void playEventWithData(BlockSource source, Direction direction) {
      // Passes the facing's index as the event data.
      source.getLevel().levelEvent(2000, source.getPos(), direction.index());
   }

   // XOR-encoded double constants used by spawnDrop
   public static volatile long upwardSpeedSeed = 5476021194852287607L;
   public static volatile long gaussianSeed = 5425040447371101303L;
   public static volatile long velocitySeed = 5476021194156662253L;
   public static volatile long spreadSeed = 5444495996765068781L;
   public static volatile long minYSeed = 5472759594003350647L;
   public static volatile long yOffsetSeedA = 5473885493910193271L;
}
