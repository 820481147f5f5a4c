/*
 * Builds and runs the piglin brain. makeBrain registers seven activities with their behaviors.
 * updateActivities re-chooses the running activity from a fixed priority list, plays a sound when
 * it changes, and syncs the aggression and loot-pickup flags from memories. Shared per-piglin
 * state lives in brain memories, which event handlers such as pickUpItem, interactWithItem,
 * retaliateAgainst and angerNearbyPiglins set with expiries, and predicates such as
 * getAttackTarget, wantsToPickUp and isAdmiringAttackable read. Anger spreads through
 * setAngerTarget, alertAdults and updateTarget over the nearby-piglin lists held in memory, while
 * several tuning numbers are long keys decoded in the static initializer, which Java completes
 * before any static method here can run.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * Every member is static; per-piglin state lives in each entity's brain memories and equipment,
 * while the static fields hold constants and keys shared by every piglin.
 */
public class PiglinAi {
    public static final int SEARCH_RANGE_XZ = 8;
    public static final int SEARCH_RANGE_Y = 4;
    /**
     * isAdmiredItem compares against this exact item, so wantsToPickUp, canPickUpItem and
     * dropOffhandItem treat it apart from the wider GOLD_ITEMS tag.
     */
    public static final Item ADMIRING_ITEM = Items.goldIngot;
    private static final int HUNT_COOLDOWN = 16;
    private static final int ANGRY_TIMEOUT = 600;
    private static final int RETREAT_DURATION = 120;
    private static final int BRAVERY_LEVEL = 9;
    private static final int MEMORY_TICKS_A = 200;
    private static final int MEMORY_TICKS_B = 200;
    private static final int MEMORY_TICKS_C = 300;
    /**
     * Sampled with the level's random for the ADMIRING_DISABLED expiry in both setAdmiringDisabled
     * and startAdmiring.
     */
    private static final IntRange RETREAT_TIMER = TimeUtil.rangeOfSeconds(30, RETREAT_DURATION);
    private static final int ADMIRE_TICKS = 100;
    private static final int HUNT_LIMIT = 400;
    private static final int BARTER_RANGE = 8;
    /**
     * ADMIRE_TIMER and CELEBRATE_TIMER are both consumed by createRetreatTask, the first by the
     * RunSometimesGoal wrapper and the second by the inner TargetFilterTask.
     */
    private static final IntRange ADMIRE_TIMER = TimeUtil.rangeOfSeconds(10, 40);
    private static final IntRange CELEBRATE_TIMER = TimeUtil.rangeOfSeconds(10, 30);
    /**
     * Sampled by initMemories for the first HUNTED_RECENTLY expiry and by admireItem for the
     * ATTACK_TARGET expiry.
     */
    private static final IntRange HUNT_TIMER = TimeUtil.rangeOfSeconds(5, 20);
    private static final int ATTACK_DELAY = 20;
    private static final int PATROL_TICKS = 200;
    private static final int FLEE_RANGE = 12;
    private static final int DANCE_RANGE = 8;
    private static final int SOUND_RANGE = 14;
    private static final int ALERT_RANGE = 8;
    private static final int HOME_RANGE = 5;
    private static final float HEALTH_RATIO = 0.75F;
    private static final int GOLD_RANGE = 6;
    /**
     * ADMIRE_RANGE_A goes to createAdmireMemory and ADMIRE_RANGE_B to createStrafeTarget; both are
     * built from the same seconds.
     */
    private static final IntRange ADMIRE_RANGE_A = TimeUtil.rangeOfSeconds(5, 7);
    private static final IntRange ADMIRE_RANGE_B = TimeUtil.rangeOfSeconds(5, 7);
    private static final float WALK_SPEED_BONUS = 0.1F;
    private static final float SPEED_FULL = 1.0F;
    private static final float SPEED_NORMAL = 1.0F;
    private static final float SPEED_SLOW = 0.8F;
    private static final float SPEED_RUN = 1.0F;
    private static final float SPEED_WALK = 1.0F;
    private static final float CHANCE_LOW = 0.6F;
    private static final float CHANCE_HIGH = 0.6F;
    /**
     * Plain keys, assigned only in the static block below. Each use site XORs one again with a
     * constant and then reads the result as float bits, as double bits, or directly as an expiry
     * length.
     */
    public static volatile long idleLookKey;
    public static volatile long fightBackUpKey;
    public static volatile long rideLookKey;
    public static volatile long rideStrollKey;
    public static volatile long ridePiglinLookKey;
    public static volatile long retreatSpeedKey;
    public static volatile long retreatLookKey;
    public static volatile long lookChoiceKey;
    public static volatile long strollChoiceKey;
    public static volatile long admireChanceKey;
    public static volatile long avoidRangeKey;
    public static volatile long angerRadiusKey;
    public static volatile long hitByPlayerExpiryKey;
    public static volatile long attackTargetExpiryKey;
    public static volatile long retaliateRangeKey;
    public static volatile long lovedItemRangeKey;
    public static volatile long angerExpiryKey;
    public static volatile long huntingCooldownExpiryKey;
    public static volatile long huntingExpiryKey;
    /**
     * Source values for the plain keys; each plain key equals its encoded partner XOR the single
     * mask used in the static block.
     */
    public static volatile long huntingExpiryKeyEncoded;
    public static volatile long huntingCooldownExpiryKeyEncoded;
    public static volatile long angerExpiryKeyEncoded;
    public static volatile long lovedItemRangeKeyEncoded;
    public static volatile long retaliateRangeKeyEncoded;
    public static volatile long attackTargetExpiryKeyEncoded;
    public static volatile long hitByPlayerExpiryKeyEncoded;
    public static volatile long angerRadiusKeyEncoded;
    public static volatile long avoidRangeKeyEncoded;
    public static volatile long admireChanceKeyEncoded;
    public static volatile long strollChoiceKeyEncoded;
    public static volatile long lookChoiceKeyEncoded;
    public static volatile long retreatLookKeyEncoded;
    public static volatile long retreatSpeedKeyEncoded;
    public static volatile long ridePiglinLookKeyEncoded;
    public static volatile long rideStrollKeyEncoded;
    public static volatile long rideLookKeyEncoded;
    public static volatile long fightBackUpKeyEncoded;
    /**
     * Set in its declaration, not in the static block; Java runs static initialisers in source
     * order, so this value is in place before the block reads it.
     */
    public static volatile long idleLookKeyEncoded = -7447900121147576902L;

