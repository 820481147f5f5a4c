/*
 * Fires a projectile from a dispenser. It reads the dispense position and facing, has the subclass
 * build the entity, then launches it along the facing with an extra vertical component. The entity
 * is added to the level and one item is used up. Speed, spread and the vertical component are
 * floats decoded from the static key fields, so changing a key changes every launch.
 */
package app.core;

public abstract class AbstractSpawnAction extends LootItemSpawner {
   public static volatile long speedKey;
   public static volatile long sizeKey;
   public static volatile long offsetKey = 2248841547405838637L;

   @Override
   public ItemStack spawnResult(BlockSource context, ItemStack stack) {
      Level level = context.getLevel();
      Vector3 position = DispenserBlock2.getDispensePosition(context);
      Direction direction = context.getBlockState().getValue(DispenserBlock2.FACING);
      AbstractProjectile projectile = this.createEntity(level, position, stack);
      // The y component gets an added float taken from the low 32 bits of sizeKey XOR the
      // constant. The offset goes before the speed as shoot's fourth and fifth arguments.
      projectile.shoot(direction.getStepX(), direction.getStepY() + Float.intBitsToFloat((int)(sizeKey ^ 0x1a84f5abf03c808eL)), direction.getStepZ(), this.getOffset(), this.getSpeed());
      level.addFreshEntity(projectile);
      // One item is consumed per projectile, and the same stack object is returned with its count
      // reduced.
      stack.shrink(1);
      return stack;
   }

   @Override
   protected void playEvent(BlockSource context) {
      context.getLevel().levelEvent(1002, context.getPos(), 0);
   }

   protected abstract AbstractProjectile createEntity(Level level, Vector3 position, ItemStack stack);

   protected float getSpeed() {
      // The int cast keeps only the low 32 bits of the XOR result before they are read as float
      // bits.
      return Float.intBitsToFloat((int)(speedKey ^ 0x24cd23a94cf0a702L));
   }

   protected float getOffset() {
      return Float.intBitsToFloat((int)(offsetKey ^ 0x1f357d78cacf05e0L));
   }

   static {
      speedKey = 2651814964552050434L;
      sizeKey = 1910922260155223107L;
   }
}
