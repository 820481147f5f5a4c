/*
 * Makes a mob follow the nearest player holding an item that matches an ingredient in either hand.
 * canUse counts down a cooldown, then searches through a selector with range 10.0 that ignores
 * walls, and stores the player in path. start records the player's position, tick turns the mob to
 * look at the player and walks it toward the player until within 2.5, and stop clears the target
 * and sets a cooldown of reducedTick(100). The numeric and flag fields are stored XORed with a
 * random key drawn once per class load, so every read and write goes through the static get/set
 * pairs.
 */
package app.core;

import java.util.EnumSet;

import javax.annotation.Nullable;

public class TemptGoal extends Goal {

   private static final TargetSelector TARGET_FILTER = TargetSelector.createBare().setRange(10.0D).ignoreWalls();

   protected final MobEntity mob;
   private final double range;
   private double lastX;
   private double lastY;
   private double lastZ;
   private double targetX;
   private double targetZ;
   @Nullable
   protected PlayerEntity path;
   private int cooldown;
    /**
     * Holds the resuming flag in its lowest bit, masked with {@link #xorKey}.
     */
    private int flags7 = (int)((long)(0) ^ xorKey);
   private final Ingredient options;
   private final int deltaMovement;
   
   // Key that masks the stored field values; chosen once when the class is loaded
   private static final long xorKey = java.util.concurrent.ThreadLocalRandom.current().nextLong();

