/*
 * Configures a goat brain with four activities: core, idle, long jump and ram. Each activity gets
 * prioritized tasks and memory conditions, and activity selection tries ram first, then long jump,
 * then idle. initMemories seeds the long-jump and ram cooldowns with random values, so both gated
 * activities start unavailable until the core decrement tasks count those memories down. Several
 * speeds are rebuilt from volatile long fields through XOR and bit reinterpretation each time a
 * brain is made, so changing those fields affects only brains made afterwards.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

public class VillagerTasks2 {
	public static final int RAM_DELAY = 4;
	public static final float RAM_SPEED = 2.5f;
	public static final float RAM_SCALE = 1.0f;
	public static final int RUN_RANGE = 5;
	public static final float FOLLOW_SPEED = 1.5f;
	public static final int SCAN_RANGE = 7;
	public static final int SCAN_INTERVAL = 20;
	public static final int SCREAM_CHANCE = 5;
	private static final float RAM_RANGE = 3.0f;
	private static final float AVOID_SPEED = 1.25f;
	private static final float SCREAM_RANGE = 2.0f;
	private static final float BOOST_SPEED = 1.0f;
	private static final float FLEE_SPEED = 1.25f;
	private static final float RUN_SPEED = 1.25f;
	private static final float WALK_SPEED = 1.0f;
	public static volatile long SCREAM_SEED_BASE = 8355414934176671172L;
	public static volatile long TARGET_SEED_BASE = 1170635252341352602L;
	public static volatile long RUN_SEED_BASE = 1170635252020488346L;
	public static volatile long AVOID_SEED_BASE = 8582554218454678631L;
	public static volatile long SCREAM_SPEED_SEED_BASE = -6586176519627571161L;
	public static volatile long RAM_SEED_BASE = -6586176519344455641L;
	public static volatile long RAM_SEED_B_BASE = -1223006700718532609L;
	public static volatile long FOLLOW_SEED_BASE = 8323939920900805519L;
	/**
	 * Derived once at class initialization from the matching base fields; writing a base field
	 * later does not update these values.
	 */
	public static volatile long FOLLOW_SEED = FOLLOW_SEED_BASE ^ 0x512aebc13b6ad6e6L;
	public static volatile long RAM_SEED_B = RAM_SEED_B_BASE ^ 0x512aebc13b6ad6e6L;
	public static volatile long RAM_SEED = RAM_SEED_BASE ^ 0x512aebc13b6ad6e6L;
	public static volatile long SCREAM_SPEED_SEED = SCREAM_SPEED_SEED_BASE ^ 0x512aebc13b6ad6e6L;
	public static volatile long AVOID_SEED = AVOID_SEED_BASE ^ 0x512aebc13b6ad6e6L;
	public static volatile long RUN_SEED = RUN_SEED_BASE ^ 0x512aebc13b6ad6e6L;
	public static volatile long TARGET_SEED = TARGET_SEED_BASE ^ 0x512aebc13b6ad6e6L;
	public static volatile long SCREAM_SEED = SCREAM_SEED_BASE ^ 0x512aebc13b6ad6e6L;
	/**
	 * CHARGE_DELAY feeds the adult-follow task, HORN_COOLDOWN feeds the long-jump cooldown and
	 * tasks, and the last two ranges are chosen per goat by isScreaming in the ram tasks.
	 */
	private static final IntRange CHARGE_DELAY = IntRange.of(5, 16);
	private static final IntRange HORN_COOLDOWN = IntRange.of(600, 1200);
	private static final IntRange SCREAM_DURATION = IntRange.of(600, 6000);
	private static final IntRange RAM_DURATION = IntRange.of(100, 300);
	/**
	 * Accepts only non-goat entities whose block position lies within their level's filter bounds,
	 * so neither ram task can pick another goat.
	 */
	private static final TargetSelector SCREAM_TARGET = TargetSelector.create().setFilter(livingEntity -> !livingEntity.getEntityType().equals(EntityType.GOAT) && livingEntity.level.getFilter().isWithinBounds(livingEntity.getBlockPos()));

	protected static void initMemories(Goat goat) {
		// The long-jump cooldown draws from HORN_COOLDOWN (600 to 1200), while the ram cooldown
		// draws from SCREAM_DURATION (600 to 6000).
		goat.getBrain().setMemory(ComponentTypes.LONG_JUMP_COOLDOWN, HORN_COOLDOWN.sample(goat.level.random));
		goat.getBrain().setMemory(ComponentTypes.RAM_COOLDOWN, SCREAM_DURATION.sample(goat.level.random));
	}

	protected static Brain<?> makeBrain(Brain<Goat> brain) {
		initCoreActivity(brain);
		initIdleActivity(brain);
		initLongJumpActivity(brain);
		initRamActivity(brain);
		// Core is marked as a core activity and idle as the default before updateDefaultActivity
		// runs, so a new brain starts in idle.
		brain.setCoreActivities(ImmutableSet.of(Activity.CORE));
		brain.setDefaultActivity(Activity.IDLE);
		brain.updateDefaultActivity();
		return brain;
	}

	private static void initCoreActivity(Brain<Goat> brain) {
		// The three decrement tasks count down the temptation, long-jump and ram cooldowns whose
		// absence the long-jump and ram activities require; the first task's float is rebuilt from
		// SCREAM_SEED.
		brain.addActivity(Activity.CORE, 0, ImmutableList.of(new ChanceAction(Float.intBitsToFloat((int) (SCREAM_SEED ^ 0x22de8e5c1abe3fefL))), new ExpertNavigator(SCREAM_RANGE), new MemoryBehavior(45, 90), new ApproachTargetGoal4(), new DecrementMemoryTask(ComponentTypes.TEMPTATION_COOLDOWN), new DecrementMemoryTask(ComponentTypes.LONG_JUMP_COOLDOWN), new DecrementMemoryTask(ComponentTypes.RAM_COOLDOWN)));
	}

	private static void initIdleActivity(Brain<Goat> brain) {
		// Idle tasks apply only while there is no ram target and no long jump in progress; the
		// last slot picks among three behaviors paired with 2, 2 and 1.
		brain.addActivityTasks(Activity.IDLE, ImmutableList.of(
				Pair.of(0, new RunSometimesGoal<>(new FindTargetBehavior(EntityType.PLAYER, Float.intBitsToFloat((int) (TARGET_SEED ^ 0x4114054e32f1fe7cL))), IntRange.of(30, 60))),
				Pair.of(0, new BreedTask(EntityType.GOAT, WALK_SPEED)),
				Pair.of(1, new LookAroundTask(livingEntity -> Float.intBitsToFloat((int) (FOLLOW_SEED ^ 0x22ae788080368569L)))),
				Pair.of(2, new FollowAdultTask(CHARGE_DELAY, Float.intBitsToFloat((int) (RUN_SEED ^ 0x4114054e32f1fe7cL)))),
				Pair.of(3, new ShuffledOneBehavior<>(ImmutableList.of(Pair.of(new BaseSearcher(1.0f), 2), Pair.of(new ConditionalValueEffect(1.0f, 3), 2), Pair.of(new AlwaysAcceptingMap(30, 60), 1))))
				), ImmutableSet.of(
						Pair.of(ComponentTypes.RAM_TARGET, MemoryStatus.VALUE_ABSENT),
						Pair.of(ComponentTypes.LONG_JUMP_MID_JUMP, MemoryStatus.VALUE_ABSENT)
						));
	}

	private static void initLongJumpActivity(Brain<Goat> brain) {
		// Long jump is allowed only with no tempting player, breed target, walk target or
		// remaining long-jump cooldown, and both of its tasks share HORN_COOLDOWN.
		brain.addActivityTasks(Activity.LONG_JUMP, ImmutableList.of(
				Pair.of(0, new LongJumpTask(HORN_COOLDOWN, SoundEvents.GOAT_STEP)), 
				Pair.of(1, new ArcAttackGoal<>(HORN_COOLDOWN, 5, RUN_RANGE, Float.intBitsToFloat((int) (AVOID_SEED ^ 0x2631b057e42faa81L)), goat -> goat.isScreaming() ? SoundEvents.GOAT_SCREAMING_LONG_JUMP : SoundEvents.GOAT_LONG_JUMP))
				), ImmutableSet.of(
						Pair.of(ComponentTypes.TEMPTING_PLAYER, MemoryStatus.VALUE_ABSENT),
						Pair.of(ComponentTypes.BREED_TARGET, MemoryStatus.VALUE_ABSENT),
						Pair.of(ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT),
						Pair.of(ComponentTypes.LONG_JUMP_COOLDOWN, MemoryStatus.VALUE_ABSENT)
						));
	}

	private static void initRamActivity(Brain<Goat> brain) {
		// The cooldown range depends on isScreaming: a screaming goat uses RAM_DURATION (100 to
		// 300), while other goats use SCREAM_DURATION (600 to 6000). The double is 1.0 for goats
		// where isUsingItemFreely holds and otherwise comes from RAM_SEED_B.
		brain.addActivityTasks(Activity.RAM, ImmutableList.of(
				Pair.of(0, new MeleeAttackGoal2<>(goat -> goat.isScreaming() ? RAM_DURATION : SCREAM_DURATION, SCREAM_TARGET, Float.intBitsToFloat((int) (SCREAM_SPEED_SEED ^ 0xf5b3d898ccbe56c1L)), goat -> goat.isUsingItemFreely() ? 1.0 : Double.longBitsToDouble(RAM_SEED_B ^ 0xfe29ea2396d50119L), goat -> goat.isScreaming() ? SoundEvents.GOAT_SCREAMING_PREPARE_RAM : SoundEvents.GOAT_PREPARE_RAM)), 
				Pair.of(1, new SeekSpotBehavior<>(goat -> goat.isScreaming() ? RAM_DURATION.getMin() : SCREAM_DURATION.getMin(), 4, SCAN_RANGE, Float.intBitsToFloat((int) (RAM_SEED ^ 0xf5b3d898ccbe56c1L)), SCREAM_TARGET, SCAN_INTERVAL, goat -> goat.isScreaming() ? SoundEvents.GOAT_SCREAMING_RAM_IMPACT : SoundEvents.GOAT_RAM_IMPACT))
				), ImmutableSet.of(
						Pair.of(ComponentTypes.TEMPTING_PLAYER, MemoryStatus.VALUE_ABSENT),
						Pair.of(ComponentTypes.BREED_TARGET, MemoryStatus.VALUE_ABSENT),
						Pair.of(ComponentTypes.RAM_COOLDOWN, MemoryStatus.VALUE_ABSENT)
						));
	}

	public static void updateActivity(Goat goat) {
		// The list order decides precedence: the first activity whose memory conditions hold is
		// chosen, so ram beats long jump and idle is the fallback.
		goat.getBrain().setFirstAvailableActivity(ImmutableList.of(Activity.RAM, Activity.LONG_JUMP, Activity.IDLE));
	}

	public static Ingredient getTemptations() {
		// Wheat is the only temptation item.
		return Ingredient.of(Items.wheat);
	}

}
