/*
 * Configures and drives the brain of a PiglinBruteEntity. addDefaultTasks registers IDLE, WORK and
 * MEET activities, with IDLE as the core activity and WORK as the default; refreshActivity then
 * picks between MEET and WORK, with MEET first, and copies the ANGRY memory into the aggressive
 * flag. Target choice runs through findBestTarget: the entity behind a stored attack UUID if
 * compatible, else the nearest attacker within a decoded range, else the fallback memory. The MEET
 * targeting task gets a predicate that is true once its target no longer matches that choice.
 * setTarget and updateMemories write memories these tasks later read, and tuning numbers are
 * decoded from the SEED_ fields at each use.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;

public class VillageBehaviors {
   private static final int MAX_TICKS = 600;
   private static final int WAIT_TICKS = 20;
   private static final double CHANCE_PER_TICK = 0.0125;
   private static final int SEARCH_RADIUS = 8;
   private static final int RANGE = 8;
   private static final double HALF_RANGE = 12.0;
   private static final float SPEED = 0.6F;
   private static final int PRIORITY = 2;
   private static final int COOLDOWN = 100;
   private static final int MAX_GROUP = 5;
   // Encoded constant bits, decoded with XOR where used.
   public static volatile long SEED_G;
   public static volatile long SEED_A;
   public static volatile long SEED_H;
   public static volatile long SEED_B;
   public static volatile long SEED_F = 1960701180552623647L;

   static {
      SEED_B = 1283015497646253048L;
      SEED_H = -500317972973681600L;
      SEED_A = 1763719929139053728L;
      SEED_G = 7150501365766350195L;
   }

   protected static Brain<?> addDefaultTasks(PiglinBruteEntity piglin, Brain<PiglinBruteEntity> brain) {
      addIdleTasks(piglin, brain);
      addWorkTasks(piglin, brain);
      addMeetTasks(piglin, brain);
      // All three activities are added before the core and default activities are set and applied.
      brain.setCoreActivities(ImmutableSet.of(Activity.IDLE));
      brain.setDefaultActivity(Activity.WORK);
      brain.updateDefaultActivity();
      return brain;
   }

   protected static void updateMemories(PiglinBruteEntity piglin) {
      // Dimension is stored with the block position; this is the LAST_KNOWN_POS that the
      // StrollToPoi and TimedReplacement entries in createFoodItems read.
      DimensionPos pos = DimensionPos.of(piglin.level.dimension(), piglin.getBlockPos());
      piglin.getBrainCache().setMemory(ComponentTypes.LAST_KNOWN_POS, pos);
   }

   private static void addIdleTasks(PiglinBruteEntity piglin, Brain<PiglinBruteEntity> brain) {
      brain.addActivity(Activity.IDLE, 0, ImmutableList.of(
         new MemoryBehavior(45, 90), new ApproachTargetGoal4(), new MemorySharingTask(), new ForgetTargetTask<>()
      ));
   }

   private static void addWorkTasks(PiglinBruteEntity piglin, Brain<PiglinBruteEntity> brain) {
      // WORK combines walking toward findBestTarget, one pick from each of two weighted pools, and
      // a player ProximityTrigger given 4, all at priority 10.
      brain.addActivity(
         Activity.WORK,
         10,
         ImmutableList.of(
            new SetWalkTargetTask<>(VillageBehaviors::findBestTarget),
            createWantedItems(),
            createFoodItems(),
            new ProximityTrigger(EntityType.PLAYER, 4)
         )
      );
   }

   private static void addMeetTasks(PiglinBruteEntity piglin, Brain<PiglinBruteEntity> brain) {
      // MEET is registered together with the ANGRY memory, the same memory refreshActivity turns
      // into the aggressive flag.
      brain.addActivityWithMemory(Activity.MEET, 10, ImmutableList.of(new TargetingTask<>(target -> !isTargetReachable((AbstractZombifiableMob)piglin, target)), new ModifierBehavior(1.0F), new TimedAttackBehavior(20)), ComponentTypes.ANGRY);
   }

   /**
    * Five entries of weight 1 each: player, piglin and brute searches, one with no entity type,
    * all sharing one decoded SEED_G range, plus an AlwaysAcceptingMap given 30 and 60.
    */
   private static ShuffledOneBehavior<PiglinBruteEntity> createWantedItems() {
      return new ShuffledOneBehavior<PiglinBruteEntity>(
         ImmutableList.of(
            Pair.of(new FindTargetBehavior(EntityType.PLAYER, Float.intBitsToFloat((int)(SEED_G ^ 0x633baf1b3172e573L))), 1),
            Pair.of(new FindTargetBehavior(EntityType.PIGLIN, Float.intBitsToFloat((int)(SEED_G ^ 0x633baf1b3172e573L))), 1),
            Pair.of(new FindTargetBehavior(EntityType.PIGLIN_BRUTE, Float.intBitsToFloat((int)(SEED_G ^ 0x633baf1b3172e573L))), 1),
            Pair.of(new FindTargetBehavior(Float.intBitsToFloat((int)(SEED_G ^ 0x633baf1b3172e573L))), 1),
            Pair.of(new AlwaysAcceptingMap(30, 60), 1)
         )
      );
   }

   /**
    * Weights total 11: five entries weigh 2 and the AlwaysAcceptingMap weighs 1, so under weighted
    * choice it is drawn 1 time in 11; all the others share one decoded SEED_A value.
    */
   private static ShuffledOneBehavior<PiglinBruteEntity> createFoodItems() {
      return new ShuffledOneBehavior<PiglinBruteEntity>(
         ImmutableList.of(
            Pair.of(new BaseSearcher(Float.intBitsToFloat((int)(SEED_A ^ 0x1879fdee6c85dd3aL))), 2),
            Pair.of(ApproachTarget.create(EntityType.PIGLIN, 8, ComponentTypes.NEAREST_TARGET, Float.intBitsToFloat((int)(SEED_A ^ 0x1879fdee6c85dd3aL)), 2), 2),
            Pair.of(ApproachTarget.create(EntityType.PIGLIN_BRUTE, 8, ComponentTypes.NEAREST_TARGET, Float.intBitsToFloat((int)(SEED_A ^ 0x1879fdee6c85dd3aL)), 2), 2),
            Pair.of(new StrollToPoi(ComponentTypes.LAST_KNOWN_POS, Float.intBitsToFloat((int)(SEED_A ^ 0x1879fdee6c85dd3aL)), 2, 100), 2),
            Pair.of(new TimedReplacement(ComponentTypes.LAST_KNOWN_POS, Float.intBitsToFloat((int)(SEED_A ^ 0x1879fdee6c85dd3aL)), 5), 2),
            Pair.of(new AlwaysAcceptingMap(30, 60), 1)
         )
      );
   }

   protected static void refreshActivity(PiglinBruteEntity piglin) {
      Brain<PiglinBruteEntity> brain = piglin.getBrainCache();
      // The activity is read before the switch so a change can be detected; null stands for no
      // activity on both sides of the comparison.
      Activity previous = brain.getNextActivity().orElse((Activity)null);
      brain.setFirstAvailableActivity(ImmutableList.of(Activity.MEET, Activity.WORK));
      // The event fires only on a change; going from WORK to MEET plays the angry sound once,
      // while going back to WORK plays nothing.
      if (previous != brain.getNextActivity().orElse((Activity)null)) {
         triggerIdleEvent(piglin);
      }

      // Runs on every call, whether or not the activity changed.
      piglin.setAggressive(brain.hasMemoryValue(ComponentTypes.ANGRY));
   }

   private static boolean isTargetReachable(AbstractZombifiableMob mob, LivingEntity target) {
      // Compares by identity: only the exact entity findBestTarget returns now counts, and an
      // empty result gives false.
      return findBestTarget(mob).filter(candidate -> candidate == target).isPresent();
   }

   private static Optional<? extends LivingEntity> findBestTarget(AbstractZombifiableMob mob) {
      Optional<LivingEntity> uuidTarget = EntityUtil.findEntityByUuid(mob, ComponentTypes.ATTACK_TARGET_UUID);
      // The UUID target wins only when isCompatiblePair accepts the pair; otherwise the search
      // falls through.
      if (uuidTarget.isPresent() && TimedTask2.isCompatiblePair(mob, uuidTarget.get())) {
         return uuidTarget;
      }
      Optional<? extends LivingEntity> nearbyAttacker = findMemoryTarget(mob, ComponentTypes.NEAREST_ATTACKER);
      // The fallback memory is returned without a range check and may itself be empty.
      return nearbyAttacker.isPresent() ? nearbyAttacker : mob.getBrainCache().getMemory(ComponentTypes.FALLBACK_TARGET);
   }

   private static Optional<? extends LivingEntity> findMemoryTarget(AbstractZombifiableMob mob, ComponentTypes<? extends LivingEntity> memory) {
      // The remembered entity is kept only within the distance decoded from SEED_F; otherwise the
      // Optional is empty.
      return mob.getBrainCache().getMemory(memory).filter(candidate -> candidate.isWithinRange((Entity2)mob, Double.longBitsToDouble(SEED_F ^ 0x5b1dcf55e187361fL)));
   }

   protected static void reactToTarget(PiglinBruteEntity piglin, LivingEntity target) {
      // AbstractZombifiableMob targets never trigger tryRetaliate from here.
      if (!(target instanceof AbstractZombifiableMob)) {
         PiglinAi.tryRetaliate(piglin, target);
      }
   }

   protected static void setTarget(PiglinBruteEntity piglin, LivingEntity target) {
      piglin.getBrainCache().eraseMemory(ComponentTypes.CURRENT_TARGET);
      // CURRENT_TARGET is cleared first so the old target memory does not sit beside the new UUID,
      // which expires after a SEED_H-derived duration.
      piglin.getBrainCache().setMemoryWithExpiry(ComponentTypes.ATTACK_TARGET_UUID, target.getUuid(), SEED_H ^ 0xf90e837452290618L);
   }

   protected static void maybeWander(PiglinBruteEntity piglin) {
      // Gives a random chance on each call, compared against the value decoded from SEED_B.
      if (piglin.level.random.nextFloat() < Double.longBitsToDouble(SEED_B ^ 0x2e47b655bb1f3a62L)) {
         triggerIdleEvent(piglin);
      }
   }

   private static void triggerIdleEvent(PiglinBruteEntity piglin) {
      // Does nothing when there is no next activity or when it is anything other than MEET.
      piglin.getBrainCache().getNextActivity().ifPresent(activity -> {
         if (activity == Activity.MEET) {
            piglin.playAngrySound();
         }
      });
   }
}
