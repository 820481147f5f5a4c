/*
 * A base mob that scores block positions for spawning and reacts, on each leash update, to its
 * distance from the leash holder. Past the far threshold it drops the leash. In the middle band it
 * gets a velocity push toward the holder. Nearer than that, it paths to a point two blocks short
 * of the holder. Subclasses tune it through evaluateTarget, getLeapScale and onApproach. The two
 * thresholds and the push strength are decoded from the static long fields each time they are
 * used.
 */
package app.core;

public abstract class AbstractAttackingMob extends MobEntity {
    protected static final float ZERO_DISTANCE = 0.0F;

    protected AbstractAttackingMob(EntityType<? extends AbstractAttackingMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public float evaluateTarget(BlockPos pPos) {
        return this.evaluateTarget(pPos, this.level);
    }

    public float evaluateTarget(BlockPos pPos, WorldReader pLevel) {
        return 0.0F;
    }

    @Override
    public boolean checkSpawnConditions(WorldAccess pLevel, MobSpawnType pSpawnReason) {
        // Spawning is allowed when the score is zero or higher. The base evaluateTarget always
        // returns 0, so a subclass that does not override it passes this check.
        return this.evaluateTarget(this.blockPosition(), pLevel) >= 0.0F;
    }

    public boolean isNavigationIdle() {
        // Returns true when the navigation reports that it is not done.
        return !this.getNavigation().isDone();
    }

    @Override
    protected void updateLeashState() {
        super.updateLeashState();
        Entity2 holder = this.getLeashHolder();
        // Nothing happens unless the holder is in the same level as this mob.
        if (holder != null && holder.level == this.level) {
            this.setHomePosition(holder.blockPosition(), 5);
            float distance = this.distanceTo(holder);
            // A sitting Mob5 never moves toward the holder and onApproach is skipped. It only
            // drops the leash when past the far threshold, then returns.
            if (this instanceof Mob5 && ((Mob5)this).isInSittingPose()) {
                if (distance > Float.intBitsToFloat((int) (attackRange ^ 0xdee3d2a766157640L))) {
                    this.dropLeash(true, true);
                }

                return;
            }

            this.onApproach(distance);
            // Past the far threshold the leash drops and MOVE goals are disabled.
            if (distance > Float.intBitsToFloat((int) (attackRange ^ 0xdee3d2a766157640L))) {
                this.dropLeash(true, true);
                this.goalSelector.disableControl(Goal.GoalFlag.MOVE);
            } else if (distance > Float.intBitsToFloat((int) (leapRange ^ 0xdee3d2a766157640L))) {
                double dx = (holder.getX() - this.getX()) / distance;
                double dy = (holder.getY() - this.getY()) / distance;
                double dz = (holder.getZ() - this.getZ()) / distance;
                this.setDeltaMovement(this.getDeltaMovement().add(Math.copySign(dx * dx * Double.longBitsToDouble(leapSpeed ^ 0xdee3d2a766157640L), dx), Math.copySign(dy * dy * Double.longBitsToDouble(leapSpeed ^ 0xdee3d2a766157640L), dy), Math.copySign(dz * dz * Double.longBitsToDouble(leapSpeed ^ 0xdee3d2a766157640L), dz)));
            } else {
                // In the inner band MOVE goals are re-enabled and the mob paths along the line to
                // a point 2 blocks short of the holder. A distance of 5 gives an offset of length
                // 3. Distances under 2 clamp to 0, so the mob paths to its own position.
                this.goalSelector.enableControl(Goal.GoalFlag.MOVE);
                float minDistance = 2.0F;
                Vec32 offset = (new Vec32(holder.getX() - this.getX(), holder.getY() - this.getY(), holder.getZ() - this.getZ())).normalize().scale((double)Math.max(distance - 2.0F, 0.0F));
                this.getNavigation().moveTo(this.getX() + offset.x, this.getY() + offset.y, this.getZ() + offset.z, this.getLeapScale());
            }
        }

    }

    public static volatile long leapSpeed = -2217377132579065894L;
    public static volatile long leapRange = -2385831762223335872L;
    public static volatile long attackRange = -2385831762217044416L;

    /**
     * Speed multiplier passed to moveTo in the inner band.
     */
    protected double getLeapScale() {
        return 1.0D;
    }

    /**
     * Hook that receives the holder distance on each update while the mob is not sitting.
     */
    protected void onApproach(float distance) {
    }
}
