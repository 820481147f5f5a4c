/*
 * Builds the activity layout of an axolotl brain. Core, rest, fight and idle task sets are
 * registered first; then CORE is set as the core set and REST as the default. Speeds, ranges and
 * an expiry are kept as XOR-encoded longs filled in by the static initializer and decoded where
 * they are used. Callbacks such as getWalkSpeedA, getWalkSpeedB and getLookRange choose between
 * two values by isUsingItemFreely. hasFlagSet, which reads INTERRUPT_FLAG, gates the fight and
 * idle memory tasks and the follow target.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;
import java.util.function.Consumer;

public class BrainProfileSetup {
   /**
    * Passed to FollowAdultTask in the rest activity.
    */
   private static final IntRange strollRange = IntRange.of(5, 16);
   private static final float RANGE_0_2 = 0.2F;
   private static final float RANGE_0_15 = 0.15F;
   private static final float RANGE_0_5 = 0.5F;
   private static final float RANGE_0_6 = 0.6F;
   private static final float RANGE_0_6_B = 0.6F;
   // Numeric constants are stored XOR-encoded and decoded where they are used.
   public static volatile long encodedPlayerSpeed;
   public static volatile long encodedAxolotlSpeed;
   public static volatile long encodedPathSpeed;
   public static volatile long encodedWaypointSpeed;
   public static volatile long encodedExpiry;
   public static volatile long encodedWalkSpeedBaby;
   public static volatile long encodedWalkSpeedAdult;
   public static volatile long encodedWalkSpeedBBaby;
   public static volatile long encodedWalkSpeedBAdult;
   public static volatile long encodedLookRangeBaby;
   public static volatile long encodedLookRangeAdult;
   public static volatile long seedLookRangeAdult;
   public static volatile long seedLookRangeBaby;
   public static volatile long seedWalkSpeedBAdult;
   public static volatile long seedWalkSpeedBBaby;
   public static volatile long seedWalkSpeedAdult;
   public static volatile long seedWalkSpeedBaby;
   public static volatile long seedExpiry;
   public static volatile long seedWaypointSpeed;
   public static volatile long seedPathSpeed;
   public static volatile long seedAxolotlSpeed;
   /**
    * Initialised at its declaration, which runs before the static block below because static
    * initialisers run in source order, so the block can already read it.
    */
   public static volatile long seedPlayerSpeed = -3080752160452350925L;

   /**
    * Returns the same brain it was given. updateDefaultActivity runs last so it sees the default
    * set just before it.
    */
   protected static Brain<?> createBrain(Brain<Axolotl> brain) {
      addCoreActivity(brain);
      addRestActivity(brain);
      addFightActivity(brain);
      addIdleActivity(brain);
      brain.setCoreActivities(ImmutableSet.of(Activity.CORE));
      brain.setDefaultActivity(Activity.REST);
      brain.updateDefaultActivity();
      return brain;
   }

   private static void addIdleActivity(Brain<Axolotl> brain) {
      // The priority 1 task is driven by hasFlagSet on IDLE_MEMORY, and the activity's condition
      // set pairs IDLE_MEMORY with VALUE_PRESENT.
      brain.addActivityTasks(Activity.IDLE, ImmutableList.of(Pair.of(0, new GrantEffectCriterion()), Pair.of(1, new MemoryPresentBehavior<>(BrainProfileSetup::hasFlagSet, ComponentTypes.IDLE_MEMORY))), ImmutableSet.of(Pair.of(ComponentTypes.IDLE_MEMORY, MemoryStatus.VALUE_PRESENT)), ImmutableSet.of(ComponentTypes.IDLE_MEMORY));
   }

   private static void addFightActivity(Brain<Axolotl> brain) {
      // Keyed on FIGHT_TARGET. The speed modifier takes getWalkSpeedA for each entity, and the
      // timed attack is given 20.
      brain.addActivityWithMemory(Activity.FIGHT, 0, ImmutableList.of(new TargetingTask<>((Consumer<MobEntity>)MobEntity::resetWander), new ModifierBehavior(BrainProfileSetup::getWalkSpeedA), new TimedAttackBehavior(20), new MemoryPresentBehavior<>(BrainProfileSetup::hasFlagSet, ComponentTypes.FIGHT_TARGET)), ComponentTypes.FIGHT_TARGET);
   }

   private static void addCoreActivity(Brain<Axolotl> brain) {
      brain.addActivity(Activity.CORE, 0, ImmutableList.of(new MemoryBehavior(45, 90), new ApproachTargetGoal4(), new DecrementCountdownTask(), new DecrementMemoryTask(ComponentTypes.COUNTDOWN)));
   }

   private static void addRestActivity(Brain<Axolotl> brain) {
      // Tasks run in priority order 0 to 4. The decoded player, axolotl, waypoint and path speeds
      // are read once, when the activity is built; the path speed feeds both PathToSafeBehavior
      // and BaseSearcher. The priority 4 gate acts only while WALK_TARGET is absent and runs its
      // five choices in order with weights 2, 2, 3, 5 and 5.
      brain.addActivityTasks(Activity.REST, ImmutableList.of(Pair.of(0, new RunSometimesGoal<>(new FindTargetBehavior(EntityType.PLAYER, Float.intBitsToFloat((int)(encodedPlayerSpeed ^ 0x6383399c9d5b83ffL))), IntRange.of(30, 60))), Pair.of(1, new BreedTask(EntityType.AXOLOTL, Float.intBitsToFloat((int)(encodedAxolotlSpeed ^ 0x6383399c9d5b83ffL)))), Pair.of(2, new ShuffledOneBehavior<>(ImmutableList.of(Pair.of(new LookAroundTask(BrainProfileSetup::getLookRange), 1), Pair.of(new FollowAdultTask(strollRange, BrainProfileSetup::getWalkSpeedB), 1)))), Pair.of(3, new SetWalkTargetTask<>(BrainProfileSetup::findBehaviorTarget)), Pair.of(3, new PathToSafeBehavior(6, Float.intBitsToFloat((int)(encodedPathSpeed ^ 0x6383399c9d5b83ffL)))), Pair.of(4, new GateBehavior<>(ImmutableMap.of(ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT), ImmutableSet.of(), GateBehavior.OrderPolicy.ORDERED, GateBehavior.RunningPolicy.TRY_ALL, ImmutableList.of(Pair.of(new WaypointSearcher(Float.intBitsToFloat((int)(encodedWaypointSpeed ^ 0x6383399c9d5b83ffL))), 2), Pair.of(new BaseSearcher(Float.intBitsToFloat((int)(encodedPathSpeed ^ 0x6383399c9d5b83ffL)), false), 2), Pair.of(new ConditionalValueEffect(BrainProfileSetup::isHoldingTarget, BrainProfileSetup::getLookRange, 3), 3), Pair.of(new ConditionalTask<LivingEntity>(e -> e.isUsingItemFreely(), new AlwaysAcceptingMap(30, 60)), 5), Pair.of(new ConditionalTask<LivingEntity>(e -> e.isInWater(), new AlwaysAcceptingMap(200, 400)), 5))))));
   }

   /**
    * Returns false with no LOOK_TARGET. Otherwise it compares the target's water state with
    * isUsingItemFreely: a target on dry ground and an entity not using items freely both give
    * false, so the method returns true.
    */
   private static boolean isHoldingTarget(LivingEntity entity) {
      Level level = entity.level;
      Optional<Source> blockPosTracker = entity.getBrain().getMemory(ComponentTypes.LOOK_TARGET);
      if (blockPosTracker.isPresent()) {
         return level.isInWater(blockPosTracker.get().getPos()) == entity.isUsingItemFreely();
      } else {
         return false;
      }
   }

   /**
    * Does nothing when the next activity is already IDLE. Otherwise it reselects from IDLE, FIGHT
    * and REST. If that moves the brain out of FIGHT, it sets FIGHT_COOLDOWN with an expiry decoded
    * as a whole long, not as float bits.
    */
   public static void stopWandering(MobEntity mob) {
      Brain<?> brain = mob.getBrain();
      Activity activity = brain.getNextActivity().orElse(null);
      if (activity != Activity.IDLE) {
         brain.setFirstAvailableActivity(ImmutableList.of(Activity.IDLE, Activity.FIGHT, Activity.REST));
         Activity activity2 = brain.getNextActivity().orElse(null);
         if (activity == Activity.FIGHT && activity2 != Activity.FIGHT) {
            brain.setMemoryWithExpiry(ComponentTypes.FIGHT_COOLDOWN, true, encodedExpiry ^ 0xfacc64fd1f6e4e7L);
         }
      }

   }

   /**
    * Both branches use the same key; the cast to int keeps only the low 32 bits for
    * intBitsToFloat.
    */
   private static float getWalkSpeedA(LivingEntity entity) {
      return entity.isUsingItemFreely() ? Float.intBitsToFloat((int)(encodedWalkSpeedBaby ^ 0xb0d0e0341d71a89bL)) : Float.intBitsToFloat((int)(encodedWalkSpeedAdult ^ 0xb0d0e0341d71a89bL));
   }

   private static float getWalkSpeedB(LivingEntity entity) {
      return entity.isUsingItemFreely() ? Float.intBitsToFloat((int)(encodedWalkSpeedBBaby ^ 0x17815820486ec8aL)) : Float.intBitsToFloat((int)(encodedWalkSpeedBAdult ^ 0x17815820486ec8aL));
   }

   private static float getLookRange(LivingEntity entity) {
      return entity.isUsingItemFreely() ? Float.intBitsToFloat((int)(encodedLookRangeBaby ^ 0x3fc2ef9cb521ece0L)) : Float.intBitsToFloat((int)(encodedLookRangeAdult ^ 0x3fc2ef9cb521ece0L));
   }

   private static Optional<? extends LivingEntity> findBehaviorTarget(MobEntity mob) {
      // With the interrupt flag set, this yields empty, so SetWalkTargetTask gets no target.
      return hasFlagSet(mob) ? Optional.empty() : mob.getBrain().getMemory(ComponentTypes.FOLLOW_TARGET);
   }

   private static boolean hasFlagSet(MobEntity mob) {
      return mob.getBrain().hasMemoryValue(ComponentTypes.INTERRUPT_FLAG);
   }

   public static Ingredient brainCodec() {
      return Ingredient.of(MobCodecs.BRAIN);
   }

   static {
      // All seeds are assigned before any encoded field because each encoded value is computed
      // from its seed.
      seedAxolotlSpeed = -3080752158665826050L;
      seedPathSpeed = -3080752158662855255L;
      seedWaypointSpeed = -3080752158678160333L;
      seedExpiry = -5111295406804499893L;
      seedWalkSpeedBaby = 463063253892456141L;
      seedWalkSpeedAdult = 463063253909233357L;
      seedWalkSpeedBBaby = -5204520537145173284L;
      seedWalkSpeedBAdult = -5204520537161950500L;
      seedLookRangeBaby = -8539055533833714900L;
      seedLookRangeAdult = -8539055533815260490L;
      encodedLookRangeAdult = seedLookRangeAdult ^ 0xb6bdc1a756a3efccL;
      encodedLookRangeBaby = seedLookRangeBaby ^ 0xb6bdc1a756a3efccL;
      encodedWalkSpeedBAdult = seedWalkSpeedBAdult ^ 0xb6bdc1a756a3efccL;
      encodedWalkSpeedBBaby = seedWalkSpeedBBaby ^ 0xb6bdc1a756a3efccL;
      encodedWalkSpeedAdult = seedWalkSpeedAdult ^ 0xb6bdc1a756a3efccL;
      encodedWalkSpeedBaby = seedWalkSpeedBaby ^ 0xb6bdc1a756a3efccL;
      encodedExpiry = seedExpiry ^ 0xb6bdc1a756a3efccL;
      encodedWaypointSpeed = seedWaypointSpeed ^ 0xb6bdc1a756a3efccL;
      encodedPathSpeed = seedPathSpeed ^ 0xb6bdc1a756a3efccL;
      encodedAxolotlSpeed = seedAxolotlSpeed ^ 0xb6bdc1a756a3efccL;
      encodedPlayerSpeed = seedPlayerSpeed ^ 0xb6bdc1a756a3efccL;
   }
}
