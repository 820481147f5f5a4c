/*
 * A movement goal that finds the nearest matching living entity inside a box around the mob, picks
 * a position using the target's location, and paths the mob there. canUse does the search and
 * builds the path, start hands that path to the navigator, and canContinueToUse holds until
 * navigation finishes. tick switches navigation speed by squared distance to the target, and stop
 * clears the target. The speed, radius and height values are stored XORed with a key drawn once
 * per class load and are unmasked by the static getters.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class NearestTargetGoal3<T extends LivingEntity> extends Goal {
   protected final AbstractAttackingMob mob;
   private final double searchRadius;
   private final double searchHeight;
   @Nullable
   protected T target;
   protected final float speed;
   @Nullable
   protected NodePath path;
   protected final PathNavigator navigation;
   protected final Class<T> targetClass;
   protected final Predicate<LivingEntity> targetPredicate;
   protected final Predicate<LivingEntity> extraPredicate;
   private final TargetSelector targetingConditions;
   // per-run mask applied to the stored speed and distance values
   private static final long xorKey;
   /**
    * rangeKey and thresholdKey hold double bits masked with constants; canUse and tick unmask them
    * at each use.
    */
   public static volatile long rangeKey;
   public static volatile long thresholdKey;
   public static volatile long seedA;
   public static volatile long seedB = -6039753687152272714L;

   public NearestTargetGoal3(AbstractAttackingMob pathfinderMob, Class<T> targetClass, float speedModifier, double searchRadius, double searchHeight) {
      // Accepts any target and uses the default entity filter as the exclude predicate.
      this(pathfinderMob, targetClass, (anyTarget) -> true, speedModifier, searchRadius, searchHeight, EntitySelector.DEFAULT_FILTER::test);
   }

   public NearestTargetGoal3(AbstractAttackingMob pathfinderMob, Class<T> targetClass, Predicate<LivingEntity> targetPredicate, float speedModifier, double searchRadius, double searchHeight, Predicate<LivingEntity> excludePredicate) {
      this.mob = pathfinderMob;
      this.targetClass = targetClass;
      this.targetPredicate = targetPredicate;
      // The float bits are widened, XORed with the long key and cast back to int, so only the low
      // 32 bits of the key apply; getSpeed does the same, so the value round-trips.
      this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(speedModifier) ^ xorKey));
      this.searchRadius = Double.longBitsToDouble(Double.doubleToRawLongBits(searchRadius) ^ xorKey);
      this.searchHeight = Double.longBitsToDouble(Double.doubleToRawLongBits(searchHeight) ^ xorKey);
      this.extraPredicate = excludePredicate;
      this.navigation = pathfinderMob.getNavigation();
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
      // The range is set from the unmasked speed argument, and a target must pass both the exclude
      // predicate and the target predicate.
      this.targetingConditions = TargetSelector.create().setRange(speedModifier).setFilter(excludePredicate.and(targetPredicate));
   }

   public NearestTargetGoal3(AbstractAttackingMob pathfinderMob, Class<T> targetClass, float speedModifier, double searchRadius, double searchHeight, Predicate<LivingEntity> excludePredicate) {
      this(pathfinderMob, targetClass, (anyTarget) -> true, speedModifier, searchRadius, searchHeight, excludePredicate);
   }

   @Override
   public boolean canUse() {
      // The box is inflated horizontally by the unmasked speed and vertically by the value
      // unmasked from rangeKey. The closest candidate that meets targetingConditions becomes the
      // target, or null if none does.
      this.target = this.mob.level.findClosest(this.mob.level.getEntitiesOfClass(this.targetClass, this.mob.getBoundingBox().inflate((double)getSpeed(this), Double.longBitsToDouble(rangeKey ^ 0xa3cbc2dad42f31bdL), (double)getSpeed(this)), (target) -> true), this.targetingConditions, this.mob, this.mob.getX(), this.mob.getY(), this.mob.getZ());
      if (this.target == null) {
         return false;
      } else {
         Vec32 position = PathFinder.getPosAway(this.mob, 16, 7, this.target.position());
         if (position == null) {
            return false;
         } else if (this.target.distanceToSqr(position.x, position.y, position.z) < this.target.distanceToSqr((Entity2)this.mob)) {
            return false;
         } else {
            // The goal starts only when a path exists; start uses this stored path.
            this.path = this.navigation.createPath(position.x, position.y, position.z, 0);
            return this.path != null;
         }
      }
   }

   @Override
   public boolean canContinueToUse() {
      return !this.navigation.isDone();
   }

   @Override
   public void start() {
      // The unmasked searchRadius value is passed as moveTo's speed argument, which relies on
      // canUse having set path.
      this.navigation.moveTo(this.path, getSearchRadius(this));
   }

   @Override
   public void stop() {
      this.target = null;
   }

   @Override
   public void tick() {
      // Inside the squared-distance threshold unmasked from thresholdKey, the navigator uses the
      // searchHeight value as speed; otherwise it uses the searchRadius value.
      if (this.mob.distanceToSqr((Entity2)this.target) < Double.longBitsToDouble(thresholdKey ^ 0x4cca782f624ef769L)) {
         this.mob.getNavigation().setSpeed(getSearchHeight(this));
      } else {
         this.mob.getNavigation().setSpeed(getSearchRadius(this));
      }

   }

   public static double getSearchRadius(NearestTargetGoal3 goal) {
      // XORing with the same key twice restores the bits: (b ^ k) ^ k = b.
      return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.searchRadius) ^ xorKey);
   }

   public static double getSearchHeight(NearestTargetGoal3 goal) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.searchHeight) ^ xorKey);
   }

   public static float getSpeed(NearestTargetGoal3 goal) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.speed) ^ xorKey));
   }

   static {
      seedA = 4859180520435555426L;
      thresholdKey = seedA ^ 0x4fedbedf5641eb0bL;
      // seedB is assigned in its field declaration, which runs before this block because it
      // appears earlier in the class.
      rangeKey = seedB ^ 0x4fedbedf5641eb0bL;
      // Because the key is random for each run, the stored fields change between runs while the
      // getters return the same values.
      xorKey = ThreadLocalRandom.current().nextLong();
   }
}