    // The keys are stored xor-encoded and decoded once here.
    static {
        // The encoded assignments must come before the derived lines further down, which read
        // them; a derived line moved above its partner's assignment would read the default 0.
        fightBackUpKeyEncoded = 6188140924559893330L;
        rideLookKeyEncoded = 6699635234069149670L;
        rideStrollKeyEncoded = 6699635233695231612L;
        ridePiglinLookKeyEncoded = 6699635234062858214L;
        retreatSpeedKeyEncoded = 3422440403047492353L;
        retreatLookKeyEncoded = 3422440401676265420L;
        lookChoiceKeyEncoded = -7910065342008930537L;
        strollChoiceKeyEncoded = -3148157648737937752L;
        admireChanceKeyEncoded = -4711715234858499830L;
        avoidRangeKeyEncoded = -5549084126859100793L;
        angerRadiusKeyEncoded = -6436098794194927228L;
        hitByPlayerExpiryKeyEncoded = 6894617425788044600L;
        attackTargetExpiryKeyEncoded = 6894617425788044492L;
        retaliateRangeKeyEncoded = 424696694145497025L;
        lovedItemRangeKeyEncoded = -4696825256960590412L;
        angerExpiryKeyEncoded = -3964471029597216392L;
        huntingCooldownExpiryKeyEncoded = 9059653744607488462L;
        huntingExpiryKeyEncoded = 1627608543131869612L;
        // Every derived key uses the same mask, so changing the mask changes all keys at once and
        // every use site's result with them.
        huntingExpiryKey = huntingExpiryKeyEncoded ^ 0x5361ef1fa6575c99L;
        huntingCooldownExpiryKey = huntingCooldownExpiryKeyEncoded ^ 0x5361ef1fa6575c99L;
        angerExpiryKey = angerExpiryKeyEncoded ^ 0x5361ef1fa6575c99L;
        lovedItemRangeKey = lovedItemRangeKeyEncoded ^ 0x5361ef1fa6575c99L;
        retaliateRangeKey = retaliateRangeKeyEncoded ^ 0x5361ef1fa6575c99L;
        attackTargetExpiryKey = attackTargetExpiryKeyEncoded ^ 0x5361ef1fa6575c99L;
        hitByPlayerExpiryKey = hitByPlayerExpiryKeyEncoded ^ 0x5361ef1fa6575c99L;
        angerRadiusKey = angerRadiusKeyEncoded ^ 0x5361ef1fa6575c99L;
        avoidRangeKey = avoidRangeKeyEncoded ^ 0x5361ef1fa6575c99L;
        admireChanceKey = admireChanceKeyEncoded ^ 0x5361ef1fa6575c99L;
        strollChoiceKey = strollChoiceKeyEncoded ^ 0x5361ef1fa6575c99L;
        lookChoiceKey = lookChoiceKeyEncoded ^ 0x5361ef1fa6575c99L;
        retreatLookKey = retreatLookKeyEncoded ^ 0x5361ef1fa6575c99L;
        retreatSpeedKey = retreatSpeedKeyEncoded ^ 0x5361ef1fa6575c99L;
        ridePiglinLookKey = ridePiglinLookKeyEncoded ^ 0x5361ef1fa6575c99L;
        rideStrollKey = rideStrollKeyEncoded ^ 0x5361ef1fa6575c99L;
        rideLookKey = rideLookKeyEncoded ^ 0x5361ef1fa6575c99L;
        fightBackUpKey = fightBackUpKeyEncoded ^ 0x5361ef1fa6575c99L;
        idleLookKey = idleLookKeyEncoded ^ 0x5361ef1fa6575c99L;
    }

    /**
     * Builds the brain for one piglin: the seven init calls add activities to the given brain,
     * then the core set and the IDLE default are set. updateDefaultActivity runs last, after
     * everything is registered. The piglin itself reaches only initFightActivity, whose targeting
     * predicate captures it.
     */
    protected static Brain<?> makeBrain(Piglin piglin, Brain<Piglin> brain) {
        initCoreActivity(brain);
        initIdleActivity(brain);
        initWorkActivity(brain);
        initFightActivity(piglin, brain);
        initRideActivity(brain);
        initCelebrateActivity(brain);
        initRetreatActivity(brain);
        brain.setCoreActivities(ImmutableSet.of(Activity.CORE));
        brain.setDefaultActivity(Activity.IDLE);
        brain.updateDefaultActivity();
        return brain;
    }

    /**
     * Gives ADMIRING_DISABLED a random lifetime from RETREAT_TIMER; startAdmiring does the same
     * for any AbstractZombifiableMob.
     */
    protected static void setAdmiringDisabled(Piglin piglin) {
        int duration = RETREAT_TIMER.sample(piglin.level.random);
        piglin.getBrainCache().setMemoryWithExpiry(ComponentTypes.ADMIRING_DISABLED, true, duration);
    }

    /**
     * CORE is the only activity added with priority 0 and the only one named in setCoreActivities.
     * Its list holds the two TargetFilterTasks built below and a TargetCheckBehavior that calls
     * rollAdmireChance.
     */
    private static void initCoreActivity(Brain<Piglin> brain) {
        brain.addActivity(
                Activity.CORE,
                0,
                ImmutableList.of(
                        new MemoryBehavior(45, 90),
                        new ApproachTargetGoal4(),
                        new MemorySharingTask(),
                        createStrafeTarget(),
                        createAdmireMemory(),
                        new NoAbsorptionBehavior<>(),
                        new MemoryPresenceBehavior<>(120),
                        new TargetCheckBehavior(300, PiglinAi::rollAdmireChance),
                        new ForgetTargetTask<>()
                )
        );
    }

    /**
     * The float here comes from idleLookKey XOR a constant: the (int) cast keeps only the low 32
     * bits, which Float.intBitsToFloat reads as a float. MemoryTask is wrapped with
     * Piglin::canConvert as its condition, and both createAvoidMovement2 and createAvoidMovement
     * appear in this list.
     */
    private static void initIdleActivity(Brain<Piglin> brain) {
        brain.addActivity(
                Activity.IDLE,
                10,
                ImmutableList.of(
                        new FindTargetBehavior(PiglinAi::isHoldingGoldItem, Float.intBitsToFloat((int) (idleLookKey ^ 0xcbc251530b5fb123L))),
                        new SetWalkTargetTask<>(AbstractZombifiableMob::swapHandItems, PiglinAi::getAttackTarget),
                        new ConditionalTask<>(Piglin::canConvert, new MemoryTask()),
                        createAvoidMovement2(),
                        createRetreatTask(),
                        createAvoidMovement(),
                        createIdleTargets(),
                        new ProximityTrigger(EntityType.PLAYER, 4)
                )
        );
    }

    /**
     * The TargetingTask predicate accepts a target only when it is not the entity getAttackTarget
     * currently picks for this piglin, compared by reference. MeleeAttackBehavior is wrapped with
     * isHoldingWeapon, and the last behavior pairs isAttackableWithinRange with ANGRY_AT.
     */
    private static void initFightActivity(Piglin piglin, Brain<Piglin> brain) {
        brain.addActivityWithMemory(
                Activity.FIGHT,
                10,
                ImmutableList.of(
                        new TargetingTask<>((target) -> !isFirstTargetHere(piglin, target)),
                        new ConditionalTask<>(PiglinAi::isHoldingWeapon, new MeleeAttackBehavior<>(5, Float.intBitsToFloat((int) (fightBackUpKey ^ 0x6815e7de5647fcbL)))),
                        new ModifierBehavior(1.0F),
                        new TimedAttackBehavior(20),
                        new StopBehavior(),
                        new MemoryCheckTask<>(),
                        new MemoryPresentBehavior<>(PiglinAi::isAttackableWithinRange, ComponentTypes.ANGRY_AT)
                ),
                ComponentTypes.ANGRY_AT
        );
    }

    /**
     * The two RandomStroll wrappers use opposite isDancing conditions, so for any piglin exactly
     * one of them has its condition met. rideStrollKey feeds two float arguments, so the dancing
     * stroll and the BaseSearcher receive the same value.
     */
    private static void initRideActivity(Brain<Piglin> brain) {
        brain.addActivityWithMemory(
                Activity.RIDE,
                10,
                ImmutableList.of(
                        createAvoidMovement2(),
                        new FindTargetBehavior(PiglinAi::isHoldingGoldItem, Float.intBitsToFloat((int) (rideLookKey ^ 0xf980da02c56ab7fL))),
                        new SetWalkTargetTask<>(AbstractZombifiableMob::swapHandItems, PiglinAi::getAttackTarget),
                        new ConditionalTask<>(piglin -> !piglin.isDancing(), new RandomStroll<>(2, 1.0F)),
                        new ConditionalTask<>(Piglin::isDancing, new RandomStroll<>(4, Float.intBitsToFloat((int) (rideStrollKey ^ 0xf980da02c56ab7fL)))),
                        new ShuffledOneBehavior<>(
                                ImmutableList.of(
                                        Pair.of(new FindTargetBehavior(EntityType.PIGLIN, Float.intBitsToFloat((int) (ridePiglinLookKey ^ 0xf980da02c56ab7fL))), 1),
                                        Pair.of(new BaseSearcher(Float.intBitsToFloat((int) (rideStrollKey ^ 0xf980da02c56ab7fL)), 2, 1), 1),
                                        Pair.of(new AlwaysAcceptingMap(10, 20), 1))
                        )
                ),
                ComponentTypes.RIDE_TARGET
        );
    }

