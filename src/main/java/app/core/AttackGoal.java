/*
 * Keeps a mob's anger target only while it stays valid, within the target-range attribute, on a
 * different team and, if required, seen again within the sight interval. canContinueToUse picks
 * the candidate, checks it and writes it back to the mob, while isValidTarget filters new
 * candidates and, in strict mode, caches a path-reachability result for a few ticks. The int state
 * fields hold values XORed with a per-run random key, and the shown code reads and writes them
 * through the static accessors. start resets the counters and stop clears the target.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class AttackGoal extends Goal {
    /**
     * Strict-mode reachability cache: IDLE forces a fresh path check, and REACHABLE or BLOCKED
     * holds the last result until remaining runs out.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REACHABLE = 1;
    private static final int STATE_BLOCKED = 2;

    protected final MobEntity mob;
    /**
     * Holds the masked 1/0 flag, so subclasses must read it through isSightRequired rather than
     * directly.
     */
    protected final int sightRequired;

    private final int strict;
    private int state;
    /**
     * Ticks left before the cached reachability result is checked again.
     */
    private int remaining;
    /**
     * Consecutive calls in which the target could not be seen.
     */
    private int attempts;
    @Nullable
    protected LivingEntity target;
    /**
     * Masked zero at first; the constructor sets the interval to 60.
     */
    protected int interval = (int) (0 ^ xorKey);

    // Instance state is stored XOR-masked with this per-run key
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    public static volatile long cachedKey;
    public static volatile long encodedKey = -541950650241185524L;

    static {
        cachedKey = (encodedKey) ^ (0xf99c3782739ef755L);
    }

    public AttackGoal(MobEntity mob, boolean sightRequired) {
        this(mob, sightRequired, false);
    }

    public AttackGoal(MobEntity mob, boolean sightRequired, boolean strict) {
        this.attempts = (int) (0 ^ xorKey);
        this.remaining = (int) (0 ^ xorKey);
        this.state = (int) (0 ^ xorKey);
        setIntervalValue(this, 60);
        this.mob = mob;
        // Booleans are stored as masked 1 or 0, and the readers test only the low bit.
        this.sightRequired = (int) ((sightRequired ? 1L : 0L) ^ xorKey);
        this.strict = (int) ((strict ? 1L : 0L) ^ xorKey);
    }

    @Override
    public boolean canContinueToUse() {
        // Prefers the mob's current anger target and falls back to the target field.
        @Nullable
        LivingEntity candidate = mob.getAngerTarget();
        if (candidate == null) {
            candidate = target;
        }

        if (candidate == null) {
            return false;
        }
        if (!mob.isValidTarget(candidate)) {
            return false;
        }

        Team team = mob.getTeam();
        Team targetTeam = candidate.getTeam();
        // A null team never matches, so only a shared non-null team ends the goal.
        if (team != null && targetTeam == team) {
            return false;
        }

        double range = getRange();
        // Squared distances avoid a square root: a range of 16 allows up to 256.
        if (mob.distanceToSqr(candidate) > range * range) {
            return false;
        }

        // The counter resets whenever the target is seen, and the goal ends once unseen calls
        // exceed reducedTick(interval).
        if (isSightRequired(this)) {
            if (mob.getSensing().canSee(candidate)) {
                setAttempts(this, 0);
            } else {
                int attempts = getAttempts(this) + 1;
                setAttempts(this, attempts);
                if (attempts > reducedTick(getInterval(this))) {
                    return false;
                }
            }
        }

        // Writes the candidate back so that a fallback target becomes the anger target.
        mob.setAngerTarget(candidate);
        return true;
    }

    protected double getRange() {
        return mob.getAttributeValue(Attributes.TARGET_RANGE);
    }

    @Override
    public void start() {
        setState(this, STATE_IDLE);
        setRemaining(this, 0);
        setAttempts(this, 0);
    }

    @Override
    public void stop() {
        mob.setAngerTarget(null);
        this.target = null;
    }

    protected boolean isValidTarget(@Nullable LivingEntity candidate, TargetSelector selector) {
        if (candidate == null) {
            return false;
        }
        if (!selector.test(mob, candidate)) {
            return false;
        }
        if (!mob.isEntityTypeAllowed(candidate.getType())) {
            return false;
        }
        if (isStrict(this)) {
            // start leaves remaining at 0, so the first strict check goes to -1, resets to IDLE
            // and runs a path check.
            int remaining = getRemaining(this) - 1;
            setRemaining(this, remaining);
            if (remaining <= 0) {
                setState(this, STATE_IDLE);
            }

            if (getState(this) == STATE_IDLE) {
                setState(this, canReachTarget(candidate) ? STATE_REACHABLE : STATE_BLOCKED);
            }

            // Only a BLOCKED result rejects the candidate.
            return getState(this) != STATE_BLOCKED;
        }
        return true;
    }

    private boolean canReachTarget(LivingEntity candidate) {
        // Sets the recheck delay before pathing, from 10 to 14 ticks through reducedTick, so a
        // failed path also waits before it is retried.
        setRemaining(this, reducedTick(10 + mob.getRandomSource().nextInt(5)));
        NodePath path = mob.getNavigation().createPath(candidate, 0);
        if (path == null) {
            return false;
        } else {
            PathNode end = path.getLastNode();
            if (end == null) {
                return false;
            } else {
                // Compares only the horizontal squared offset between the path end and the target
                // block: 3 east and 1 north gives 10.
                int x = end.x - candidate.getBlockX();
                int z = end.z - candidate.getBlockZ();
                return (x * x + z * z) <= Double.longBitsToDouble(cachedKey ^ 0x41e4ad43350bfe59L);
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public AttackGoal setInterval(int interval) {
        setIntervalValue(this, interval);
        return this;
    }

    public static boolean isSightRequired(AttackGoal goal) {
        return ((int) (goal.sightRequired ^ xorKey) & 1) != 0;
    }

    public static boolean isStrict(AttackGoal goal) {
        return ((int) (goal.strict ^ xorKey) & 1) != 0;
    }

    public static int getState(AttackGoal goal) {
        // The cast keeps only the low 32 bits, which undo the low 32 bits of the mask applied on
        // store.
        return (int) (goal.state ^ xorKey);
    }

    public static void setState(AttackGoal goal, int state) {
        goal.state = (int) (state ^ xorKey);
    }

    public static int getRemaining(AttackGoal goal) {
        return (int) (goal.remaining ^ xorKey);
    }

    public static void setRemaining(AttackGoal goal, int remaining) {
        goal.remaining = (int) (remaining ^ xorKey);
    }

    public static int getAttempts(AttackGoal goal) {
        return (int) (goal.attempts ^ xorKey);
    }

    public static void setAttempts(AttackGoal goal, int attempts) {
        goal.attempts = (int) (attempts ^ xorKey);
    }

    public static int getInterval(AttackGoal goal) {
        return (int) (goal.interval ^ xorKey);
    }

    public static void setIntervalValue(AttackGoal goal, int interval) {
        goal.interval = (int) (interval ^ xorKey);
    }
}
