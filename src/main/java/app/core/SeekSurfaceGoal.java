/*
 * Movement goal that, at night and near a village, sends the mob toward a position from
 * SurfaceFinder and keeps steering it there. canUse checks vehicle state, daytime, a random roll
 * against the unmasked interval and village closeness, then stores targetPos, which
 * canContinueToUse and tick both read. When navigation stops short of targetPos, tick paths to the
 * surface above an intermediate point and falls back to a random nearby surface spot if that move
 * fails. Its distance and scale factors come from the static seed fields' bits, which class
 * initialization sets before any instance exists.
 */
package app.core;

import java.util.EnumSet;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class SeekSurfaceGoal extends Goal {
   private static final int DEFAULT_INTERVAL = 10;
   private final AbstractAttackingMob mob;
   private final int encodedInterval;
   @Nullable
   private BlockPos targetPos;

   public SeekSurfaceGoal(AbstractAttackingMob mobentity, int i) {
      this.mob = mobentity;
      // Stored XORed with the random tickMask; getInterval XORs again with the same mask, which
      // restores the low 32 bits of the reduced tick value.
      this.encodedInterval = (int)(reducedTick(i) ^ tickMask);
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
   }

   @Override
   public boolean canUse() {
      if (this.mob.isVehicle()) {
         return false;
      } else if (this.mob.level.isDay()) {
         return false;
      } else if (this.mob.getRandom().nextInt(getInterval(this)) != 0) {
         return false;
      } else {
         // The cast assumes the goal runs on a server level; on any other level type it throws
         // ClassCastException.
         ServerLevel serverlevel = (ServerLevel)this.mob.level;
         if (!serverlevel.isCloseToVillage(this.mob.blockPosition(), 6)) {
            return false;
         } else {
            // The scorer returns the negated section count to the village, so a position fewer
            // sections away gets a higher score.
            Vec32 target = SurfaceFinder.findSafePosition(this.mob, 15, 7, (pos) -> {
               return -serverlevel.sectionsToVillage(SectionPos.of(pos));
            });
            this.targetPos = target == null ? null : new BlockPos(target);
            return this.targetPos != null;
         }
      }
   }

   @Override
   public boolean canContinueToUse() {
      return this.targetPos != null && !this.mob.getNavigation().isDone() && this.mob.getNavigation().getTargetPos().equals(this.targetPos);
   }

   @Override
   public void tick() {
      if (this.targetPos != null) {
         PathNavigator pathnavigator = this.mob.getNavigation();
         // navigation finished without getting close to the target
         if (pathnavigator.isDone() && !this.targetPos.closerThan(this.mob.position(), Double.longBitsToDouble(tickSeedA ^ 0x885e8465b9f8d559L))) {
            Vec32 targetCenter = Vec32.atCenterOf(this.targetPos);
            Vec32 mobPos = this.mob.position();
            // Points from the target toward the mob by the tickSeedB factor, then steps the
            // tickSeedA length from the mob toward that point; the same tickSeedA value is the
            // arrival radius checked above.
            Vec32 nextTarget = mobPos
                  .subtract(targetCenter)
                  .scale(Double.longBitsToDouble(tickSeedB ^ 0x885e8465b9f8d559L))
                  .addVec(targetCenter)
                  .subtract(mobPos)
                  .normalize()
                  .scale(Double.longBitsToDouble(tickSeedA ^ 0x885e8465b9f8d559L))
                  .addVec(mobPos);
            BlockPos blockPosOnSurface = new BlockPos(nextTarget);
            BlockPos topSurfacePos = this.mob.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockPosOnSurface);
            if (!pathnavigator.moveTo(topSurfacePos.getX(), topSurfacePos.getY(), topSurfacePos.getZ(), 1.0D)) {
               moveToRandomSurface();
            }
         }
      }
   }

   /**
    * 朝一个随机表面移动
    */
   private void moveToRandomSurface() {
      Random random = this.mob.getRandom();
      // Offsets x and z by -8 to 7 each, then takes the heightmap top at that column; the moveTo
      // result is not checked here.
      BlockPos blockPosOnSurface = mob.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.mob.blockPosition().offset(-8 + random.nextInt(16), 0, -8 + random.nextInt(16)));
      this.mob.getNavigation().moveTo(blockPosOnSurface.getX(), blockPosOnSurface.getY(), blockPosOnSurface.getZ(), 1.0D);
   }

   private static final long tickMask = ThreadLocalRandom.current().nextLong();
   public static volatile long tickSeedA, tickSeedB, tickSeedC,
           tickSeedD = 9030480801809517974L;

   static {
      tickSeedC = 193425982735963148L;
      tickSeedB = tickSeedC ^ 0xb52832142f2f98cfL;
      tickSeedA = tickSeedD ^ 0xb52832142f2f98cfL;
   }

   /**
    * Undoes the constructor's masking; tickMask is drawn once per class load, so encodedInterval
    * only makes sense with this process's mask.
    */
   public static int getInterval(SeekSurfaceGoal task) {
      return (int)(task.encodedInterval ^ tickMask);
   }

}