    /**
     * WORK is registered with the HUNTING memory, which markAdmired sets and retaliateAgainst
     * erases; its PredicateTask uses canStoreInOffhandNow.
     */
    private static void initWorkActivity(Brain<Piglin> brain) {
        brain.addActivityWithMemory(
                Activity.WORK,
                10,
                ImmutableList.of(
                        new PredicateTask<>(PiglinAi::canStoreInOffhandNow, 1.0F, true, 9),
                        new ActiveEntityRule<>(9),
                        new CountdownBehavior<>(200, 200)
                ),
                ComponentTypes.HUNTING
        );
    }

    /**
     * CELEBRATE moves toward ATTACK_TARGET at SPEED_NORMAL and checks isAdmiringAttackable against
     * ATTACK_TARGET. createAvoidMovement and createIdleTargets build new objects on every call, so
     * this list shares no instances with IDLE.
     */
    private static void initCelebrateActivity(Brain<Piglin> brain) {
        brain.addActivityWithMemory(
                Activity.CELEBRATE,
                10,
                ImmutableList.of(
                        GoToPosTask.createForNonPlayer(ComponentTypes.ATTACK_TARGET, SPEED_NORMAL, 12, true),
                        createAvoidMovement(),
                        createIdleTargets(),
                        new MemoryPresentBehavior<>(PiglinAi::isAdmiringAttackable, ComponentTypes.ATTACK_TARGET)
                ),
                ComponentTypes.ATTACK_TARGET
        );
    }

    /**
     * RETREAT is registered with RETREATING, the memory createRetreatTask names. Two floats come
     * from retreatSpeedKey and retreatLookKey, the avoid movement is wrapped with
     * Entity2::isPassenger, and PredicateCheck gets isHuntable with 8.
     */
    private static void initRetreatActivity(Brain<Piglin> brain) {
        brain.addActivityWithMemory(
                Activity.RETREAT,
                10,
                ImmutableList.of(
                        new ScaledBehavior(Float.intBitsToFloat((int) (retreatSpeedKey ^ 0x7c1f1c76718cbb55L))),
                        new FindTargetBehavior(PiglinAi::isHoldingGoldItem, Float.intBitsToFloat((int) (retreatLookKey ^ 0x7c1f1c76718cbb55L))),
                        new ConditionalTask<>(Entity2::isPassenger, createAvoidMovement()),
                        new PredicateCheck(8, PiglinAi::isHuntable)
                ),
                ComponentTypes.RETREATING
        );
    }

    /**
     * Builds a fresh four-way choice, each option weighted 1: a FindTargetBehavior for players,
     * one for piglins, one given only the float, and AlwaysAcceptingMap(30, 60). All three
     * FindTargetBehaviors share one float from lookChoiceKey.
     */
    private static ShuffledOneBehavior<Piglin> createAvoidMovement() {
        return new ShuffledOneBehavior<>(
                ImmutableList.of(
                        Pair.of(new FindTargetBehavior(EntityType.PLAYER, Float.intBitsToFloat((int) (lookChoiceKey ^ 0xc1582264f43a938eL))), 1),
                        Pair.of(new FindTargetBehavior(EntityType.PIGLIN, Float.intBitsToFloat((int) (lookChoiceKey ^ 0xc1582264f43a938eL))), 1),
                        Pair.of(new FindTargetBehavior(Float.intBitsToFloat((int) (lookChoiceKey ^ 0xc1582264f43a938eL))), 1),
                        Pair.of(new AlwaysAcceptingMap(30, 60), 1)
                )
        );
    }

    /**
     * Builds a fresh choice weighted 2, 2, 2 and 1. The three weight-2 options share a float from
     * strollChoiceKey, and the third is wrapped with isNotAdmiring, which holds while BARTERING is
     * absent.
     */
    private static ShuffledOneBehavior<Piglin> createIdleTargets() {
        return new ShuffledOneBehavior<>(
                ImmutableList.of(
                        Pair.of(new BaseSearcher(Float.intBitsToFloat((int) (strollChoiceKey ^ 0x872e9053cb4513abL))), 2),
                        Pair.of(ApproachTarget.create(EntityType.PIGLIN, 8, ComponentTypes.APPROACH_TARGET, Float.intBitsToFloat((int) (strollChoiceKey ^ 0x872e9053cb4513abL)), 2), 2),
                        Pair.of(new ConditionalTask<>(PiglinAi::isNotAdmiring, new ConditionalValueEffect(Float.intBitsToFloat((int) (strollChoiceKey ^ 0x872e9053cb4513abL)), 3)), 2),
                        Pair.of(new AlwaysAcceptingMap(30, 60), 1)
                )
        );
    }

    /**
     * Called for both IDLE and RIDE, each getting its own GoToPosTask toward ADMIRE_TARGET at
     * SPEED_FULL with 8 and false; CELEBRATE uses createForNonPlayer instead.
     */
    private static GoToPosTask<BlockPos> createAvoidMovement2() {
        return GoToPosTask.create(ComponentTypes.ADMIRE_TARGET, SPEED_FULL, 8, false);
    }

    /**
     * This and createAdmireMemory differ only in predicate, first memory and range. This one uses
     * isUsingItemFreely, NEAREST_MOB and ADMIRE_RANGE_B; the other uses isAttackableWithinRange,
     * AVOID_TARGET and ADMIRE_RANGE_A. Both name ATTACK_TARGET second.
     */
    private static TargetFilterTask<Piglin, LivingEntity> createStrafeTarget() {
        return new TargetFilterTask<>(
                Piglin::isUsingItemFreely,
                ComponentTypes.NEAREST_MOB,
                ComponentTypes.ATTACK_TARGET,
                ADMIRE_RANGE_B
        );
    }

    private static TargetFilterTask<Piglin, LivingEntity> createAdmireMemory() {
        return new TargetFilterTask<>(
                PiglinAi::isAttackableWithinRange,
                ComponentTypes.AVOID_TARGET,
                ComponentTypes.ATTACK_TARGET,
                ADMIRE_RANGE_A
        );
    }

