/*
 * Builds and drives a Hoglin's behaviour brain. buildBrain registers task lists for the CORE,
 * IDLE, FIGHT and WORK activities. updateActivity later chooses among FIGHT, WORK and IDLE, and
 * plays a sound when the choice changes. tickActivities and tickMemories react to a given target
 * by writing WORK_TARGET or MEET_TARGET memories, both for this hoglin and for the hoglins in its
 * NEARBY_WORKERS memory. Several tuning values come from the static bit fields and are
 * reinterpreted as float or double where they are read.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;

public class VillagerTasks {
    public static final int MAX_ENTRY_DISTANCE = 8;
    public static final int MIN_ENTRY_DISTANCE = 4;
    /**
     * The expiry range for the WORK_TARGET memories that setWorkTarget writes, built from 5 to 20
     * seconds.
     */
    private static final IntRange wanderTarget = TimeUtil.rangeOfSeconds(5, 20);
    private static final int SLEEP_DURATION = 200;
    private static final int GREET_RANGE = 8;
    private static final int MEET_DURATION = 15;
    private static final int WORK_DURATION = 40;
    private static final int STROLL_DURATION = 15;
    private static final int IDLE_DURATION = 200;
    /**
     * The range passed to FollowAdultTask in the IDLE activity.
     */
    private static final IntRange meetTarget = IntRange.of(5, 16);
    private static final float SPEED_MODIFIER = 1.0F;
    private static final float FAST_SPEED_MODIFIER = 1.3F;
    private static final float SLOW_SPEED_MODIFIER = 0.6F;
    private static final float WANDER_SPEED_MODIFIER = 0.4F;
    private static final float FOLLOW_SPEED_MODIFIER = 0.6F;

    /**
     * Read when brains are built and in isNearTarget, tickMovement and setMeetTarget. The fields
     * are public, so a write from elsewhere changes those later reads.
     */
    public static volatile long speedBits;
    public static volatile long rangeBits;
    public static volatile long chanceBits;
    public static volatile long hitBits;
    public static volatile long clusterBits;
    public static volatile long scanBits;
    public static volatile long reachBits;
    public static volatile long distanceBits;
    public static volatile long cooldownBits;
    public static volatile long delayBits;
    public static volatile long tickBits;
    public static volatile long maxBits;
    public static volatile long timeBits;
    public static volatile long heightBits;
    public static volatile long seedBits;
    public static volatile long radiusBits;
    public static volatile long countBits;
    public static volatile long limitBits;
    public static volatile long durationBits;
    /**
     * keyBits has its own initializer, so it is set before the static block runs, where speedBits
     * is derived from it.
     */
    public static volatile long keyBits = 6813364659792473941L;

    // numeric constants are kept XOR-masked and decoded at class load
    static {
        // The first nine fields are assigned literal values. Each remaining field is another field
        // XORed with one shared mask, so every source field must be assigned before the line that
        // reads it.
        durationBits = 6813364659823065602L;
        limitBits = 6813364660297332431L;
        countBits = -6297896723905076328L;
        radiusBits = 8644300889688046129L;
        seedBits = 8644300891137285207L;
        heightBits = -2411385813647912267L;
        timeBits = -7457305821537830068L;
        maxBits = -2465352428436024362L;
        tickBits = 7985372042998787592L;
        delayBits = tickBits ^ 0xA8616FD4EA0D1016L;
        cooldownBits = maxBits ^ 0xA8616FD4EA0D1016L;
        distanceBits = timeBits ^ 0xA8616FD4EA0D1016L;
        reachBits = heightBits ^ 0xA8616FD4EA0D1016L;
        scanBits = seedBits ^ 0xA8616FD4EA0D1016L;
        clusterBits = radiusBits ^ 0xA8616FD4EA0D1016L;
        hitBits = countBits ^ 0xA8616FD4EA0D1016L;
        chanceBits = limitBits ^ 0xA8616FD4EA0D1016L;
        rangeBits = durationBits ^ 0xA8616FD4EA0D1016L;
        speedBits = keyBits ^ 0xA8616FD4EA0D1016L;
    }

    protected static Brain<?> buildBrain(Brain<Hoglin> brain) {
        // The four activity lists are registered before the core set and the default are chosen.
        // updateDefaultActivity runs last, after IDLE has become the default.
        addCoreActivity(brain);
        addIdleActivity(brain);
        addFightActivity(brain);
        addWorkActivity(brain);
        brain.setCoreActivities(ImmutableSet.of(Activity.CORE));
        brain.setDefaultActivity(Activity.IDLE);
        brain.updateDefaultActivity();
        return brain;
    }

    private static void addCoreActivity(Brain<Hoglin> brain) {
        // CORE is registered with 0, and the other three activities with 10.
        brain.addActivity(Activity.CORE, 0, ImmutableList.of(new MemoryBehavior(45, 90), new ApproachTargetGoal4()));
    }

    private static void addIdleActivity(Brain<Hoglin> brain) {
        // Each float argument is built from a bit field: the XOR result is cast to int, which
        // keeps its low 32 bits, and Float.intBitsToFloat reads those bits as a float. BreedTask
        // and FollowAdultTask share the speedBits value.
        brain.addActivity(Activity.IDLE, 10, ImmutableList.of(new MarkedEffect(ComponentTypes.WORK_POSITION, 200), new BreedTask(EntityType.HOGLIN, Float.intBitsToFloat((int) (speedBits ^ 0xF6EC80DBE535E6D9L))), GoToPosTask.create(ComponentTypes.WORK_POSITION, 1.0F, 8, true), new SetWalkTargetTask<Hoglin>((hoglin) -> getFallbackActivity(hoglin)), new ConditionalTask<Hoglin>(Hoglin::canAttack, GoToPosTask.createForNonPlayer(ComponentTypes.FOLLOW_TARGET, Float.intBitsToFloat((int) (rangeBits ^ 0xF6EC80DBE535E6D9L)), 8, false)), new RunSometimesGoal<Hoglin>(new FindTargetBehavior(Float.intBitsToFloat((int) (chanceBits ^ 0xF6EC80DBE535E6D9L))), IntRange.of(30, 60)), new FollowAdultTask(VillagerTasks.meetTarget, Float.intBitsToFloat((int) (speedBits ^ 0xF6EC80DBE535E6D9L))), createShuffledBehavior()));
    }

    private static void addFightActivity(Brain<Hoglin> brain) {
        // Registered with MEET_TARGET as its memory; the last task receives hasMeetMemory as its
        // predicate, paired with MEET_TARGET.
        brain.addActivityWithMemory(Activity.FIGHT, 10, ImmutableList.of(new MarkedEffect(ComponentTypes.WORK_POSITION, 200), new BreedTask(EntityType.HOGLIN, Float.intBitsToFloat((int) (hitBits ^ 0xF80F98CE9E2A14L))), new ModifierBehavior(1.0F), new ConditionalTask<Hoglin>(Hoglin::canAttack, new TimedAttackBehavior(40)), new ConditionalTask<Hoglin>(Hoglin::isUsingItemFreely, new TimedAttackBehavior(15)), new TargetingTask<Hoglin>(), new MemoryPresentBehavior<Hoglin>(VillagerTasks::hasMeetMemory, ComponentTypes.MEET_TARGET)), ComponentTypes.MEET_TARGET);
    }

    private static void addWorkActivity(Brain<Hoglin> brain) {
        // Follows the same pattern as FIGHT, using WORK_TARGET and the isWorkPaused predicate.
        brain.addActivityWithMemory(Activity.WORK, 10, ImmutableList.of(GoToPosTask.createForNonPlayer(ComponentTypes.WORK_TARGET, Float.intBitsToFloat((int) (clusterBits ^ 0xDF97D608C0D98C41L)), 15, false), createShuffledBehavior(), new RunSometimesGoal<Hoglin>(new FindTargetBehavior(Float.intBitsToFloat((int) (scanBits ^ 0xDF97D608C0D98C41L))), IntRange.of(30, 60)), new MemoryPresentBehavior<Hoglin>(VillagerTasks::isWorkPaused, ComponentTypes.WORK_TARGET)), ComponentTypes.WORK_TARGET);
    }

    private static ShuffledOneBehavior<Hoglin> createShuffledBehavior() {
        // Each call builds a new instance, so IDLE and WORK each hold their own. The first two
        // choices share one float derived from reachBits, and the three pairs carry weights 2, 2
        // and 1.
        return new ShuffledOneBehavior<>(
                ImmutableList.of(
                        Pair.of(new BaseSearcher(Float.intBitsToFloat((int) (reachBits ^ 0x76E866B43DD84E6EL))), 2),
                        Pair.of(new ConditionalValueEffect(Float.intBitsToFloat((int) (reachBits ^ 0x76E866B43DD84E6EL)), 3), 2),
                        Pair.of(new AlwaysAcceptingMap(30, 60), 1)));
    }

    protected static void updateActivity(Hoglin hoglin) {
        Brain<Hoglin> brain = hoglin.getBrainCache();
        // Captured before reselection so that a change can be detected; a missing activity maps to
        // null on both sides of the comparison.
        Activity previous = brain.getNextActivity().orElse(null);
        // The candidates are offered in the order FIGHT, WORK, IDLE.
        brain.setFirstAvailableActivity(ImmutableList.of(Activity.FIGHT, Activity.WORK, Activity.IDLE));
        if (previous != brain.getNextActivity().orElse(null)) {
            // A sound plays only when the activity changed, and only if getActivityOptional finds
            // a next activity.
            getActivityOptional(hoglin).ifPresent(hoglin::playSound);
        }

        // Aggression follows whether a MEET_TARGET memory is present, and is refreshed on every
        // call.
        hoglin.setAggressive(brain.hasMemoryValue(ComponentTypes.MEET_TARGET));
    }

    protected static void tickActivities(Hoglin hoglin, LivingEntity target) {
        if (!hoglin.isUsingItemFreely()) {
            // A PIGLIN target, while the group is workable, becomes a work target for this hoglin
            // and its nearby workers. Any other target becomes a meet target, but only for the
            // hoglins in NEARBY_WORKERS.
            if (target.getType() == EntityType.PIGLIN && isWorkable(hoglin)) {
                setWorkTarget(hoglin, target);
                tickWorkTargets(hoglin, target);
            } else {
                tickAllWorkers(hoglin, target);
            }
        }
    }

    private static void tickWorkTargets(Hoglin hoglin, LivingEntity target) {
        getNearbyWorkers(hoglin).forEach((worker) -> {
            updateWorkTarget(worker, target);
        });
    }

    private static void updateWorkTarget(Hoglin hoglin, LivingEntity target) {
        Brain<Hoglin> brain = hoglin.getBrainCache();
        // Keeps whichever is nearer of the current WORK_TARGET and the new target, then compares
        // that winner with MEET_TARGET. setWorkTarget erases MEET_TARGET, so a nearer meet target
        // ends up as the work target.
        LivingEntity livingentity = EntityUtil.nearerOf(hoglin, brain.getMemory(ComponentTypes.WORK_TARGET), target);
        setWorkTarget(hoglin, EntityUtil.nearerOf(hoglin, brain.getMemory(ComponentTypes.MEET_TARGET), livingentity));
    }

    private static void setWorkTarget(Hoglin hoglin, LivingEntity target) {
        // Meet and secondary targets are cleared, leaving the work target as the only one of these
        // three.
        hoglin.getBrainCache().eraseMemory(ComponentTypes.MEET_TARGET);
        hoglin.getBrainCache().eraseMemory(ComponentTypes.SECONDARY_TARGET);
        // The expiry is drawn fresh from wanderTarget on each call.
        hoglin.getBrainCache().setMemoryWithExpiry(ComponentTypes.WORK_TARGET, target, wanderTarget.sample(hoglin.level.random));
    }

    private static Optional<? extends LivingEntity> getFallbackActivity(Hoglin hoglin) {
        // FALLBACK_TARGET is returned only when neither MEET_FLAG nor MEET_MEMORY is present;
        // otherwise the result is empty.
        return !hasMeetFlag(hoglin) && !hasMeetMemory(hoglin) ? hoglin.getBrainCache().getMemory(ComponentTypes.FALLBACK_TARGET) : Optional.empty();
    }

    public static boolean isNearTarget(Hoglin hoglin, BlockPos pos) {
        Optional<BlockPos> optional = hoglin.getBrainCache().getMemory(ComponentTypes.WORK_POSITION);
        // False when WORK_POSITION is absent. The distance limit is a double read from
        // distanceBits through Double.longBitsToDouble.
        return optional.isPresent() && optional.get().closerThan(pos, Double.longBitsToDouble(distanceBits ^ 0x70C33C094FC5EB5AL));
    }

    private static boolean isWorkPaused(Hoglin hoglin) {
        // Passed as the predicate for WORK_TARGET in the WORK activity.
        return hoglin.canAttack() && !isWorkable(hoglin);
    }

    private static boolean isWorkable(Hoglin hoglin) {
        if (hoglin.isUsingItemFreely()) {
            return false;
        } else {
            // Missing counts are read as 0. For example, 3 workers against 1 opponent gives 3 > 2,
            // which is true; 2 workers against 1 opponent gives 2 > 2, which is false; with
            // neither memory set, 0 > 1 is false.
            return hoglin.getBrainCache().getMemory(ComponentTypes.WORKER_COUNT).orElse(0) > hoglin.getBrainCache().getMemory(ComponentTypes.OPPONENT_COUNT).orElse(0) + 1;
        }
    }

    protected static void tickMemories(Hoglin hoglin, LivingEntity target) {
        Brain<Hoglin> brain = hoglin.getBrainCache();
        // Both memories are erased on every call, before this hoglin reacts to the target.
        brain.eraseMemory(ComponentTypes.MEET_FLAG);
        brain.eraseMemory(ComponentTypes.MEET_MEMORY);
        // A hoglin for which isUsingItemFreely holds shifts the target toward a work target; any
        // other hoglin may set a meet target through tickMovement.
        if (hoglin.isUsingItemFreely()) {
            updateWorkTarget(hoglin, target);
        } else {
            tickMovement(hoglin, target);
        }

    }

    private static void tickMovement(Hoglin hoglin, LivingEntity target) {
        // All four conditions must hold: the hoglin is not both in WORK and facing a PIGLIN, the
        // target is not a HOGLIN, the target is within the distance derived from cooldownBits, and
        // TimedTask2.isBlockedPair returns true. Because && stops at the first false,
        // isBlockedPair runs only when the other three pass.
        if ((!hoglin.getBrainCache().isActive(Activity.WORK) || target.getType() != EntityType.PIGLIN) && target.getType() != EntityType.HOGLIN && !EntityUtil.farther(hoglin, target, Double.longBitsToDouble(cooldownBits ^ 0x35B820D3AAE183C0L)) && TimedTask2.isBlockedPair(hoglin, target)) {
            setMeetTarget(hoglin, target);
            tickAllWorkers(hoglin, target);
        }

    }

    private static void setMeetTarget(Hoglin hoglin, LivingEntity target) {
        Brain<Hoglin> brain = hoglin.getBrainCache();
        brain.eraseMemory(ComponentTypes.MEET_STATE);
        brain.eraseMemory(ComponentTypes.MEET_MEMORY);
        // The expiry here is a fixed long derived from delayBits, unlike the random sample used
        // for WORK_TARGET.
        brain.setMemoryWithExpiry(ComponentTypes.MEET_TARGET, target, delayBits ^ 0xc6b0d2447c4a3ed6L);
    }

    private static void tickAllWorkers(Hoglin hoglin, LivingEntity target) {
        getNearbyWorkers(hoglin).forEach((worker) -> {
            tickWorker(worker, target);
        });
    }

    private static void tickWorker(Hoglin hoglin, LivingEntity target) {
        // Workers that carry MEET_FLAG are left unchanged.
        if (!hasMeetFlag(hoglin)) {
            // The new meet target is whichever is nearer: the worker's current MEET_TARGET or the
            // new target.
            setMeetTarget(hoglin, EntityUtil.nearerOf(hoglin, hoglin.getBrainCache().getMemory(ComponentTypes.MEET_TARGET), target));
        }
    }

    public static Optional<IdentifierHolder> getActivityOptional(Hoglin hoglin) {
        return hoglin.getBrainCache().getNextActivity().map((activity) -> {
            return chooseActivity(hoglin, activity);
        });
    }

    private static IdentifierHolder chooseActivity(Hoglin hoglin, Activity activity) {
        // canConvert forces the work sound even during FIGHT.
        if (activity == Activity.WORK || hoglin.canConvert()) {
            return SoundEvents.WORK_SOUND;
        } else if (activity == Activity.FIGHT) {
            return SoundEvents.FIGHT_SOUND;
        } else {
            // Any other activity plays the work sound if WORK_POSITION is remembered, and the idle
            // sound otherwise.
            return hasWorkMemory(hoglin) ? SoundEvents.WORK_SOUND : SoundEvents.IDLE_SOUND;
        }
    }

    private static List<Hoglin> getNearbyWorkers(Hoglin hoglin) {
        // An absent memory yields an empty list, so the loops over workers do nothing.
        return hoglin.getBrainCache().getMemory(ComponentTypes.NEARBY_WORKERS).orElse(ImmutableList.of());
    }

    private static boolean hasWorkMemory(Hoglin hoglin) {
        return hoglin.getBrainCache().hasMemoryValue(ComponentTypes.WORK_POSITION);
    }

    private static boolean hasMeetMemory(Hoglin hoglin) {
        return hoglin.getBrainCache().hasMemoryValue(ComponentTypes.MEET_MEMORY);
    }

    protected static boolean hasMeetFlag(Hoglin hoglin) {
        return hoglin.getBrainCache().hasMemoryValue(ComponentTypes.MEET_FLAG);
    }
}
