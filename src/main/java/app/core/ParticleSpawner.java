/*
 * Turns item stacks into item entities at a position: spawnParticleBurst splits a stack into
 * chunks of 10 to 30 items and adds each chunk as an ItemEntity with random motion. Three entry
 * points feed it a block position with a container, an entity position with a container, or a
 * block position with a list. The numeric constants are XOR-encoded and decoded at each use.
 */
package app.core;

import java.util.Random;

public class ParticleSpawner {
   private static final Random random = new Random();

   public static void spawnFromEntity(Level world, BlockPos pos, Container inventory) {
      ParticleSpawner.spawnAtPosition(world, (double)pos.getX(), (double)pos.getY(), (double)pos.getZ(), inventory);
   }

   public static void spawnFromEntityPos(Level world, Entity2 entity, Container inventory) {
      ParticleSpawner.spawnAtPosition(world, entity.getX(), entity.getY(), entity.getZ(), inventory);
   }

   private static void spawnAtPosition(Level world, double x, double y, double z, Container inventory) {
      // Empty slots cost nothing, because spawnParticleBurst's loop ends at once on an empty
      // stack.
      for(int i = 0; i < inventory.getSize(); ++i) {
         spawnParticleBurst(world, x, y, z, inventory.getItem(i));
      }

   }

   public static void spawnForEach(Level world, BlockPos pos, DefaultedList<ItemStack> list) {
      list.forEach((stack) -> {
         spawnParticleBurst(world, (double)pos.getX(), (double)pos.getY(), (double)pos.getZ(), stack);
      });
   }

   public static void spawnParticleBurst(Level world, double x, double y, double z, ItemStack stack) {
      double itemWidth = (double)EntityType.ITEM.getWidth();
      // Flooring the coordinates and offsetting by at most 1 - itemWidth keeps the spawn point
      // inside the block cell: with a width of 0.25, offsets fall in [0, 0.75). Only x and z get
      // the extra halfWidth shift.
      double margin = 1.0 - itemWidth;
      double halfWidth = itemWidth / Double.longBitsToDouble(encodedDivisor ^ 0x49c8dfd09cc31b7eL);
      double spawnX = Math.floor(x) + random.nextDouble() * margin + halfWidth;
      double spawnY = Math.floor(y) + random.nextDouble() * margin;
      double spawnZ = Math.floor(z) + random.nextDouble() * margin + halfWidth;

      // Splitting removes items from the caller's stack until it is empty. nextInt(21) + 10 takes
      // 10 to 30 items each time, so 64 items make 3 to 7 entities, all starting from the one
      // point chosen above.
      while(!stack.isEmpty()) {
         ItemEntity itemEntity = new ItemEntity(world, spawnX, spawnY, spawnZ, stack.split(random.nextInt(21) + 10));
         float spread = Float.intBitsToFloat((int)(encodedFloat ^ 0x49c8dfd09cc31b7eL));
         // Each axis gets Gaussian noise times the decoded scale; the vertical axis also gets a
         // decoded constant added.
         itemEntity.setDeltaMovement(random.nextGaussian() * Double.longBitsToDouble(encodedVelocityScale ^ 0x49c8dfd09cc31b7eL), random.nextGaussian() * Double.longBitsToDouble(encodedVelocityScale ^ 0x49c8dfd09cc31b7eL) + Double.longBitsToDouble(encodedUpwardVelocity ^ 0x49c8dfd09cc31b7eL), random.nextGaussian() * Double.longBitsToDouble(encodedVelocityScale ^ 0x49c8dfd09cc31b7eL));
         world.addFreshEntity(itemEntity);
      }

   }

   // Numeric constants are stored XOR-encoded and decoded where they are used.
   public static volatile long encodedDivisor;
   public static volatile long encodedFloat;
   public static volatile long encodedVelocityScale;
   public static volatile long encodedUpwardVelocity;
   public static volatile long seedUpwardVelocity;
   public static volatile long seedVelocityScale;
   public static volatile long seedFloat;
   /**
    * Set at its declaration, before the static block reads it. Each encoded value is its seed XOR
    * the shared key in that block.
    */
   public static volatile long seedDivisor = -5722766162143502917L;

   static {
      seedFloat = -1111080144710971018L;
      seedVelocityScale = -3513581871352013381L;
      seedUpwardVelocity = -3504574672097272389L;
      encodedUpwardVelocity = seedUpwardVelocity ^ 0xb95c79ae600c86c5L;
      encodedVelocityScale = seedVelocityScale ^ 0xb95c79ae600c86c5L;
      encodedFloat = seedFloat ^ 0xb95c79ae600c86c5L;
      encodedDivisor = seedDivisor ^ 0xb95c79ae600c86c5L;
   }
}