    /**
     * setFirstAvailableActivity receives the activities in priority order WORK, FIGHT, CELEBRATE,
     * RIDE, RETREAT, IDLE, so IDLE comes last as the fallback entry.
     */
    protected static void updateActivities(Piglin piglin) {
        Brain brain = piglin.getBrainCache();
        // Captured before re-selection so the sound below plays only when the chosen activity
        // changes. null stands for no activity on either side, so a change from none to some
        // activity also plays a sound.
        Activity previousActivity = (Activity)brain.getNextActivity().orElse(null);
        brain.setFirstAvailableActivity(
                ImmutableList.of(Activity.WORK, Activity.FIGHT, Activity.CELEBRATE, Activity.RIDE, Activity.RETREAT, Activity.IDLE)
        );
        Activity currentActivity = (Activity)brain.getNextActivity().orElse(null);
        if (previousActivity != currentActivity) {
            getSoundForActivityOptional(piglin).ifPresent(piglin::playSoundEvent);
        }

        // Recomputed from ANGRY_AT on every call, so the aggressive flag drops on the first update
        // after that memory expires or is erased.
        piglin.setAggressive(brain.hasMemoryValue(ComponentTypes.ANGRY_AT));
        // updateRiding is called only while RETREATING is absent and isRidingPiglin holds.
        if (!brain.hasMemoryValue(ComponentTypes.RETREATING) && isRidingPiglin(piglin)) {
            piglin.updateRiding();
        }

        // This erase must stay before setCanPickUpLoot. After it, ITEM_PICKUP_COOLDOWN can be
        // present only while RIDE_TARGET is, so loot pickup is turned on only in that case.
        if (!brain.hasMemoryValue(ComponentTypes.RIDE_TARGET)) {
            brain.eraseMemory(ComponentTypes.ITEM_PICKUP_COOLDOWN);
        }

        piglin.setCanPickUpLoot(brain.hasMemoryValue(ComponentTypes.ITEM_PICKUP_COOLDOWN));
    }

    /**
     * False whenever the piglin itself fails isUsingItemFreely. Otherwise it is true only if the
     * vehicle is a Piglin or Hoglin that also passes isUsingItemFreely. A null vehicle fails both
     * instanceof tests and gives false.
     */
    private static boolean isRidingPiglin(Piglin piglin) {
        if (!piglin.isUsingItemFreely()) {
            return false;
        } else {
            Entity2 vehicle = piglin.getVehicle();
            return vehicle instanceof Piglin && ((Piglin)vehicle).isUsingItemFreely()
                    || vehicle instanceof Hoglin && ((Hoglin)vehicle).isUsingItemFreely();
        }
    }

    /**
     * A new piglin starts as if it had hunted recently, for a random time within HUNT_TIMER.
     */
    protected static void initMemories(Piglin piglin) {
        piglin.getBrainCache().setMemoryWithExpiry(ComponentTypes.HUNTED_RECENTLY, true, (long) HUNT_TIMER.sample(piglin.level.random));
    }

    /**
     * Stops movement first, then takes either the whole gold-nugget stack or one item via
     * takeItemToShoot. For nuggets, a stack of 5 reports 5 to onItemPickup and the entity is
     * discarded. The taken stack then goes to the first matching branch: gold items go to the
     * offhand and set HUNTING; melee weapons with no hunting cooldown set HUNTING_COOLDOWN;
     * anything else is stored or, failing that, thrown.
     */
    protected static void pickUpItem(Piglin piglin, ItemEntity itemEntity) {
        stopWalking(piglin);
        ItemStack stack;
        if (itemEntity.getItem().is(Items.goldNugget)) {
            piglin.onItemPickup(itemEntity, itemEntity.getItem().getCount());
            stack = itemEntity.getItem();
            itemEntity.discard();
        } else {
            piglin.onItemPickup(itemEntity, 1);
            stack = takeItemToShoot(itemEntity);
        }

        // GOLD_ITEM_PRESENT is erased before the item moves into the offhand.
        if (isGoldItem(stack)) {
            piglin.getBrainCache().eraseMemory(ComponentTypes.GOLD_ITEM_PRESENT);
            stopHoldingOffHand(piglin, stack);
            markAdmired(piglin);
        } else if (isMeleeWeapon(stack) && !hasHuntingCooldown(piglin)) {
            setAdmiringDisabledAndDrop(piglin);
        } else if (!piglin.tryPickUpItem(stack)) {
            throwItem(piglin, stack);
        }
    }

    /**
     * The old offhand item is spawned into the world before equipOffhand. In the reverse order,
     * getItemInHand would return the new stack and the old one would be lost.
     */
    private static void stopHoldingOffHand(Piglin piglin, ItemStack stack) {
        if (isHoldingOffhandItem(piglin)) {
            piglin.spawnAtLocation(piglin.getItemInHand(Hand.OFF_HAND));
        }

        piglin.equipOffhand(stack);
    }

    /**
     * Takes one item off the entity's stack with split(1). Whatever split leaves behind decides
     * the rest: nothing left discards the entity, otherwise setItem gives the remainder back to
     * it.
     */
    private static ItemStack takeItemToShoot(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        ItemStack single = stack.split(1);
        if (stack.isEmpty()) {
            itemEntity.discard();
        } else {
            itemEntity.setItem(stack);
        }

        return single;
    }

    /**
     * Empties the offhand before deciding where its old content goes. When isUsingItemFreely is
     * false, a gold ingot with shouldLiquidify true is replaced by thrown barter loot, and any
     * non-ingot item is stored or thrown. When it is true, the item is offered to the inventory.
     * If that fails, the current main-hand item is thrown and the old offhand item moves to the
     * main hand.
     */
    protected static void dropOffhandItem(Piglin piglin, boolean shouldLiquidify) {
        ItemStack offhand = piglin.getItemInHand(Hand.OFF_HAND);
        piglin.setItemInHand(Hand.OFF_HAND, ItemStack.EMPTY);
        if (!piglin.isUsingItemFreely()) {
            boolean admired = isAdmiredItem(offhand);
            if (shouldLiquidify && admired) {
                throwItems(piglin, getBarterLoot(piglin));
            } else if (!admired) {
                if (!piglin.tryPickUpItem(offhand)) {
                    throwItem(piglin, offhand);
                }
            }
        } else {
            if (!piglin.tryPickUpItem(offhand)) {
                ItemStack mainHand = piglin.getMainHandItem();
                // A gold main-hand item goes through throwItem, which passes it through
                // storeInInventory first; any other item is thrown as it is.
                if (isGoldItem(mainHand)) {
                    throwItem(piglin, mainHand);
                } else {
                    throwItems(piglin, Collections.singletonList(mainHand));
                }

                piglin.equipMainHand(offhand);
            }
        }
    }

    /**
     * Acts only while HUNTING is set and the offhand holds something; it spawns the item before
     * clearing the slot for the same reason as stopHoldingOffHand.
     */
    protected static void putOffhandItem(Piglin piglin) {
        if (isCelebrating(piglin) && !piglin.getOffHandItem().isEmpty()) {
            piglin.spawnAtLocation(piglin.getOffHandItem());
            piglin.setItemInHand(Hand.OFF_HAND, ItemStack.EMPTY);
        }
    }

    /**
     * The stack thrown is whatever storeInInventory returns, and it always goes toward
     * getPickupPosition, never toward a THROW_TARGET player.
     */
    private static void throwItem(Piglin piglin, ItemStack stack) {
        throwItemsDefault(piglin, Collections.singletonList(piglin.storeInInventory(stack)));
    }

    /**
     * A THROW_TARGET memory sends the stacks toward that player's position; without one they go to
     * getPickupPosition.
     */
    private static void throwItems(Piglin piglin, List<ItemStack> stacks) {
        Optional target = piglin.getBrainCache().getMemory(ComponentTypes.THROW_TARGET);
        if (target.isPresent()) {
            throwItemsTowards(piglin, (PlayerEntity)target.get(), stacks);
        } else {
            throwItemsDefault(piglin, stacks);
        }
    }

    private static void throwItemsDefault(Piglin piglin, List<ItemStack> stacks) {
        throwItemsWithVelocity(piglin, stacks, getPickupPosition(piglin));
    }

    private static void throwItemsTowards(Piglin piglin, PlayerEntity player, List<ItemStack> stacks) {
        throwItemsWithVelocity(piglin, stacks, player.position());
    }

