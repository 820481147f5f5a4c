/*
 * Scans a box around a grounded mob that is not standing in water, looking for the first water
 * block, and paths the mob toward it. The goal framework decides when to start: canUse gates it,
 * and start runs the scan and issues the move once. The box half-width comes from radiusKey, which
 * is XOR-unmasked each time it is used.
 */
package app.core;

public class FindShelterGoal extends Goal {
   private final AbstractAttackingMob player;
   // Horizontal search radius, stored XOR-masked as double bits
   public static volatile long radiusKey = 7759517359379803060L;

   public FindShelterGoal(AbstractAttackingMob shelterSeekingMob) {
      this.player = shelterSeekingMob;
   }

   @Override
   public boolean canUse() {
      return this.player.isOnGround() && !this.player.level.getFluidState(this.player.blockPosition()).is(FluidTags.WATER);
   }

   @Override
   public void start() {
      BlockPos blockPos = null;
      // The box reaches the radius below and to each side, but its top is the mob's own block Y,
      // so only blocks at or below foot level are checked.
      Iterable<BlockPos> iterable = BlockPos.betweenClosed(MathHelper.floor(this.player.getX() - Double.longBitsToDouble(radiusKey ^ 0x2baf57ed3a4f6bb4L)), MathHelper.floor(this.player.getY() - Double.longBitsToDouble(radiusKey ^ 0x2baf57ed3a4f6bb4L)), MathHelper.floor(this.player.getZ() - Double.longBitsToDouble(radiusKey ^ 0x2baf57ed3a4f6bb4L)), MathHelper.floor(this.player.getX() + Double.longBitsToDouble(radiusKey ^ 0x2baf57ed3a4f6bb4L)), this.player.getBlockY(), MathHelper.floor(this.player.getZ() + Double.longBitsToDouble(radiusKey ^ 0x2baf57ed3a4f6bb4L)));
      // The first water block in iteration order wins, and the break stops the scan there.
      for (BlockPos blockPos2 : iterable) {
         if (this.player.level.getFluidState(blockPos2).is(FluidTags.WATER)) {
            blockPos = blockPos2;
            break;
         }
      }
      // If the box holds no water, no navigation is issued and the goal does nothing.
      if (blockPos != null) {
         this.player.getNavigation().moveTo(blockPos.getX(), blockPos.getY(), blockPos.getZ(), 1.0);
      }
   }
}
