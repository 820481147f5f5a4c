/*
 * Makes a mob follow its owner entity. canUse picks the owner as target when the owner is alive,
 * the mob is not ordered to sit and the owner is at least minDist away. tick then repaths toward
 * the target every few ticks, or tries to jump to a free spot near it once the distance reaches a
 * decoded threshold. start saves the mob's water pathfinding penalty and sets it to zero, and stop
 * puts the saved value back, so the two calls must pair. Instance numbers are stored XORed with a
 * key drawn once per class load and read through static accessors that apply the same XOR.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class FollowOwnerGoal extends Goal {
   public static final int MAX_ATTEMPTS = 12;
   private static final int STATE_TELEPORT_BIT = 2;
   private static final int STATE_MOVE_BIT = 3;
   private static final int STATE_LOOK_BIT = 1;
   private final Mob5 mob;
   /**
    * Set only when canUse succeeds and cleared by stop, so it is null between runs.
    */
   private LivingEntity target;
   private final WorldReader level;
   private final double speedModifier;
   private final PathNavigator navigation;
   private int timeToRecalcPath;
   private final float maxDist;
   private final float minDist;
   private float oldWaterCost;
   private final int teleportFlags;
   // Random per-run mask applied to the stored instance field values
   private static final long xorKey;
   // Encoded constants, decoded with a second mask where they are used
   public static volatile long pathSpeed;
   public static volatile long stopDistanceSq;
   public static volatile long teleportRange;
   public static volatile long teleportOffset;
   public static volatile long teleportOffsetSeed;
   public static volatile long teleportRangeSeed;
   public static volatile long stopDistanceSqSeed;
   /**
    * Field initialisers and static blocks run in textual order, so this seed is already set when
    * the block below reads it.
    */
   public static volatile long pathSpeedSeed = 5099746829251960688L;

   static {
      stopDistanceSqSeed = 479616562578120560L;
      teleportRangeSeed = 4431062246423504239L;
      teleportOffsetSeed = 4800357415867884911L;
      // Each constant is its seed XORed with one fixed mask; each use site XORs again with another
      // mask to get the raw double or float bits.
      teleportOffset = teleportOffsetSeed ^ 0xB7F62F77797DB044L;
      teleportRange = teleportRangeSeed ^ 0xB7F62F77797DB044L;
      stopDistanceSq = stopDistanceSqSeed ^ 0xB7F62F77797DB044L;
      pathSpeed = pathSpeedSeed ^ 0xB7F62F77797DB044L;
      // All instance fields are XORed with this key, so any value written before this line runs
      // would read back wrong.
      xorKey = ThreadLocalRandom.current().nextLong();
   }

   public FollowOwnerGoal(Mob5 mob, double speedModifier, float minDist, float maxDist, boolean canTeleport) {
      // A float is masked through its raw int bits XORed with the low 32 bits of the key.
      this.oldWaterCost = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey));
      // Storing 0 keeps the key's low 32 bits; getTimeToRecalcPath XORs them away again and reads
      // 0.
      this.timeToRecalcPath = (int)(0 ^ xorKey);
      this.mob = mob;
      this.level = mob.level;
      this.speedModifier = Double.longBitsToDouble(Double.doubleToRawLongBits(speedModifier) ^ xorKey);
      this.navigation = mob.getNavigation();
      this.minDist = Float.intBitsToFloat((int)(Float.floatToRawIntBits(minDist) ^ xorKey));
      this.maxDist = Float.intBitsToFloat((int)(Float.floatToRawIntBits(maxDist) ^ xorKey));
      // Only bit 0 carries the flag, which canTeleport tests after unmasking.
      this.teleportFlags = (int)((long)(canTeleport ? 1 : 0) ^ xorKey);
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      // Runs after every field is assigned; the exception aborts construction for any navigator
      // that is neither ground nor flying.
      if (!(mob.getNavigation() instanceof GroundNavigator) && !(mob.getNavigation() instanceof FlyingPathNavigation)) {
         throw new IllegalArgumentException("Unsupported mob type for FollowOwnerGoal");
      }
   }

   @Override
   public boolean canUse() {
      LivingEntity livingEntity = this.mob.getOwner();
      if (livingEntity == null) {
         return false;
      } else if (livingEntity.isDeadOrDying()) {
         return false;
      } else if (this.mob.isOrderedToSit()) {
         return false;
      } else if (this.mob.distanceToSqr((Entity2) livingEntity) < getMinDist(this) * getMinDist(this)) {
         return false;
      } else {
         this.target = livingEntity;
         return true;
      }
   }

   @Override
   public boolean canContinueToUse() {
      if (this.navigation.isDone()) {
         return false;
      } else if (this.mob.isOrderedToSit()) {
         return false;
      } else {
         // The goal keeps running only while the target is farther than maxDist; it stops once
         // within range, when the path is done, or when the mob sits.
         return !(this.mob.distanceToSqr((Entity2) this.target) <= getMaxDist(this) * getMaxDist(this));
      }
   }

   @Override
   public void start() {
      setTimeToRecalcPath(this, 0);
      // The penalty is read before it is zeroed so that stop can restore it.
      setOldWaterCost(this, this.mob.getPathfindingPenalty(PathType.WATER));
      this.mob.setPathfindingPenalty(PathType.WATER, 0.0F);
   }

   @Override
   public void stop() {
      this.target = null;
      this.navigation.stop();
      this.mob.setPathfindingPenalty(PathType.WATER, getOldWaterCost(this));
   }

   @Override
   public void tick() {
      this.mob.getLookControl().setLookAt(this.target, Float.intBitsToFloat((int)(pathSpeed ^ 0xF133DFCF81A16F34L)), this.mob.getMaxHeadXRot());
      int remaining = getTimeToRecalcPath(this) - 1;
      setTimeToRecalcPath(this, remaining);
      // Repath work happens only when the countdown reaches zero, then it is re-armed.
      if (remaining <= 0) {
         setTimeToRecalcPath(this, adjustedTick(10));
         // While riding or leashed the countdown still resets, but the mob neither moves nor
         // teleports.
         if (!this.mob.isPassenger() && !this.mob.isLeashed()) {
            if (this.mob.distanceToSqr((Entity2) this.target) >= Double.longBitsToDouble(stopDistanceSq
               ^ 0xF133DFCF81A16F34L)) {
               this.tryToTeleportNearOwner();
            } else {
               this.navigation.moveTo(this.target, getSpeedModifier(this));
            }
         }
      }
   }

   private void tryToTeleportNearOwner() {
      BlockPos ownerPos = this.target.getBlockPosOnGround();

      // Ten random candidates are tried; if none is accepted the mob stays put until the next
      // countdown expires.
      for (int attempt = 0; attempt < 10; attempt++) {
         int dx = this.randomIntInRange(-3, 3);
         int dy = this.randomIntInRange(-1, 1);
         int dz = this.randomIntInRange(-3, 3);
         boolean teleported = this.tryTeleportTo(ownerPos.getX() + dx, ownerPos.getY() + dy, ownerPos.getZ() + dz);
         if (teleported) {
            return;
         }
      }
   }

   private boolean tryTeleportTo(int x, int y, int z) {
      // Rejects candidates whose x and z offsets from the target are both inside the decoded
      // range, so the landing spot is never right beside the owner.
      if (Math.abs(x - this.target.getX()) < Double.longBitsToDouble(teleportRange ^ 0xCA8864D59ECA152BL)
         && Math.abs(z - this.target.getZ()) < Double.longBitsToDouble(teleportRange
            ^ 0xCA8864D59ECA152BL)) {
         return false;
      } else if (!this.isSafeTeleportPos(new BlockPos(x, y, z))) {
         return false;
      } else {
         // The decoded offset is added to x and z only, leaving y on the block coordinate; yaw and
         // pitch are kept.
         this.mob
            .moveTo(
               x + Double.longBitsToDouble(teleportOffset ^ 0xCA8864D59ECA152BL),
               y,
               z + Double.longBitsToDouble(teleportOffset ^ 0xCA8864D59ECA152BL),
               this.mob.getYRot(),
               this.mob.getXRot()
            );
         // Clears the old path, which no longer fits the new position.
         this.navigation.stop();
         return true;
      }
   }

   private boolean isSafeTeleportPos(BlockPos pos) {
      // Only tiles the walk evaluator marks as walkable pass.
      PathType pathType = WalkNodeEvaluator.getTileTypeOf(this.level, pos.toVec3i());
      if (pathType != PathType.WALKABLE) {
         return false;
      } else {
         CachedBlockState state = this.level.getBlockState(pos.below());
         // A fence below blocks the spot only when the teleport flag is false.
         if (!canTeleport(this) && state.getBlock() instanceof FenceBlock) {
            return false;
         } else {
            // The offset from the mob's current ground position shifts its bounding box onto the
            // candidate for the collision test.
            pos = pos.subtract(this.mob.getBlockPosOnGround());
            return this.level.isUnobstructed(this.mob, this.mob.getBoundingBox().move(pos));
         }
      }
   }

   private int randomIntInRange(int i, int j) {
      // Inclusive bounds: for -3..3, nextInt(7) gives 0..6, and adding -3 gives -3..3.
      return this.mob.getRandomSource().nextInt(j - i + 1) + i;
   }

   public static double getSpeedModifier(FollowOwnerGoal followOwnerGoal) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(followOwnerGoal.speedModifier) ^ xorKey);
   }

   public static int getTimeToRecalcPath(FollowOwnerGoal followOwnerGoal) {
      // Widening to long and XORing with the full key, then narrowing, leaves only the low 32 bits
      // of the key in play, matching how the value was stored.
      return (int)((long)followOwnerGoal.timeToRecalcPath ^ xorKey);
   }

   public static void setTimeToRecalcPath(FollowOwnerGoal followOwnerGoal, int value) {
      followOwnerGoal.timeToRecalcPath = (int)((long)value ^ xorKey);
   }

   public static float getMaxDist(FollowOwnerGoal followOwnerGoal) {
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(followOwnerGoal.maxDist) ^ xorKey));
   }

   public static float getMinDist(FollowOwnerGoal followOwnerGoal) {
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(followOwnerGoal.minDist) ^ xorKey));
   }

   public static float getOldWaterCost(FollowOwnerGoal followOwnerGoal) {
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(followOwnerGoal.oldWaterCost) ^ xorKey));
   }

   public static void setOldWaterCost(FollowOwnerGoal followOwnerGoal, float value) {
      followOwnerGoal.oldWaterCost = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey));
   }

   public static boolean canTeleport(FollowOwnerGoal followOwnerGoal) {
      return ((int)((long)followOwnerGoal.teleportFlags ^ xorKey) & 1) != 0;
   }
}