    /**
     * XOR is applied to the raw IEEE bits, and applying the same key twice restores them exactly,
     * so a value round-trips through set and get unchanged. range has no setter and is masked only
     * in the constructor.
     */
    public static double getRange(TemptGoal goal) { return java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(goal.range) ^ xorKey); }

    public static double getLastX(TemptGoal goal) { return java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(goal.lastX) ^ xorKey); }
    public static void setLastX(TemptGoal goal, double v) { goal.lastX = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(v) ^ xorKey); }

    public static double getLastY(TemptGoal goal) { return java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(goal.lastY) ^ xorKey); }
    public static void setLastY(TemptGoal goal, double v) { goal.lastY = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(v) ^ xorKey); }

    public static double getLastZ(TemptGoal goal) { return java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(goal.lastZ) ^ xorKey); }
    public static void setLastZ(TemptGoal goal, double v) { goal.lastZ = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(v) ^ xorKey); }

    public static double getTargetX(TemptGoal goal) { return java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(goal.targetX) ^ xorKey); }
    public static void setTargetX(TemptGoal goal, double v) { goal.targetX = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(v) ^ xorKey); }

    public static double getTargetZ(TemptGoal goal) { return java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(goal.targetZ) ^ xorKey); }
    public static void setTargetZ(TemptGoal goal, double v) { goal.targetZ = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(v) ^ xorKey); }

    /**
     * The int is widened to long, XORed and truncated, so only the low 32 bits of the key matter,
     * and get(set(v)) returns v.
     */
    public static int getCooldown(TemptGoal goal) { return (int)((long)(goal.cooldown) ^ xorKey); }
    public static void setCooldown(TemptGoal goal, int v) { goal.cooldown = (int)((long)v ^ xorKey); }

    // Obfuscated bit accessors for isResuming flag (bit 0)
    public static boolean isResumingFlag(TemptGoal goal) { return (((int)((long)goal.flags7 ^ xorKey)) & 1) != 0; }
    /**
     * Writes the whole masked word, so every bit other than bit 0 is reset to 0.
     */
    public static void setResumingFlag(TemptGoal goal, boolean v) { goal.flags7 = ((int)((long)(v ? 1 : 0) ^ xorKey)); }

    // Obfuscated bit accessor for option flag (bit 0 of deltaMovement)
    public static boolean hasOption(TemptGoal goal) { return (((int)((long)goal.deltaMovement ^ xorKey)) & 1) != 0; }

   public TemptGoal(MobEntity mob, double range, Ingredient options, boolean deltaMovement) {
      // Each field starts as the masked form of zero, not a raw 0, so the getters read 0 before
      // any setter runs; a raw 0 field would decode to the key itself.
      this.cooldown = (int)((long)(0) ^ xorKey);
      this.targetZ = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(0.0) ^ xorKey);
      this.targetX = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(0.0) ^ xorKey);
      this.lastZ = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(0.0) ^ xorKey);
      this.lastY = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(0.0) ^ xorKey);
      this.lastX = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(0.0) ^ xorKey);
      this.mob = mob;
      this.range = java.lang.Double.longBitsToDouble(java.lang.Double.doubleToRawLongBits(range) ^ xorKey);
      this.options = options;
      // hasOption reads only bit 0 of this word, and that bit gates the movement checks in
      // canContinueToUse.
      this.deltaMovement = (int)((long)(deltaMovement ? 1 : 0) ^ xorKey);
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
      // The filter is bound to this instance's options, so the copy is made per goal while
      // TARGET_FILTER stays shared.
      this.targetSelector = TARGET_FILTER.copy().setFilter(this::matchesTarget);
   }

   private final TargetSelector targetSelector;

   @Override
   public boolean canUse() {
      // While the cooldown is positive, each call uses up one step and fails. After stop sets
      // reducedTick(100), that many calls fail before a new search.
      if (getCooldown(this) > 0) {
         setCooldown(this, getCooldown(this) - 1);
         return false;
      } else {
         this.path = this.mob.level.findClosestEntry(this.targetSelector, this.mob);
         return this.path != null;
      }
   }

   private boolean matchesTarget(LivingEntity player) {
      return this.options.test(player.getMainHandItem()) || this.options.test(player.getOffhandItem());
   }

   @Override
   public boolean canContinueToUse() {
      if (this.isMoveEnabled()) {
         // 36.0 is 6 squared. Within that distance, the goal ends if the player has moved more
         // than 0.1 (0.01 squared) from the recorded position, or if either rotation changed by
         // more than 5.0 since the last check. Farther away, the recorded position simply follows
         // the player.
         if (this.mob.distanceToSqr(this.path) < 36.0D) {
            if (this.path.distanceToPointSqr(getLastX(this), getLastY(this), getLastZ(this)) > 0.010000000000000002D) {
               return false;
            }

            if (Math.abs(this.path.getXRot() - getTargetX(this)) > 5.0D || Math.abs(this.path.getYRot() - getTargetZ(this)) > 5.0D) {
               return false;
            }
         } else {
            setLastX(this, this.path.getX());
            setLastY(this, this.path.getY());
            setLastZ(this, this.path.getZ());
         }

         // Rotations are sampled again on every call, so the 5.0 limit applies to the change
         // between consecutive checks, not the change since start.
         setTargetX(this, this.path.getXRot());
         setTargetZ(this, this.path.getYRot());
      }

      // Ends by calling canUse, which searches again and may replace path with a different
      // matching player.
      return this.canUse();
   }

   protected boolean isMoveEnabled() {
      return hasOption(this);
   }

   @Override
   public void start() {
      // Records the position that canContinueToUse compares against while the player is close.
      setLastX(this, this.path.getX());
      setLastY(this, this.path.getY());
      setLastZ(this, this.path.getZ());
      setResumingFlag(this, true);
   }

   @Override
   public void stop() {
      this.path = null;
      this.mob.getNavigation().stop();
      setCooldown(this, reducedTick(100));
      setResumingFlag(this, false);
   }

   @Override
   public void tick() {
      // The head may turn up to the mob's maximum yaw plus 20, and up to its maximum pitch.
      this.mob.getLookControl().setLookAt(this.path, this.mob.getMaxHeadYaw() + 20, this.mob.getMaxHeadPitch());
      // 6.25 is 2.5 squared. Closer than that the mob halts; otherwise it moves toward the player,
      // passing the decoded range value to moveTo.
      if (this.mob.distanceToSqr(this.path) < 6.25D) {
         this.mob.getNavigation().stop();
      } else {
         this.mob.getNavigation().moveTo(this.path, getRange(this));
      }

   }

   /**
    * True from start until stop, read through the masked flag word.
    */
   public boolean isResuming() {
      return isResumingFlag(this);
   }

}