    /**
     * An empty list returns with no hand swing. Otherwise one offhand swing covers every stack,
     * each aimed 1.0 above the target on the y axis.
     */
    private static void throwItemsWithVelocity(Piglin piglin, List<ItemStack> stacks, Vec32 target) {
        if (!stacks.isEmpty()) {
            piglin.swingHand(Hand.OFF_HAND);

            for (ItemStack stack : stacks) {
                EntityUtil.throwItem(piglin, stack, target.add(0.0, 1.0, 0.0));
            }
        }
    }

    /**
     * Rolls the bartering loot table with this piglin as THIS_ENTITY and the level's random. The
     * cast requires piglin.level to be a ServerLevel, otherwise a ClassCastException is thrown,
     * and getServer() must return non-null.
     */
    private static List<ItemStack> getBarterLoot(Piglin piglin) {
        return piglin.level.getServer().getLootTables().get(LootTables.PIGLIN_BARTERING).getRandomItems(new LootContext.Builder((ServerLevel)piglin.level).withParameter(LootContextParams.THIS_ENTITY, piglin).withRandom(piglin.level.random).create(LootContextParamSets.PIGLIN_BARTER));
    }

    /**
     * Only hoglins can pass. Each call seeds a new Random with the game time, so piglins that
     * roll in the same tick get the same result.
     */
    private static boolean rollAdmireChance(LivingEntity entity, LivingEntity target) {
        EntityType type = target.getType();
        if (type != EntityType.HOGLIN) {
            return false;
        } else {
            // The threshold is admireChanceKey XOR a constant, cast to int and read as float bits.
            return new Random(entity.level.getGameTime()).nextFloat() < Float.intBitsToFloat((int) (admireChanceKey ^ 0xedfd70eabced115eL));
        }
    }

    /**
     * The checks run in order and the first match decides. A gold ingot hits the isAdmiredItem
     * branch and needs only canStoreInOffhandNow, never inventory room, because that branch comes
     * before the isGoldItem test. A gold nugget needs only inventory room. A MELEE_WEAPONS item
     * needs no HUNTING_COOLDOWN and room. Any other gold item needs both offhand availability and
     * room.
     */
    protected static boolean wantsToPickUp(Piglin piglin, ItemStack stack) {
        if (piglin.isUsingItemFreely() && stack.is(ItemTags.PIGLIN_HOSTILE_ITEMS)) {
            return false;
        } else if (stack.is(ItemTags.NEVER_PICKUP)) {
            return false;
        } else if (wasRecentlyHitByPlayer(piglin) && piglin.getBrainCache().hasMemoryValue(ComponentTypes.ANGRY_AT)) {
            // Refusal here needs both RECENTLY_HIT_BY_PLAYER and ANGRY_AT; either one alone lets
            // the later checks decide.
            return false;
        } else if (isAdmiredItem(stack)) {
            return canStoreInOffhandNow(piglin);
        } else {
            boolean canStore = piglin.canStoreInInventory(stack);
            if (stack.is(Items.goldNugget)) {
                return canStore;
            } else if (isMeleeWeapon(stack)) {
                return !hasHuntingCooldown(piglin) && canStore;
            } else if (!isGoldItem(stack)) {
                // Non-gold items reaching this point are judged by canReplaceCurrentItem, not by
                // inventory room.
                return piglin.canReplaceCurrentItem(stack);
            } else {
                return canStoreInOffhandNow(piglin) && canStore;
            }
        }
    }

    protected static boolean isGoldItem(ItemStack stack) {
        return stack.is(ItemTags.GOLD_ITEMS);
    }

    /**
     * Non-mob entities give false. For a MobEntity the result is true once any condition holds,
     * checked left to right: it fails isUsingItemFreely, it is dead, the piglin is avoiding, the
     * mob is avoiding, or it is a piglin with no vehicle. RETREAT's PredicateCheck uses it.
     */
    private static boolean isHuntable(Piglin piglin, Entity2 entity) {
        if (!(entity instanceof MobEntity)) {
            return false;
        } else {
            MobEntity mob = (MobEntity)entity;
            return !mob.isUsingItemFreely()
                    || !mob.isAlive()
                    || isAvoiding(piglin)
                    || isAvoiding(mob)
                    || mob instanceof Piglin && mob.getVehicle() == null;
        }
    }

    /**
     * Compares by reference against getAttackTarget's pick; when that pick is empty the result is
     * false.
     */
    private static boolean isFirstTargetHere(Piglin piglin, LivingEntity entity) {
        return getAttackTarget(piglin).filter(target -> target == entity).isPresent();
    }

    /**
     * Needs an AVOID_TARGET memory; without it the result is false. The range is the full 64 bits
     * of avoidRangeKey XOR a constant, read by longBitsToDouble, so no cast truncates it.
     */
    private static boolean isAttackableWithinRange(Piglin piglin) {
        Brain brain = piglin.getBrainCache();
        if (brain.hasMemoryValue(ComponentTypes.AVOID_TARGET)) {
            LivingEntity avoidTarget = (LivingEntity)brain.getMemory(ComponentTypes.AVOID_TARGET).get();
            return piglin.isWithinRange(avoidTarget, Double.longBitsToDouble(avoidRangeKey ^ 0xa1845e7cab9aa11eL));
        } else {
            return false;
        }
    }

    /**
     * Returns empty whenever the AVOID_TARGET entity is within range. Otherwise sources are tried
     * in order: the ANGRY_AT entity if isCompatiblePair holds, then NEAREST_PLAYER only while
     * HUNTED_RECENTLY is set, then NEAREST_MOB, then NEAREST_ENEMY only if isBlockedPair holds.
     * For example, without HUNTED_RECENTLY a present NEAREST_PLAYER is skipped and NEAREST_MOB
     * wins if set.
     */
    private static Optional<? extends LivingEntity> getAttackTarget(Piglin piglin) {
        Brain brain = piglin.getBrainCache();
        if (isAttackableWithinRange(piglin)) {
            return Optional.empty();
        } else {
            // ANGRY_AT holds a UUID, as setAngerTarget stores target.getUuid(), so the entity has
            // to be looked up.
            Optional attacker = EntityUtil.findEntityByUuid(piglin, ComponentTypes.ANGRY_AT);
            if (attacker.isPresent() && TimedTask2.isCompatiblePair(piglin, (LivingEntity)attacker.get())) {
                return attacker;
            } else {
                if (brain.hasMemoryValue(ComponentTypes.HUNTED_RECENTLY)) {
                    Optional nearestPlayer = brain.getMemory(ComponentTypes.NEAREST_PLAYER);
                    if (nearestPlayer.isPresent()) {
                        return nearestPlayer;
                    }
                }

                Optional nearestMob = brain.getMemory(ComponentTypes.NEAREST_MOB);
                if (nearestMob.isPresent()) {
                    return nearestMob;
                } else {
                    Optional nearestEnemy = brain.getMemory(ComponentTypes.NEAREST_ENEMY);
                    return nearestEnemy.isPresent() && TimedTask2.isBlockedPair(piglin, (LivingEntity)nearestEnemy.get()) ? nearestEnemy : Optional.empty();
                }
            }
        }
    }

    /**
     * Searches the player's bounding box grown by a radius from angerRadiusKey. Only piglins whose
     * IDLE activity is active respond, and when onlyIfTargeted is true only those already
     * targeting this player. With MOB_GRIEFING on, setTarget may choose the piglin's own nearest
     * player instead of this one; with it off, anger goes straight to this player.
     */
    public static void angerNearbyPiglins(PlayerEntity player, boolean onlyIfTargeted) {
        List<Piglin> nearby = player.level.getEntitiesOfClass(Piglin.class, player.getBoundingBox().inflate(Double.longBitsToDouble(angerRadiusKey ^ 0xb5ff8d2086e65d1dL)));
        nearby.stream()
                .filter(PiglinAi::isInIdleActivity)
                .filter(piglin -> !onlyIfTargeted || EntityUtil.isTargetingEntity(piglin, player))
                .forEach(piglin -> {
                    if (piglin.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                        setTarget(piglin, player);
                    } else {
                        setAngerTarget(piglin, player);
                    }
                });
    }

