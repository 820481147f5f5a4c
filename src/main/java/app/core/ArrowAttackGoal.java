/*
 * Runs a look-only goal for a Wolf. canUse stores the closest matching player who holds a bone
 * (counted only while the wolf is tame) or breeding food. start makes the wolf aggressive and arms
 * a random timer, and tick turns its head toward the target and counts the timer down. The goal
 * ends when the target dies, leaves the radius, the timer runs out or the item is gone.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ArrowAttackGoal extends Goal {
    // Radius and timer are kept XOR-masked with a key drawn once per run.
    private static final long RANDOM_KEY;

    private final Wolf mob;
    @Nullable
    private PlayerEntity target;
    private final Level level;
    private final float attackRadius;
    /**
     * Stores 0 masked, so getAttackTime reads 0 until start sets a real delay.
     */
    private int attackTime = (int) (0 ^ RANDOM_KEY);
    private final TargetSelector targetPredicate;
    public static volatile long speedBits;
    public static volatile long speedSeed = 7237928129387826388L;

    static {
        speedBits = speedSeed ^ 0x672a507ad7f82b70L;
        // The key is drawn anew on each run, so masked fields are meaningful only through the
        // static accessors below.
        RANDOM_KEY = ThreadLocalRandom.current().nextLong();
    }

    public ArrowAttackGoal(Wolf wolf, float radius) {
        this.mob = wolf;
        this.level = wolf.level;
        attackRadius = Float.intBitsToFloat((int) (Float.floatToRawIntBits(radius) ^ RANDOM_KEY));
        targetPredicate = TargetSelector.createBare().setRange(radius);
        this.setFlags(EnumSet.of(Goal.GoalFlag.LOOK));
    }

    @Override
    public boolean canUse() {
        // target is assigned even when it is null. tick and canContinueToUse dereference it
        // without a check, relying on canUse having succeeded.
        target = this.level.findClosestEntry(targetPredicate, this.mob);
        if (target == null) {
            return false;
        }
        return this.hasTamingItem(target);
    }

    @Override
    public boolean canContinueToUse() {
        if (!target.isAlive()) {
            return false;
        }
        // Squared distances avoid a square root: with radius 8 the limit is 64, so a target 9 away
        // (81) ends the goal.
        if (this.mob.distanceToSqr((Entity2) target) > (double) (getAttackRadius(this) * getAttackRadius(this))) {
            return false;
        }
        return getAttackTime(this) > 0 && this.hasTamingItem(target);
    }

    @Override
    public void start() {
        this.mob.setAggressive(true);
        // nextInt(40) yields 0 to 39, so the delay before adjustedTick is 40 to 79 ticks.
        int delay = 40 + this.mob.getRandomSource().nextInt(40);
        setAttackTime(this, adjustedTick(delay));
    }

    @Override
    public void stop() {
        this.mob.setAggressive(false);
        target = null;
    }

    @Override
    public void tick() {
        this.mob.getLookControl().setLookAt(target.getX(), target.getEyeY(), target.getZ(), Float.intBitsToFloat((int) (speedBits ^ 0x3581933832027a4L)), this.mob.getMaxHeadPitch());
        setAttackTime(this, getAttackTime(this) - 1);
    }

    private boolean hasTamingItem(PlayerEntity player) {
        Hand[] handArray = Hand.values();
        for (Hand hand : handArray) {
            ItemStack itemStack = player.getItemInHand(hand);
            // Both hands are checked, and the loop stops at the first match.
            if (this.mob.isTame() && itemStack.is(Items.bone)) {
                return true;
            }
            if (!this.mob.isBreedingFood(itemStack)) continue;
            return true;
        }
        return false;
    }

    public static float getAttackRadius(ArrowAttackGoal goal) {
        // XOR with the same key both masks and unmasks, so this one expression serves in both
        // directions.
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(goal.attackRadius) ^ RANDOM_KEY));
    }

    public static int getAttackTime(ArrowAttackGoal goal) {
        return (int) (goal.attackTime ^ RANDOM_KEY);
    }

    public static void setAttackTime(ArrowAttackGoal goal, int ticks) {
        goal.attackTime = (int) (ticks ^ RANDOM_KEY);
    }
}
