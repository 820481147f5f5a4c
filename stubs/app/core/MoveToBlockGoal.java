// Stand-in for the base game's move-to-block goal (walk to the nearest block that passes a test) (host class, not rebuilt).
package app.core;

public abstract class MoveToBlockGoal extends Goal {
    protected final MobEntity mob;
    public final double speedModifier;
    protected int nextStartTick;
    protected int tryTicks;
    protected BlockPos blockPos = BlockPos.ZERO;
    private boolean reachedTarget;
    private final int searchRange;
    private final int verticalSearchRange;

    public MoveToBlockGoal(MobEntity mob, double speedModifier, int searchRange) {
        this(mob, speedModifier, searchRange, 1);
    }

    public MoveToBlockGoal(MobEntity mob, double speedModifier, int searchRange, int verticalSearchRange) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.searchRange = searchRange;
        this.verticalSearchRange = verticalSearchRange;
    }

    @Override
    public boolean canUse() {
        return this.findNearestBlock();
    }

    @Override
    public boolean canContinueToUse() {
        return this.isValidTarget(this.mob.level, this.blockPos);
    }

    public BlockPos getMoveToTarget() {
        return this.blockPos.above();
    }

    protected boolean isReachedTarget() {
        return this.reachedTarget;
    }

    protected boolean findNearestBlock() {
        BlockPos origin = this.mob.blockPosition();
        for (int dy = 0; dy <= this.verticalSearchRange; dy++) {
            for (int dx = -this.searchRange; dx <= this.searchRange; dx++) {
                for (int dz = -this.searchRange; dz <= this.searchRange; dz++) {
                    BlockPos pos = origin.offset(dx, dy - 1, dz);
                    if (this.isValidTarget(this.mob.level, pos)) {
                        this.blockPos = pos;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected abstract boolean isValidTarget(WorldReader level, BlockPos pos);

    public static int getTryTicks(MoveToBlockGoal entity) { return entity.tryTicks; }
    public static void setTryTicks(MoveToBlockGoal entity, int value) { entity.tryTicks = value; }
    public boolean shouldRecalculatePath() { return false; }
    /** How close the mob must come to the block to count as there. */
    public double acceptedDistance() { return 1.0D; }
    public boolean isTimeToNest() { return false; }
    /** Ticks until the next search (the start delay). */
    public static int getStartDelay(MoveToBlockGoal goal) { return goal.nextStartTick; }
    public static void setStartDelay(MoveToBlockGoal goal, int ticks) { goal.nextStartTick = ticks; }
    /** Half the ticks, rounded up (goals tick every other game tick). */
    protected int adjustedDelay(int ticks) { return reducedTickDelay(ticks); }
    /** The delay before the next search: 200 to 399 ticks, halved. */
    protected int nextStartDelay(MobEntity mob) { return reducedTickDelay(200 + mob.getRandom().nextInt(200)); }
}