    /**
     * One item is split off the player's hand stack into the piglin's offhand, dropping any old
     * offhand item. Then HUNTING is set and movement stops. CONSUME is returned only on this path;
     * PASS leaves the player's stack untouched.
     */
    public static InteractionResult interactWithItem(Piglin piglin, PlayerEntity player, Hand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (canPickUpItem(piglin, stack)) {
            stopHoldingOffHand(piglin, stack.split(1));
            markAdmired(piglin);
            stopWalking(piglin);
            return InteractionResult.CONSUME;
        } else {
            return InteractionResult.PASS;
        }
    }

    /**
     * All four conditions must hold: no RECENTLY_HIT_BY_PLAYER, no HUNTING, not isUsingItemFreely,
     * and the stack is ADMIRING_ITEM. So a second offering is refused while the HUNTING set by the
     * first is still live.
     */
    protected static boolean canPickUpItem(Piglin piglin, ItemStack stack) {
        return !wasRecentlyHitByPlayer(piglin) && !isCelebrating(piglin) && !piglin.isUsingItemFreely() && isAdmiredItem(stack);
    }

    /**
     * Hits from other piglins are ignored entirely. For other attackers, the offhand is dropped
     * without bartering; RIDE_TARGET, ITEM_PICKUP_COOLDOWN and HUNTING are cleared; a player hit
     * sets RECENTLY_HIT_BY_PLAYER. Then exactly one response runs: take the attacker as
     * ATTACK_TARGET when isUsingItemFreely holds, hold a hoglin as ATTACK_TARGET when the hunt
     * limit is reached, or otherwise tryRetaliate.
     */
    protected static void retaliateAgainst(Piglin piglin, LivingEntity attacker) {
        if (!(attacker instanceof Piglin)) {
            if (isHoldingOffhandItem(piglin)) {
                dropOffhandItem(piglin, false);
            }

            Brain brain = piglin.getBrainCache();
            brain.eraseMemory(ComponentTypes.RIDE_TARGET);
            brain.eraseMemory(ComponentTypes.ITEM_PICKUP_COOLDOWN);
            brain.eraseMemory(ComponentTypes.HUNTING);
            if (attacker instanceof PlayerEntity) {
                // The expiry is hitByPlayerExpiryKey XOR a constant used directly as a long, with
                // no float or double reinterpretation.
                brain.setMemoryWithExpiry(ComponentTypes.RECENTLY_HIT_BY_PLAYER, true, hitByPlayerExpiryKey ^ 0xccf751b5807d831L);
            }

            // An existing ATTACK_TARGET of a different entity type from the attacker is dropped;
            // one of the same type is kept.
            getAdmiredItem(piglin).ifPresent(target -> {
                if (target.getType() != attacker.getType()) {
                    brain.eraseMemory(ComponentTypes.ATTACK_TARGET);
                }
            });
            if (piglin.isUsingItemFreely()) {
                brain.setMemoryWithExpiry(ComponentTypes.ATTACK_TARGET, attacker, attackTargetExpiryKey ^ 0xccf751b5807d831L);
                if (TimedTask2.isCompatiblePair(piglin, attacker)) {
                    alertAdults(piglin, attacker);
                }
            } else if (attacker.getType() == EntityType.HOGLIN && hasReachedHuntLimit(piglin)) {
                // Reached only when isUsingItemFreely is false. A hoglin attacker with
                // hasReachedHuntLimit true makes this piglin, and its nearby Piglin adults, hold
                // it as ATTACK_TARGET instead of becoming angry.
                admireItem(piglin, attacker);
                retaliateNearbyPiglins(piglin, attacker);
            } else {
                tryRetaliate(piglin, attacker);
            }
        }
    }

    /**
     * Does nothing while CELEBRATE is active, when isCompatiblePair fails, or when
     * EntityUtil.farther reports the target beyond the range from retaliateRangeKey. A player
     * target under MOB_GRIEFING goes through setTarget and alertAdultsToTarget, so nearby piglins
     * turn on their own nearest players. Other targets go through setAngerTarget and are shared
     * with alertAdults.
     */
    protected static void tryRetaliate(AbstractZombifiableMob mob, LivingEntity target) {
        if (!mob.getBrainCache().isActive(Activity.CELEBRATE)) {
            if (TimedTask2.isCompatiblePair(mob, target)) {
                if (!EntityUtil.farther(mob, target, Double.longBitsToDouble(retaliateRangeKey ^ 0x16953c7b01846b58L))) {
                    if (target.getType() == EntityType.PLAYER && mob.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                        setTarget(mob, target);
                        alertAdultsToTarget(mob);
                    } else {
                        setAngerTarget(mob, target);
                        alertAdults(mob, target);
                    }
                }
            }
        }
    }

    /**
     * Empty when the brain has no next activity.
     */
    public static Optional<IdentifierHolder> getSoundForActivityOptional(Piglin piglin) {
        return piglin.getBrainCache().getNextActivity().map(activity -> getSoundForActivity(piglin, activity));
    }

    /**
     * Branch order decides the sound. FIGHT always wins; after that, updateActiveItem is called,
     * so it runs for every non-FIGHT activity before any later test. For example, a WORK piglin
     * for which updateActiveItem returns true plays PIGLIN_JEALOUS, not ADMIRING_ITEM.
     */
    private static IdentifierHolder getSoundForActivity(Piglin piglin, Activity activity) {
        if (activity == Activity.FIGHT) {
            return SoundEvents.PIGLIN_ANGRY;
        } else if (piglin.updateActiveItem()) {
            return SoundEvents.PIGLIN_JEALOUS;
        } else if (activity == Activity.CELEBRATE && isHoldingLovedItem(piglin)) {
            return SoundEvents.PIGLIN_JEALOUS;
        } else if (activity == Activity.WORK) {
            return SoundEvents.ADMIRING_ITEM;
        } else if (activity == Activity.RIDE) {
            return SoundEvents.PIGLIN_RIDE;
        } else if (isBartering(piglin)) {
            return SoundEvents.PIGLIN_CELEBRATE;
        } else {
            return hasAdmireTarget(piglin) ? SoundEvents.PIGLIN_JEALOUS : SoundEvents.PIGLIN_AMBIENT;
        }
    }

    /**
     * True only with an ATTACK_TARGET within the range from lovedItemRangeKey; the range test is
     * called on the target, with the piglin as argument.
     */
    private static boolean isHoldingLovedItem(Piglin piglin) {
        Brain brain = piglin.getBrainCache();
        return brain.hasMemoryValue(ComponentTypes.ATTACK_TARGET)
                && ((LivingEntity)brain.getMemory(ComponentTypes.ATTACK_TARGET).get()).isWithinRange(piglin, Double.longBitsToDouble(lovedItemRangeKey ^ 0xad98694fec90a12dL));
    }

    /**
     * True if this piglin or any entry in its NEARBY_ADULT_PIGLINS memory has ADMIRING_DISABLED.
     * An absent memory yields an empty list, and then only the piglin's own memory counts.
     */
    protected static boolean isHoldingSpecialItem(Piglin piglin) {
        return piglin.getBrainCache().hasMemoryValue(ComponentTypes.ADMIRING_DISABLED)
                || getNearbyAdults(piglin).stream().anyMatch(adult -> adult.getBrainCache().hasMemoryValue(ComponentTypes.ADMIRING_DISABLED));
    }

