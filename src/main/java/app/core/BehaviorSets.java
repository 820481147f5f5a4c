/*
 * Builds the prioritized task lists a villager brain uses, one static method per list, each
 * returning integer and task pairs in a fresh ImmutableList of newly constructed tasks. Nested
 * ShuffledOneBehavior groups pair each task with an integer, and two private helpers supply
 * reusable look-around groups at priority 5. Several float arguments are derived at build time
 * from the public volatile key fields, so those fields are shared state read on every call. The
 * Condition2 argument picks job-specific tasks and integers, and the float f is passed into many
 * task constructors.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;

public class BehaviorSets {
   private static final float FIGHT_CHANCE = 0.4F;
   /**
    * Each key becomes a float the same way: XOR with a fixed constant, keep the low 32 bits
    * through the int cast, and read those bits with Float.intBitsToFloat. The fields are public
    * and volatile, so a write from any thread affects only lists built afterwards; lists already
    * built keep the values they got.
    */
   public static volatile long idleKeyA = 4312830758539247489L;
   /**
    * Read twice in fightBehaviors with the same constant, so the TimedReplacement and StrollToPoi
    * entries get equal floats unless the field changes between the two reads.
    */
   public static volatile long idleKeyB = -3940124919600574775L;
   public static volatile long idleKeyC = 5901968859721049268L;
   public static volatile long swimKeyA = 8550370292622154374L;
   public static volatile long swimKeyB = -3276301143030453182L;
   /**
    * hideKeyA and panicKeyA are XORed with the same constant in followBehaviors, each giving a
    * multiplier for f.
    */
   public static volatile long hideKeyA = 1565395107778893033L;
   public static volatile long panicKeyA = 1565395107781569303L;
   public static volatile long workKeyA = -5229857360747164297L;
   public static volatile long coreKey = 6505289510343696963L;
   public static volatile long restKey = -6851773292505094131L;
   /**
    * Uses i only for getJobPoiType, which three tasks take along with the JOB_SITE and
    * POTENTIAL_JOB_SITE components; f reaches the tasks at priorities 3, 5, 7 and 8. Nine entries
    * share priority 0, and the two PickupItemsTask entries at priority 10 differ in target,
    * component and flag but share the byte 14.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> idleBehaviors(Condition2 i, float f) {
      return ImmutableList.of(
    		  Pair.of(0, new ChanceAction(Float.intBitsToFloat((int)(idleKeyA ^ 0x3BDA40B94450F34CL)))),
    		  Pair.of(0, new MemorySharingTask()),
    		  Pair.of(0, new MemoryBehavior(45, 90)),
    		  Pair.of(0, new HoldBehavior()),
    		  Pair.of(0, new WanderBehavior()),
    		  Pair.of(0, new ScoreboardPresenceTick()),
    		  Pair.of(0, new SetRaidStatus()),
    		  Pair.of(0, new MemoryCheckBehavior(i.getJobPoiType(), ComponentTypes.JOB_SITE)),
    		  Pair.of(0, new MemoryCheckBehavior(i.getJobPoiType(), ComponentTypes.POTENTIAL_JOB_SITE)),
    		  Pair.of(1, new ApproachTargetGoal4()),
    		  Pair.of(2, new TagMergeSystem(i)),
    		  Pair.of(3, new TargetFollowGoal(f)),
    		  Pair.of(5, new PredicateTask<>(f, false, 4)),
    		  Pair.of(6, new PickupItemsTask(i.getJobPoiType(), ComponentTypes.JOB_SITE, ComponentTypes.POTENTIAL_JOB_SITE, true, Optional.empty())),
    		  Pair.of(7, new LinkedEffectTask(f)),
    		  Pair.of(8, new FollowTargetBehavior(f)),
    		  Pair.of(10, new PickupItemsTask(Target2.HOME, ComponentTypes.HOME, false, Optional.of((byte)14))),
    		  Pair.of(10, new PickupItemsTask(Target2.MEETING, ComponentTypes.MEETING_POINT, true, Optional.of((byte)14))),
    		  Pair.of(10, new AttackTargetBehavior()),
    		  Pair.of(10, new StateResetRule())
      );
   }

   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> fightBehaviors(Condition2 i, float f) {
      // Declared as TimedBehavior so the farmer's WorkAtComposter fits the same grouped slot;
      // every other Condition2 gets a plain TimedBehavior.
      TimedBehavior mob;
      if (i == Condition2.FARMER) {
         mob = new WorkAtComposter();
      } else {
         mob = new TimedBehavior();
      }

      // The group's integers depend on i: a farmer gets 2 and 4 for the last two entries,
      // totalling 7+2+5+5+2+4 = 25, while any other job gets 5 and 7, totalling 31.
      return ImmutableList.of(
    		  sharedBehaviors(),
    		  Pair.of(5, new ShuffledOneBehavior<>(ImmutableList.of(
    				  
    				  	Pair.of(mob, 7),
    				  	Pair.of(new TimedReplacement(ComponentTypes.JOB_SITE, Float.intBitsToFloat((int)(idleKeyB ^ 0xC951DD42DA47C204L)), 4), 2),
                        Pair.of(new StrollToPoi(ComponentTypes.JOB_SITE, Float.intBitsToFloat((int)(idleKeyB ^ 0xC951DD42DA47C204L)), 1, 10), 5),
                        Pair.of(new ItemSeekTask(ComponentTypes.SECONDARY_JOB_SITE, f, 1, 6, ComponentTypes.JOB_SITE), 5),
                        Pair.of(new PropagationTask(), i == Condition2.FARMER ? 2 : 5),
                        Pair.of(new BlockSeekBehavior(), i == Condition2.FARMER ? 4 : 7)
                  )
               )
            ),
            Pair.of(10, new MultiTargetAttackTask(400, 1600)),
            Pair.of(10, new ProximityTrigger(EntityType.PLAYER, 4)),
            Pair.of(2, new HideFromThreatTask(ComponentTypes.JOB_SITE, f, 9, 100, 1200)),
            Pair.of(3, new FishingTask(100)),
            Pair.of(99, new EntityDataSetter())
      );
   }

   /**
    * Takes no Condition2, so the list differs between callers only through f. The priority 5 group
    * carries a map requiring VISIBLE_VILLAGER_BABIES to be VALUE_ABSENT, next to six task entries
    * whose integers add up to 9.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> playBehaviors(float f) {
      return ImmutableList.of(
    		  Pair.of(0, new ApproachTargetGoal4(80, 120)),
    		  commonBehaviors(),
    		  Pair.of(5, new NearestItemTask()),
    		  Pair.of(
             5,
             new ShuffledOneBehavior<>(
                ImmutableMap.of(ComponentTypes.VISIBLE_VILLAGER_BABIES, MemoryStatus.VALUE_ABSENT),
                ImmutableList.of(
                   Pair.of(ApproachTarget.create(EntityType.VILLAGER, 8, ComponentTypes.INTERACTION_TARGET, f, 2), 2),
                   Pair.of(ApproachTarget.create(EntityType.CAT, 8, ComponentTypes.INTERACTION_TARGET, f, 2), 1),
                   Pair.of(new FeatureDisk(f), 1),
                   Pair.of(new ConditionalValueEffect(f, 2), 1),
                   Pair.of(new ArrowAttackBehavior(f), 2),
                   Pair.of(new AlwaysAcceptingMap(20, 40), 2)
                )
             )
          ),
          Pair.of(99, new EntityDataSetter())
      );
   }

   /**
    * The grouped entry requires HOME to be VALUE_ABSENT and holds four tasks with integers 1, 4, 2
    * and 2. HideFromThreatTask and the MemoryCheckBehavior both target the HOME component, and
    * sharedBehaviors plus EntityDataSetter close the list.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> panicBehaviors(Condition2 i, float f) {
      return ImmutableList.of(
    		  Pair.of(2, new HideFromThreatTask(ComponentTypes.HOME, f, 1, 150, 1200)),
    		  Pair.of(3, new MemoryCheckBehavior(Target2.HOME, ComponentTypes.HOME)),
    		  Pair.of(3, new SleepInBed()),
    		  
    		  Pair.of(5, new ShuffledOneBehavior<>(
    				  
                ImmutableMap.of(ComponentTypes.HOME, MemoryStatus.VALUE_ABSENT),
                ImmutableList.of(
                   Pair.of(new GatherPoiTask(f), 1),
                   Pair.of(new RandomStrollBehavior(f), 4),
                   Pair.of(new SetClosestHomeAsWalkTarget(f, 4), 2),
                   Pair.of(new AlwaysAcceptingMap(20, 40), 2)
                )
             )
          ),
          sharedBehaviors(),
          Pair.of(99, new EntityDataSetter())
      );
   }

   /**
    * Ties MEETING_POINT into three tasks: the TimedReplacement in the priority 2 group, whose
    * float comes from idleKeyC, the HideFromThreatTask with 6, 100 and 200, and the
    * MemoryCheckBehavior for Target2.MEETING. Two entries use priority 2 and three use priority 3.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> restBehaviors(Condition2 i, float f) {
      return ImmutableList.of(
    		  Pair.of(2, new ShuffledOneBehavior<>(ImmutableList.of(
    				  	Pair.of(new TimedReplacement(ComponentTypes.MEETING_POINT, Float.intBitsToFloat((int)(idleKeyC ^ 0x51E8016851DBE879L)), 40), 2),
                        Pair.of(new MemoryTaskBehavior(), 2)
                  )
               )
            ),
            Pair.of(10, new MultiTargetAttackTask(400, 1600)),
            Pair.of(10, new ProximityTrigger(EntityType.PLAYER, 4)),
            Pair.of(2, new HideFromThreatTask(ComponentTypes.MEETING_POINT, f, 6, 100, 200)),
            Pair.of(3, new FishingTask(100)),
            
            Pair.of(3, new MemoryCheckBehavior(Target2.MEETING, ComponentTypes.MEETING_POINT)),
            Pair.of(
               3,
               new GateBehavior<>(
                  ImmutableMap.of(), ImmutableSet.of(ComponentTypes.INTERACTION_TARGET), GateBehavior.OrderPolicy.ORDERED, GateBehavior.RunningPolicy.RUN_ONE, ImmutableList.of(Pair.of(new EquipmentBehavior(), 1))
               )
            ),
            commonBehaviors(),
            Pair.of(99, new EntityDataSetter())
      );
   }

   /**
    * The priority 2 group has seven entries whose integers sum to 8, one being an ApproachTarget
    * given Animal::canBreed twice and BREED_TARGET. Both GateBehavior wrappers at priority 3 hold
    * one task with ORDERED and RUN_ONE policies, one listing INTERACTION_TARGET and the other
    * BREED_TARGET.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> wanderBehaviors(Condition2 i, float f) {
      return ImmutableList.of(
    		  Pair.of(2, new ShuffledOneBehavior<>(
    				  
    			  	ImmutableList.of(
    					 
                       Pair.of(ApproachTarget.create(EntityType.VILLAGER, 8, ComponentTypes.INTERACTION_TARGET, f, 2), 2),
                       Pair.of(new ApproachTarget<>(EntityType.VILLAGER, 8, Animal::canBreed, Animal::canBreed, ComponentTypes.BREED_TARGET, f, 2), 1),
                       Pair.of(ApproachTarget.create(EntityType.CAT, 8, ComponentTypes.INTERACTION_TARGET, f, 2), 1),
                       Pair.of(new FeatureDisk(f), 1),
                       Pair.of(new ConditionalValueEffect(f, 2), 1),
                       Pair.of(new ArrowAttackBehavior(f), 1),
                       Pair.of(new AlwaysAcceptingMap(30, 60), 1)
                    )
                 )
              ),
              Pair.of(3, new FishingTask(100)),
              Pair.of(3, new ProximityTrigger(EntityType.PLAYER, 4)),
              Pair.of(3, new MultiTargetAttackTask(400, 1600)),
              
              Pair.of(3, new GateBehavior<>(
                      ImmutableMap.of(), ImmutableSet.of(ComponentTypes.INTERACTION_TARGET), GateBehavior.OrderPolicy.ORDERED, GateBehavior.RunningPolicy.RUN_ONE, ImmutableList.of(Pair.of(new EquipmentBehavior(), 1))
                   )
                ),
              
              Pair.of(3, new GateBehavior<>(
            		  
                      ImmutableMap.of(), ImmutableSet.of(ComponentTypes.BREED_TARGET), GateBehavior.OrderPolicy.ORDERED, GateBehavior.RunningPolicy.RUN_ONE, ImmutableList.of(Pair.of(new MeetVillagerTask(), 1))
                   )
                ),
              
              commonBehaviors(),
              Pair.of(99, new EntityDataSetter())
      );
   }

   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> workBehaviors(Condition2 i, float f) {
      // f is scaled once, before any task is built, so every f-based task in this list gets the
      // scaled value from swimKeyA; sharedBehaviors takes no f and is unaffected.
      f *= Float.intBitsToFloat((int)(swimKeyA ^ 0x76A9047A8A0BDA86L));
      return ImmutableList.of(
    		  Pair.of(0, new EffectSweeperSystem()),
    		  Pair.of(1, GoToPosTask.createForNonPlayer(ComponentTypes.NEAREST_HOSTILE, f, 6, false)),
    		  Pair.of(1, GoToPosTask.createForNonPlayer(ComponentTypes.HURT_BY_ENTITY, f, 6, false)),
    		  Pair.of(3, new FeatureDisk(f, 2, 2)),
    		  sharedBehaviors()
      );
   }

   /**
    * Both grouped tasks multiply f by the swimKeyB float, read separately for each; the
    * HideFromThreatTask entry has integer 6 and the FeatureDisk 2. The list ends with
    * TrackHomeTask at 99 instead of EntityDataSetter.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> swimBehaviors(Condition2 i, float f) {
      return ImmutableList.of(
    		  Pair.of(0, new RandomStrollTask()),
    		  Pair.of(
             0,
             new ShuffledOneBehavior<>(
            		 
            		ImmutableList.of(
                	   Pair.of(new HideFromThreatTask(ComponentTypes.MEETING_POINT, f * Float.intBitsToFloat((int)(swimKeyB ^ 0xD2883D782FB6AC42L)), 2, 150, 200), 6),
                       Pair.of(new FeatureDisk(f * Float.intBitsToFloat((int)(swimKeyB ^ 0xD2883D782FB6AC42L))), 2)
                    )
                 )
              ),
              sharedBehaviors(),
              Pair.of(99, new TrackHomeTask())
      );
   }

   /**
    * The SurfaceSpawnRule in the priority 0 group (integers 5 and 2) and the CheckedBlock with 24
    * each get f scaled by a key-derived float, from hideKeyA and panicKeyA respectively.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> followBehaviors(Condition2 i, float f) {
      return ImmutableList.of(
    		  Pair.of(0, new ShuffledOneBehavior<>(
    				  
                ImmutableList.of(Pair.of(new ClassPredicate(f), 5), Pair.of(new SurfaceSpawnRule(f * Float.intBitsToFloat((int)(hideKeyA ^ 0x15B9668EBBC75824L))), 2))
             )
          ),
          Pair.of(0, new CelebrateRaidSurvival(600, 600)),
          Pair.of(2, new CheckedBlock(24, f * Float.intBitsToFloat((int)(panicKeyA ^ 0x15B9668EBBC75824L)))),
          sharedBehaviors(),
          Pair.of(99, new TrackHomeTask())
      );
   }

   /**
    * Three entries: SetHiddenState(15, 3) at 0, a GoToTargetBehavior with 32 and f scaled by the
    * workKeyA float at 1, and the shared group at 5.
    */
   public static ImmutableList<Pair<Integer, ? extends BehaviorTask<? super Villager>>> coreBehaviors(Condition2 i, float f) {
      int level = 2;
      return ImmutableList.of(
    		  Pair.of(0, new SetHiddenState(15, 3)),
    		  Pair.of(1, new GoToTargetBehavior(32, f * Float.intBitsToFloat((int)(workKeyA ^ 0xB76BD07045140D77L)), 2)),
    		  sharedBehaviors()
       );
   }

   /**
    * Builds a new priority 5 group per call, so lists never share these task instances. The
    * coreKey float is recomputed for each of the nine FindTargetBehavior entries; integers are 8
    * for cats, 2 each for villagers and players, 1 for each of six mob categories and 2 for
    * AlwaysAcceptingMap, 20 in total.
    */
   private static Pair<Integer, BehaviorTask<LivingEntity>> commonBehaviors() {
      return Pair.of(
         5,
         new ShuffledOneBehavior<>(
        		 
            ImmutableList.of(
            		
               Pair.of(new FindTargetBehavior(EntityType.CAT, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 8),
               Pair.of(new FindTargetBehavior(EntityType.VILLAGER, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 2),
               Pair.of(new FindTargetBehavior(EntityType.PLAYER, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 2),
               Pair.of(new FindTargetBehavior(MobCategory.CREATURE, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 1),
               Pair.of(new FindTargetBehavior(MobCategory.WATER_CREATURE, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 1),
               Pair.of(new FindTargetBehavior(MobCategory.AXOLOTLS, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 1),
               Pair.of(new FindTargetBehavior(MobCategory.UNDERGROUND_WATER_CREATURE, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 1),
               Pair.of(new FindTargetBehavior(MobCategory.WATER_AMBIENT, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 1),
               Pair.of(new FindTargetBehavior(MobCategory.MONSTER, Float.intBitsToFloat((int)(coreKey ^ 0x5A476E57981C6243L))), 1),
               Pair.of(new AlwaysAcceptingMap(30, 60), 2)
            )
         )
      );
   }

   /**
    * Also fresh per call at priority 5, with integers 2, 2 and 8, so AlwaysAcceptingMap holds 8 of
    * the 12; both FindTargetBehavior entries use the restKey float.
    */
   private static Pair<Integer, BehaviorTask<LivingEntity>> sharedBehaviors() {
      return Pair.of(5, new ShuffledOneBehavior<>(ImmutableList.of(
    		  Pair.of(new FindTargetBehavior(EntityType.VILLAGER, Float.intBitsToFloat((int)(restKey ^ 0xA0E99C7E63B9A80DL))), 2),
    		  Pair.of(new FindTargetBehavior(EntityType.PLAYER, Float.intBitsToFloat((int)(restKey ^ 0xA0E99C7E63B9A80DL))), 2),
    		  Pair.of(new AlwaysAcceptingMap(30, 60), 8))));
   }
}
