/*
 * A door goal that has a mob work at its door for a number of ticks, sending crack progress and
 * finally removing the door block. It runs only when mob griefing is on, the difficulty predicate
 * accepts the current difficulty and canInteract is false. ticks, lastStage and duration are
 * masked with a random FIELD_KEY chosen at class load and go through static accessors. Duration
 * defaults to -1, so the working time is never below MIN_DURATION.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class TimedUseBehavior extends DoorInteractGoal {
    /**
     * 240 ticks, the least time the mob works before the door is removed.
     */
    private static final int MIN_DURATION = 20 * 12;
    private final Predicate<Difficulty> predicate;
    // The int fields below hold their value XOR-ed with FIELD_KEY; use the static accessors.
    protected int ticks;
    protected int lastStage;
    protected int duration = (int) (0 ^ TimedUseBehavior.FIELD_KEY);
    private static final long FIELD_KEY;
    public static volatile long encodedDistance;
    public static volatile long encodedStageScale;
    public static volatile long stageScaleSeed;
    public static volatile long distanceSeed = -452688806992916844L;

    static {
        stageScaleSeed = -5861941889894928460L;
        encodedStageScale = stageScaleSeed ^ 0xc000598918348e81L;
        encodedDistance = distanceSeed ^ 0xc000598918348e81L;
        FIELD_KEY = ThreadLocalRandom.current().nextLong();
    }

    public TimedUseBehavior(MobEntity pMob, Predicate<Difficulty> predicate) {
        super(pMob);
        // Masks zero first, then sets lastStage to -1 so the first tick always sends a progress
        // stage.
        lastStage = (int) (0 ^ FIELD_KEY);
        ticks = (int) (0 ^ FIELD_KEY);
        setLastStage(this, -1);
        // A duration of -1 makes getMaxTicks fall back to MIN_DURATION.
        setDuration(this, -1);
        this.predicate = predicate;
    }

    public TimedUseBehavior(MobEntity pMob, int pDuration, Predicate<Difficulty> predicate) {
        this(pMob, predicate);
        setDuration(this, pDuration);
    }

    protected int getMaxTicks() {
        // A duration of 100 gives 240 ticks; a duration of 300 gives 300.
        return Math.max(MIN_DURATION, getDuration(this));
    }

    @Override
    public boolean canUse() {
        if (!super.canUse()) {
            return false;
        }
        if (!this.mob.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
            return false;
        }
        return matches(this.mob.level.getDifficulty()) && !canInteract();
    }

    @Override
    public void start() {
        super.start();
        setTicks(this, 0);
    }

    @Override
    public boolean canContinueToUse() {
        // Keeps running while ticks are at most the maximum, the mob is within 2 blocks of the
        // door and the difficulty is still accepted.
        return getTicks(this) <= getMaxTicks() && !canInteract() &&
                this.doorPos.closerThan(this.mob.position(), 2D) && matches(this.mob.level.getDifficulty());
    }

    @Override
    public void stop() {
        super.stop();
        // Stage -1 clears the crack progress for this mob's id at the door.
        this.mob.level.destroyBlockProgress(this.mob.getId(), doorPos, -1);
    }

    @Override
    public void tick() {
        super.tick();
        // About one tick in 20 plays the event and swings the mob's hand if it is not already
        // swinging.
        if (this.mob.getRandom().nextInt(20) == 0) {
            this.mob.level.levelEvent(1019, doorPos, 0);
            if (!LivingEntity.isSwinging(this.mob)) {
                this.mob.swingHand(this.mob.getUsedItemHand());
            }
        }
        setTicks(this, getTicks(this) + 1);
        // Maps progress onto stages 0 to 10: 120 of 240 ticks gives stage 5.
        int i = (int) ((float) getTicks(this) / (float) getMaxTicks() * 10F);
        // Sends progress only when the stage changes, not every tick.
        if (i != getLastStage(this)) {
            this.mob.level.destroyBlockProgress(this.mob.getId(), doorPos, i);
            setLastStage(this, i);
        }
        // Equality makes removal happen on a single tick; the next tick exceeds the maximum and
        // canContinueToUse then fails.
        if (getTicks(this) == getMaxTicks() && matches(this.mob.level.getDifficulty())) {
            this.mob.level.removeBlock(doorPos, false);
            this.mob.level.levelEvent(1021, doorPos, 0);
            this.mob.level.levelEvent(2001, doorPos, Block2.getId(this.mob.level.getBlockState(doorPos)));
        }
    }

    private boolean matches(Difficulty pDifficulty) {
        return this.predicate.test(pDifficulty);
    }

    public static int getTicks(TimedUseBehavior behavior) {
        return (int) (behavior.ticks ^ FIELD_KEY);
    }

    public static void setTicks(TimedUseBehavior behavior, int value) {
        behavior.ticks = (int) (value ^ FIELD_KEY);
    }

    public static int getLastStage(TimedUseBehavior behavior) {
        return (int) (behavior.lastStage ^ FIELD_KEY);
    }

    public static void setLastStage(TimedUseBehavior behavior, int value) {
        behavior.lastStage = (int) (value ^ FIELD_KEY);
    }

    public static int getDuration(TimedUseBehavior behavior) {
        return (int) (behavior.duration ^ FIELD_KEY);
    }

    public static void setDuration(TimedUseBehavior behavior, int value) {
        behavior.duration = (int) (value ^ FIELD_KEY);
    }
}