    /**
     * getNearbyAdults reads NEARBY_ADULT_PIGLINS and getNearbyAdultsOf reads NEARBY_PIGLINS. Both
     * fall back to an empty immutable list, so callers iterate without a null check.
     */
    private static List<AbstractZombifiableMob> getNearbyAdults(Piglin piglin) {
        return piglin.getBrainCache().getMemory(ComponentTypes.NEARBY_ADULT_PIGLINS).orElse(ImmutableList.of());
    }

    private static List<AbstractZombifiableMob> getNearbyAdultsOf(AbstractZombifiableMob mob) {
        return mob.getBrainCache().getMemory(ComponentTypes.NEARBY_PIGLINS).orElse(ImmutableList.of());
    }

    /**
     * Scans hand and armor items and returns true at the first ArmorItem whose material is
     * ArmorMaterials.GOLD; non-armor items never count, gold or not.
     */
    public static boolean hasGoldIngot(LivingEntity entity) {
        for (ItemStack stack : entity.getHandAndArmorItems()) {
            Item item = stack.getItem();
            if (item instanceof ArmorItem && ((ArmorItem)item).getMaterial() == ArmorMaterials.GOLD) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears ANGER_TIMER along with stopping navigation; pickUpItem and interactWithItem call it
     * before handling the item.
     */
    private static void stopWalking(Piglin piglin) {
        piglin.getBrainCache().eraseMemory(ComponentTypes.ANGER_TIMER);
        piglin.getNavigation().stop();
    }

    /**
     * The inner TargetFilterTask gets isUsingItemFreely, RANGE_TARGET, RETREATING and
     * CELEBRATE_TIMER, and RunSometimesGoal wraps it with ADMIRE_TIMER. RETREATING is also the
     * memory RETREAT is registered with.
     */
    private static RunSometimesGoal<Piglin> createRetreatTask() {
        return new RunSometimesGoal<>(new TargetFilterTask<>(Piglin::isUsingItemFreely, ComponentTypes.RANGE_TARGET, ComponentTypes.RETREATING, CELEBRATE_TIMER), ADMIRE_TIMER);
    }

    /**
     * Non-hoglin targets go to every nearby piglin; a hoglin goes only to adults that canConvert
     * while the hoglin canBeHunted. The (Hoglin) cast runs only when the first operand is false,
     * so only on a hoglin target.
     */
    protected static void alertAdults(AbstractZombifiableMob mob, LivingEntity target) {
        getNearbyAdultsOf(mob).forEach(adult -> {
            if (target.getType() != EntityType.HOGLIN || adult.canConvert() && ((Hoglin)target).canBeHunted()) {
                updateTarget(adult, target);
            }
        });
    }

    /**
     * Each nearby piglin gets angry at its own NEAREST_PLAYER, if it has one, not at the caller's
     * target.
     */
    protected static void alertAdultsToTarget(AbstractZombifiableMob mob) {
        getNearbyAdultsOf(mob).forEach(adult -> getRetreatTarget(adult).ifPresent(player -> setAngerTarget(adult, player)));
    }

    /**
     * Applies startAdmiring, which sets ADMIRING_DISABLED, to each entry of NEARBY_ADULT_PIGLINS.
     */
    protected static void startAdmiringNearbyPiglins(Piglin piglin) {
        getNearbyAdults(piglin).forEach(PiglinAi::startAdmiring);
    }

    /**
     * Does nothing unless isCompatiblePair holds. Otherwise it clears CANT_REACH_TARGET and stores
     * the target's UUID in ANGRY_AT with an expiry from angerExpiryKey. A player target under
     * MOB_GRIEFING also sets HUNTED_RECENTLY for the same length, which lets getAttackTarget fall
     * back to NEAREST_PLAYER.
     */
    protected static void setAngerTarget(AbstractZombifiableMob mob, LivingEntity target) {
        if (TimedTask2.isCompatiblePair(mob, target)) {
            mob.getBrainCache().eraseMemory(ComponentTypes.CANT_REACH_TARGET);
            mob.getBrainCache().setMemoryWithExpiry(ComponentTypes.ANGRY_AT, target.getUuid(), angerExpiryKey ^ 0x9b9ab185c8d0bfb9L);
            // A hoglin target together with canConvert also sets ADMIRING_DISABLED via
            // startAdmiring.
            if (target.getType() == EntityType.HOGLIN && mob.canConvert()) {
                startAdmiring(mob);
            }

            if (target.getType() == EntityType.PLAYER && mob.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                mob.getBrainCache().setMemoryWithExpiry(ComponentTypes.HUNTED_RECENTLY, true, angerExpiryKey ^ 0x9b9ab185c8d0bfb9L);
            }
        }
    }

    /**
     * Prefers the mob's NEAREST_PLAYER over the given target, so whenever a nearest player is
     * known, the given target is ignored.
     */
    private static void setTarget(AbstractZombifiableMob mob, LivingEntity target) {
        Optional player = getRetreatTarget(mob);
        if (player.isPresent()) {
            setAngerTarget(mob, (LivingEntity)player.get());
        } else {
            setAngerTarget(mob, target);
        }
    }

    /**
     * Uses EntityUtil.nearerOf to choose between the current anger target and the new one, and
     * rewrites ANGRY_AT only when there was none or the choice differs. If nearerOf returns the
     * current target, nothing is written and its expiry is not renewed.
     */
    private static void updateTarget(AbstractZombifiableMob mob, LivingEntity target) {
        Optional current = getAngerTarget(mob);
        target = EntityUtil.nearerOf(mob, current, target);
        if (!current.isPresent() || current.get() != target) {
            setAngerTarget(mob, target);
        }
    }

    /**
     * Resolves the ANGRY_AT UUID to a LivingEntity through EntityUtil.findEntityByUuid.
     */
    private static Optional<LivingEntity> getAngerTarget(AbstractZombifiableMob mob) {
        return EntityUtil.findEntityByUuid(mob, ComponentTypes.ANGRY_AT);
    }

    /**
     * Reads ATTACK_TARGET, empty when it has no value; retaliateAgainst uses it to compare entity
     * types with the attacker.
     */
    public static Optional<LivingEntity> getAdmiredItem(Piglin piglin) {
        return piglin.getBrainCache().hasMemoryValue(ComponentTypes.ATTACK_TARGET) ? piglin.getBrainCache().getMemory(ComponentTypes.ATTACK_TARGET) : Optional.empty();
    }

    /**
     * Reads NEAREST_PLAYER; setTarget and alertAdultsToTarget use it to redirect anger to a
     * player.
     */
    public static Optional<PlayerEntity> getRetreatTarget(AbstractZombifiableMob mob) {
        return mob.getBrainCache().hasMemoryValue(ComponentTypes.NEAREST_PLAYER)
                ? mob.getBrainCache().getMemory(ComponentTypes.NEAREST_PLAYER)
                : Optional.empty();
    }

    /**
     * Only entries that are Piglin instances are updated, since setCurrentTarget takes a Piglin.
     */
    private static void retaliateNearbyPiglins(Piglin piglin, LivingEntity target) {
        getNearbyAdults(piglin).stream().filter(adult -> adult instanceof Piglin).forEach(adult -> setCurrentTarget((Piglin)adult, target));
    }

    /**
     * Chooses among three candidates with two nearerOf calls: the existing ATTACK_TARGET against
     * the new target, then NEAREST_ATTACKER against that winner. The final choice goes to
     * admireItem.
     */
    private static void setCurrentTarget(Piglin piglin, LivingEntity target) {
        Brain brain = piglin.getBrainCache();
        target = EntityUtil.nearerOf(piglin, brain.getMemory(ComponentTypes.ATTACK_TARGET), target);
        target = EntityUtil.nearerOf(piglin, brain.getMemory(ComponentTypes.NEAREST_ATTACKER), target);
        admireItem(piglin, target);
    }

    /**
     * No ATTACK_TARGET gives true. A hoglin target gives canNotHunt; a zombified piglin or zoglin
     * gives true unless it is also the AVOID_TARGET; any other type gives false. CELEBRATE pairs
     * this with ATTACK_TARGET.
     */
    private static boolean isAdmiringAttackable(Piglin piglin) {
        Brain brain = piglin.getBrainCache();
        if (!brain.hasMemoryValue(ComponentTypes.ATTACK_TARGET)) {
            return true;
        } else {
            LivingEntity target = (LivingEntity)brain.getMemory(ComponentTypes.ATTACK_TARGET).get();
            EntityType type = target.getType();
            if (type == EntityType.HOGLIN) {
                return canNotHunt(piglin);
            } else if (isHuntableType(type)) {
                return !brain.matchesMemory(ComponentTypes.AVOID_TARGET, target);
            } else {
                return false;
            }
        }
    }

    private static boolean canNotHunt(Piglin piglin) {
        return !hasReachedHuntLimit(piglin);
    }

    /**
     * The tally is HUNT_TALLY plus one, and count must exceed it. With HUNT_TALLY 2 and HUNT_COUNT
     * 4, 4 > 3 gives true; with count 3 it gives false. With both memories absent, 0 > 1 gives
     * false.
     */
    private static boolean hasReachedHuntLimit(Piglin piglin) {
        int tally = piglin.getBrainCache().getMemory(ComponentTypes.HUNT_TALLY).orElse(0) + 1;
        int count = piglin.getBrainCache().getMemory(ComponentTypes.HUNT_COUNT).orElse(0);
        return count > tally;
    }

    /**
     * Clears NEAREST_ATTACKER, ANGRY_AT and ANGER_TIMER before setting ATTACK_TARGET with a
     * HUNT_TIMER expiry, then sets ADMIRING_DISABLED. With ANGRY_AT gone, the next
     * updateActivities call clears the aggressive flag.
     */
    private static void admireItem(Piglin piglin, LivingEntity target) {
        piglin.getBrainCache().eraseMemory(ComponentTypes.NEAREST_ATTACKER);
        piglin.getBrainCache().eraseMemory(ComponentTypes.ANGRY_AT);
        piglin.getBrainCache().eraseMemory(ComponentTypes.ANGER_TIMER);
        piglin.getBrainCache().setMemoryWithExpiry(ComponentTypes.ATTACK_TARGET, target, HUNT_TIMER.sample(piglin.level.random));
        startAdmiring(piglin);
    }

    /**
     * Same expiry source as setAdmiringDisabled, but takes any AbstractZombifiableMob, the type
     * setAngerTarget works with.
     */
    protected static void startAdmiring(AbstractZombifiableMob mob) {
        mob.getBrainCache().setMemoryWithExpiry(ComponentTypes.ADMIRING_DISABLED, true, RETREAT_TIMER.sample(mob.level.random));
    }

    /**
     * Same test as isBartering, typed for Piglin.
     */
    private static boolean isPiglinBartering(Piglin piglin) {
        return piglin.getBrainCache().hasMemoryValue(ComponentTypes.BARTERING);
    }

    /**
     * Sets only HUNTING_COOLDOWN, with an expiry from huntingCooldownExpiryKey. While it lasts,
     * hasHuntingCooldown is true, so wantsToPickUp refuses melee weapons and pickUpItem sends them
     * down the store-or-throw path.
     */
    private static void setAdmiringDisabledAndDrop(Piglin piglin) {
        piglin.getBrainCache().setMemoryWithExpiry(ComponentTypes.HUNTING_COOLDOWN, true, huntingCooldownExpiryKey ^ 0x2edbb40b050ab59fL);
    }

    /**
     * Asks SurfaceFinder for a position with 4 and 2; a null answer falls back to the piglin's own
     * position.
     */
    private static Vec32 getPickupPosition(Piglin piglin) {
        Vec32 position = SurfaceFinder.findSafePosition(piglin, 4, 2);
        return position == null ? piglin.position() : position;
    }

    private static boolean hasHuntingCooldown(Piglin piglin) {
        return piglin.getBrainCache().hasMemoryValue(ComponentTypes.HUNTING_COOLDOWN);
    }

    /**
     * angerNearbyPiglins uses this as its first filter, so only piglins whose IDLE activity is
     * active respond.
     */
    protected static boolean isInIdleActivity(AbstractZombifiableMob mob) {
        return mob.getBrainCache().isActive(Activity.IDLE);
    }

    private static boolean isHoldingWeapon(LivingEntity entity) {
        return entity.isHolding(Items.weapon);
    }

    /**
     * Sets HUNTING with an expiry from huntingExpiryKey; isCelebrating reads the same memory, and
     * retaliateAgainst erases it.
     */
    private static void markAdmired(LivingEntity entity) {
        entity.getBrainCache().setMemoryWithExpiry(ComponentTypes.HUNTING, true, huntingExpiryKey ^ 0x45f7824710937d4dL);
    }

    private static boolean isCelebrating(Piglin piglin) {
        return piglin.getBrainCache().hasMemoryValue(ComponentTypes.HUNTING);
    }

    /**
     * Matches only ADMIRING_ITEM, a narrower test than isGoldItem's tag.
     */
    private static boolean isAdmiredItem(ItemStack stack) {
        return stack.is(ADMIRING_ITEM);
    }

    private static boolean isMeleeWeapon(ItemStack stack) {
        return stack.is(ItemTags.MELEE_WEAPONS);
    }

    private static boolean hasAdmireTarget(Piglin piglin) {
        return piglin.getBrainCache().hasMemoryValue(ComponentTypes.ADMIRE_TARGET);
    }

    private static boolean isBartering(LivingEntity entity) {
        return entity.getBrainCache().hasMemoryValue(ComponentTypes.BARTERING);
    }

    /**
     * Serves as the condition in createIdleTargets.
     */
    private static boolean isNotAdmiring(LivingEntity entity) {
        return !isBartering(entity);
    }

    /**
     * Non-player entities always give false; a player needs some item matching isGoldItem.
     */
    public static boolean isHoldingGoldItem(LivingEntity entity) {
        return entity.getType() == EntityType.PLAYER && entity.hasItemMatching(PiglinAi::isGoldItem);
    }

    private static boolean wasRecentlyHitByPlayer(Piglin piglin) {
        return piglin.getBrainCache().hasMemoryValue(ComponentTypes.RECENTLY_HIT_BY_PLAYER);
    }

    /**
     * Reads CELEBRATING; isHuntable calls it for both the piglin and the other mob.
     */
    private static boolean isAvoiding(LivingEntity entity) {
        return entity.getBrainCache().hasMemoryValue(ComponentTypes.CELEBRATING);
    }

    private static boolean isHoldingOffhandItem(Piglin piglin) {
        return !piglin.getOffHandItem().isEmpty();
    }

    /**
     * True for an empty offhand or a non-gold one; false only when a GOLD_ITEMS item already fills
     * it.
     */
    private static boolean canStoreInOffhandNow(Piglin piglin) {
        return piglin.getOffHandItem().isEmpty() || !isGoldItem(piglin.getOffHandItem());
    }

    /**
     * Only zombified piglins and zoglins; isAdmiringAttackable handles hoglins in a separate
     * branch.
     */
    public static boolean isHuntableType(EntityType<?> type) {
        return type == EntityType.ZOMBIFIED_PIGLIN || type == EntityType.ZOGLIN;
    }
}
