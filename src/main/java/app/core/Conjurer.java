/*
 * A spellcasting hostile mob that registers movement, casting and targeting goals, plus three
 * spell goals: fang attacks around or toward its target, summoning owned flyers, and turning blue
 * sheep red. The spell goals are inner classes that read the outer mob's target, position, level
 * and random directly. The sheep goal stores its chosen sheep in wololoTarget, and SpellTickGoal
 * aims the head at it when there is no attack target. Goal and attribute numbers are decoded from
 * static keys at the point of use, so those statics must hold their initialized values before
 * registerGoals or createAttributes runs.
 */
package app.core;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class Conjurer extends SpellcasterIllager {
	/**
	 * Set by WololoGoal.canUse and cleared by WololoGoal.stop; SpellTickGoal and the recolor step
	 * read it, and null means no sheep is chosen.
	 */
	@Nullable
	private Sheep wololoTarget;
	// Tuning values are stored XOR-masked and decoded where they are used.
	public static volatile long sightDistanceKey;
	public static volatile long walkSpeedKey;
	public static volatile long playerLookDistanceKey;
	public static volatile long movementSpeedKey;
	public static volatile long followRangeKey;
	public static volatile long maxHealthKey = 1910721476732405128L;

	static {
		followRangeKey = 1915225076359775624L;
		movementSpeedKey = 7303782030508574088L;
		playerLookDistanceKey = 8938463566417132714L;
		walkSpeedKey = 4893440760741056409L;
		sightDistanceKey = 8938463566438104234L;
	}

	public Conjurer(EntityType<? extends Conjurer> entityType, Level level) {
		super(entityType, level);
		MobEntity.setHurtTime(this, 10);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		goalSelector.addGoal(0, new RandomJumpGoal(this));
		goalSelector.addGoal(1, new SpellTickGoal());
		// Priority numbers are the first argument, so SpellTickGoal at 1 is ordered ahead of the
		// spell goals at 4 to 6; this goal decodes the sight distance and walk speed from the same
		// keys used by the stroll and chase goals below.
		goalSelector.addGoal(2, new NearestTargetGoal3(
				this,
				PlayerEntity.class,
				Float.intBitsToFloat((int)(sightDistanceKey ^ 0x7c0bcd4132507caaL)),
				Double.longBitsToDouble(walkSpeedKey ^ 0x7c0bcd4132507caaL),
				1.0
		));
		goalSelector.addGoal(4, new SummonVexGoal());
		goalSelector.addGoal(5, new FangsGoal());
		goalSelector.addGoal(6, new WololoGoal());
		goalSelector.addGoal(8, new RandomStrollGoal(this, Double.longBitsToDouble(walkSpeedKey ^ 0x7c0bcd4132507caaL)));
		goalSelector.addGoal(9, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(playerLookDistanceKey ^ 0x7c0bcd4132507caaL)), 1.0F));
		goalSelector.addGoal(10, new ChaseGoal(this, MobEntity.class, Float.intBitsToFloat((int)(sightDistanceKey ^ 0x7c0bcd4132507caaL))));
		// An empty class array is passed to setTargetClasses.
		targetSelector.addGoal(1, new TargetingGoal(this, Raider.class).setTargetClasses(new Class[0]));
		// Players and traders are rechecked with an interval of 300, while the iron golem goal
		// keeps the default interval.
		targetSelector.addGoal(2, new NearestTargetGoal2(this, PlayerEntity.class, true).setInterval(300));
		targetSelector.addGoal(3, new NearestTargetGoal2(this, AbstractTrader.class, false).setInterval(300));
		targetSelector.addGoal(3, new NearestTargetGoal2(this, IronGolemEntity.class, false));
	}

	/**
	 * Starts from HostileMonster's attributes and overrides speed, follow range and health; these
	 * keys decode with a different mask from the ones used in registerGoals.
	 */
	public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
		return HostileMonster.createAttributes()
				.add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedKey ^ 0x5abc3f0f45584588L))
				.add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(followRangeKey ^ 0x5abc3f0f45584588L))
				.add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthKey ^ 0x5abc3f0f45584588L));
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
	}

	@Override
	public void readAdditionalSaveData(NbtCompound nbtCompound) {
		super.readAdditionalSaveData(nbtCompound);
	}

	@Override
	public IdentifierHolder getRaidPosition() {
		return SoundEvents.EVOKER_CELEBRATE;
	}

	@Override
	public void addAdditionalSaveData(NbtCompound nbtCompound) {
		super.addAdditionalSaveData(nbtCompound);
	}

	@Override
	protected void tickCustomAi() {
		super.tickCustomAi();
	}

	/**
	 * Checks run in order, so self and the superclass rule win before the flyer and mob-type
	 * cases. A SummonedFlyer is judged through its owner, so a flyer owned by this mob is allied
	 * via the self check. A living entity of Variant.FOURTH is allied only when neither side has a
	 * team.
	 */
	@Override
	public boolean isAlliedTo(Entity2 entity2) {
		if (entity2 == null) {
			return false;
		} else if (entity2 == this) {
			return true;
		} else if (super.isAlliedTo(entity2)) {
			return true;
		} else if (entity2 instanceof SummonedFlyer) {
			// A flyer with no owner passes null into the recursive call, which returns false at
			// the first check.
			return this.isAlliedTo(((SummonedFlyer)entity2).getOwner());
		} else if (entity2 instanceof LivingEntity && ((LivingEntity)entity2).getMobType() == Variant.FOURTH) {
			return this.getTeam() == null && entity2.getTeam() == null;
		} else {
			return false;
		}
	}

	@Override
	protected IdentifierHolder getAmbientSound() {
		return SoundEvents.EVOKER_AMBIENT;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.EVOKER_DEATH;
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext damageSource) {
		return SoundEvents.EVOKER_HURT;
	}

	public void setWololoTarget(@Nullable Sheep mob) {
		this.wololoTarget = mob;
	}

	@Nullable
	public Sheep getWololoTarget() {
		return this.wololoTarget;
	}

	@Override
	protected IdentifierHolder getCastingSoundEvent() {
		return SoundEvents.EVOKER_CAST_SPELL;
	}

	@Override
	public void setWaveAndFlag(int i, boolean bl) {
	}

	/**
	 * The five accessors below all return the same mob random, so each spell step draws from one
	 * shared sequence.
	 */
	public static Random getSummonCheckRandom(Conjurer conjurer) {
		return conjurer.random;
	}

	public static Random getSpawnOffsetXRandom(Conjurer conjurer) {
		return conjurer.random;
	}

	public static Random getSpawnOffsetZRandom(Conjurer conjurer) {
		return conjurer.random;
	}

	public static Random getLifeTicksRandom(Conjurer conjurer) {
		return conjurer.random;
	}

	public static Random getWololoPickRandom(Conjurer conjurer) {
		return conjurer.random;
	}

	/**
	 * Casts every 100 ticks with a 40-tick casting time, placing fangs either in two rings around
	 * the mob or in a line toward the target.
	 */
	class FangsGoal extends SpellcasterIllager.UseSpellGoal {
		public static volatile long closeRangeSqrKey;
		public static volatile long angleScaleKey;
		public static volatile long innerAngleStepKey;
		public static volatile long innerRadiusKey;
		public static volatile long outerAngleDivisorKey;
		public static volatile long outerAngleOffsetKey;
		public static volatile long outerRadiusKey;
		public static volatile long lineSpacingKey = -1793821071140675907L;

		static {
			outerRadiusKey = -7427824204981166403L;
			outerAngleOffsetKey = -2815012286921685055L;
			outerAngleDivisorKey = -2815012287703900483L;
			innerRadiusKey = -1794946971047518531L;
			innerAngleStepKey = -2815012286937148816L;
			angleScaleKey = -2815012287716945562L;
			closeRangeSqrKey = -7436268454282486083L;
		}

		public FangsGoal() {
			super();
		}

		@Override
		protected int getCastingTime() {
			return 40;
		}

		@Override
		protected int getCastingInterval() {
			return 100;
		}

		@Override
		protected void performSpellCasting() {
			// Precondition: the mob has a target when the spell fires, since its coordinates are
			// read at once.
			LivingEntity livingEntity = Conjurer.this.getTarget();
			// Sets the vertical search span for each fang: from the lower of the two feet up to
			// one block above the higher, e.g. target at y 64 and mob at y 70 give 64 to 71.
			double d = Math.min(livingEntity.getY(), Conjurer.this.getY());
			double e = Math.max(livingEntity.getY(), Conjurer.this.getY()) + 1.0;
			// Angle in radians from this mob to the target in the X-Z plane, from atan2 of the Z
			// and X differences.
			float f = (float) MathHelper.atan2(livingEntity.getZ() - Conjurer.this.getZ(), livingEntity.getX() - Conjurer.this.getX());
			int i;
			// Compares squared distance against a squared threshold, so no square root is taken;
			// the close case makes rings, the far case a line.
			if (Conjurer.this.distanceToSqr((Entity2)livingEntity) < Double.longBitsToDouble(closeRangeSqrKey ^ 0xd8ef113d680c9ebdL)) {
				// Inner ring: five fangs at innerRadius, each rotated by angleScale times
				// innerAngleStep further from the target angle, all with final argument 0.
				for(i = 0; i < 5; ++i) {
					float g = f + (float)i * Float.intBitsToFloat((int)(angleScaleKey ^ 0xd8ef113d680c9ebdL)) * Float.intBitsToFloat((int)(innerAngleStepKey ^ 0xd8ef113d680c9ebdL));
					this.spawnFang(
							Conjurer.this.getX() + (double)MathHelper.cos(g) * Double.longBitsToDouble(innerRadiusKey ^ 0xd8ef113d680c9ebdL),
							Conjurer.this.getZ() + (double)MathHelper.sin(g) * Double.longBitsToDouble(innerRadiusKey ^ 0xd8ef113d680c9ebdL),
							d,
							e,
							g,
							0
					);
				}

				// Outer ring: eight fangs at outerRadius, spaced by angleScale times 2 over the
				// divisor and shifted by a fixed offset, all with final argument 3.
				for(i = 0; i < 8; ++i) {
					float g = f + (float)i * Float.intBitsToFloat((int)(angleScaleKey ^ 0xd8ef113d680c9ebdL)) * 2.0F / Float.intBitsToFloat((int)(outerAngleDivisorKey ^ 0xd8ef113d680c9ebdL)) + Float.intBitsToFloat((int)(outerAngleOffsetKey ^ 0xd8ef113d680c9ebdL));
					this.spawnFang(
							Conjurer.this.getX() + (double)MathHelper.cos(g) * Double.longBitsToDouble(outerRadiusKey ^ 0xd8ef113d680c9ebdL),
							Conjurer.this.getZ() + (double)MathHelper.sin(g) * Double.longBitsToDouble(outerRadiusKey ^ 0xd8ef113d680c9ebdL),
							d,
							e,
							g,
							3
					);
				}
			} else {
				// Sixteen fangs along the target angle; fang i sits (i + 1) spacings out and gets
				// i as its final argument, e.g. the first at one spacing with 0, the last at
				// sixteen spacings with 15.
				for(i = 0; i < 16; ++i) {
					double h = Double.longBitsToDouble(FangsGoal.lineSpacingKey ^ 0xd8ef113d680c9ebdL) * (double)(i + 1);
					int j = 1 * i;
					this.spawnFang(Conjurer.this.getX() + (double)MathHelper.cos(f) * h, Conjurer.this.getZ() + (double)MathHelper.sin(f) * h, d, e, f, j);
				}
			}
		}

		// Searches downward from the upper bound for a sturdy floor and spawns a fang on top of it.
		private void spawnFang(double d, double e, double f, double g, float h, int i) {
			// Starts at the upper bound g; the do-while tests at least one cell even when g is
			// below f.
			BlockPos blockPos = new BlockPos(d, g, e);
			boolean bl = false;
			double j = 0.0;

			do {
				BlockPos blockPos2 = blockPos.below();
				CachedBlockState blockState = Conjurer.this.level.getBlockState(blockPos2);
				// A floor is found when the block below has a sturdy upward face; the fang then
				// stands in the cell above it.
				if (blockState.isFaceSturdy(Conjurer.this.level, blockPos2, Direction.UP)) {
					if (!Conjurer.this.level.isEmptyBlock(blockPos)) {
						CachedBlockState blockState2 = Conjurer.this.level.getBlockState(blockPos);
						VoxelShape voxelShape = blockState2.getCollisionShape(Conjurer.this.level, blockPos);
						// A non-empty collision shape in the standing cell raises the fang to that
						// shape's top, e.g. a half-height block lifts it by its max Y.
						if (!voxelShape.isEmpty()) {
							j = voxelShape.getMax(Direction.Axis.Y);
						}
					}

					bl = true;
					break;
				}

				blockPos = blockPos.below();
			} while(blockPos.getY() >= MathHelper.floor(f) - 1);

			if (bl) {
				// Passes the angle h, the int i and this mob as owner along to the new entity.
				Conjurer.this.level.addFreshEntity(new BlazeEntity(Conjurer.this.level, d, blockPos.getY() + j, e, h, i, Conjurer.this));
			}
		}

		@Override
		protected IdentifierHolder getSpellPrepareSound() {
			return SoundEvents.EVOKER_PREPARE_ATTACK;
		}

		@Override
		protected SpellcasterIllager.Spell getSpell() {
			return SpellcasterIllager.Spell.FANGS;
		}
	}

	/**
	 * Each tick keeps the head on the attack target, or else on the chosen sheep, with neither one
	 * set leaving the look unchanged.
	 */
	class SpellTickGoal extends SpellcasterIllager.CastingSpellGoal {
		public SpellTickGoal() {
			super();
		}

		@Override
		public void tick() {
			if (Conjurer.this.getTarget() != null) {
				Conjurer.this.getLookControl().setLookAt(Conjurer.this.getTarget(), Conjurer.this.getMaxHeadYRot(), Conjurer.this.getMaxHeadXRot());
			} else if (Conjurer.this.getWololoTarget() != null) {
				Conjurer.this.getLookControl().setLookAt(Conjurer.this.getWololoTarget(), Conjurer.this.getMaxHeadYRot(), Conjurer.this.getMaxHeadXRot());
			}
		}
	}

	class SummonVexGoal extends SpellcasterIllager.UseSpellGoal {
		private final TargetSelector targetPredicate;
		public static volatile long summonRangeKey;
		public static volatile long searchRadiusKey = -8888752439960962513L;

		static {
			summonRangeKey = 3801489771083457293L;
		}

		public SummonVexGoal() {
			super();
			// Range comes from a decoded key, and the selector ignores walls and hidden status
			// when counting flyers.
			this.targetPredicate = TargetSelector.createBare().setRange(Double.longBitsToDouble(summonRangeKey ^ 0x74f19ace3eb5e30dL)).ignoreWalls().ignoreHidden();
		}

		@Override
		public boolean canUse() {
			if (!super.canUse()) {
				return false;
			} else {
				// Counts SummonedFlyers inside the mob's box inflated by the decoded search
				// radius.
				int i = Conjurer.this.level.collectMatchingOfClass(SummonedFlyer.class, this.targetPredicate, Conjurer.this, Conjurer.this.getBoundingBox().inflate(Double.longBitsToDouble(searchRadiusKey ^ 0xc494cec01fbd7a2fL))).size();
				// The roll is 1 to 8, so zero nearby flyers always allows casting, eight or more
				// never do, and three allow it with a 5-in-8 chance.
				return Conjurer.getSummonCheckRandom(Conjurer.this).nextInt(8) + 1 > i;
			}
		}

		@Override
		protected int getCastingTime() {
			return 100;
		}

		@Override
		protected int getCastingInterval() {
			return 340;
		}

		@Override
		protected void performSpellCasting() {
			// The cast assumes the spell runs on a server level.
			ServerLevel serverLevel = (ServerLevel)Conjurer.this.level;

			for(int i = 0; i < 3; ++i) {
				// Each of the three flyers appears one block up at an X and Z offset from -2 to 2,
				// drawn separately.
				BlockPos blockPos = Conjurer.this.blockPosition().offset(-2 + Conjurer.getSpawnOffsetXRandom(Conjurer.this).nextInt(5), 1, -2 + Conjurer.getSpawnOffsetZRandom(Conjurer.this).nextInt(5));
				SummonedFlyer vex = EntityType.VEX.create(Conjurer.this.level);
				vex.moveTo(blockPos, 0.0F, 0.0F);
				vex.finalizeSpawn(serverLevel, Conjurer.this.level.getCurrentDifficultyAt(blockPos), MobSpawnType.MOB_SUMMONED, null, null);
				vex.setOwner(Conjurer.this);
				vex.setBoundsBox(blockPos);
				// nextInt(90) gives 0 to 89, so the lifetime is 20 × 30 = 600 up to 20 × 119 =
				// 2380 ticks.
				vex.setLifeTicks(20 * (30 + Conjurer.getLifeTicksRandom(Conjurer.this).nextInt(90)));
				serverLevel.addFreshEntityWithPassengers(vex);
			}
		}

		@Override
		protected IdentifierHolder getSpellPrepareSound() {
			return SoundEvents.EVOKER_PREPARE_SUMMON;
		}

		@Override
		protected SpellcasterIllager.Spell getSpell() {
			return SpellcasterIllager.Spell.SUMMON_VEX;
		}
	}

	public class WololoGoal extends SpellcasterIllager.UseSpellGoal {
		private final TargetSelector targetPredicate;
		public static volatile long sheepRangeKey;
		public static volatile long horizontalRadiusKey;
		public static volatile long verticalRadiusKey = -259155280363741440L;

		static {
			horizontalRadiusKey = -268162479618482432L;
			sheepRangeKey = -1116637430496385171L;
		}

		public WololoGoal() {
			super();
			// The filter casts to Sheep, which holds because only Sheep instances are collected
			// with this selector; it keeps blue sheep only.
			this.targetPredicate = TargetSelector.createBare().setRange(Double.longBitsToDouble(sheepRangeKey ^ 0xb0b0e82c545ba76dL)).setFilter(entity -> ((Sheep) entity).getColor() == DyeColor.BLUE);
		}

		@Override
		public boolean canUse() {
			// Each guard must pass in order: no attack target, not already casting, the
			// next-attack tick reached, and mob griefing enabled; only then is the area searched.
			if (Conjurer.this.getTarget() != null) {
				return false;
			} else if (Conjurer.this.isCastingSpell()) {
				return false;
			} else if (Entity2.getTickCount(Conjurer.this) < SpellcasterIllager.UseSpellGoal.getNextAttackTickCount(this)) {
				return false;
			} else if (!Conjurer.this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
				return false;
			} else {
				List<Sheep> list = Conjurer.this.level.collectMatchingOfClass(Sheep.class, this.targetPredicate, Conjurer.this, Conjurer.this.getBoundingBox().expandTowards(Double.longBitsToDouble(horizontalRadiusKey ^ 0xbc774ba544409f00L), Double.longBitsToDouble(verticalRadiusKey ^ 0xbc774ba544409f00L), Double.longBitsToDouble(horizontalRadiusKey ^ 0xbc774ba544409f00L)));
				if (list.isEmpty()) {
					return false;
				} else {
					// Picks one matching sheep uniformly at random and stores it before returning
					// true.
					Conjurer.this.setWololoTarget(list.get(Conjurer.getWololoPickRandom(Conjurer.this).nextInt(list.size())));
					return true;
				}
			}
		}

		@Override
		public boolean canContinueToUse() {
			// Keeps running only while a sheep is chosen and the warmup delay has not yet reached
			// zero.
			return Conjurer.this.getWololoTarget() != null && SpellcasterIllager.UseSpellGoal.getAttackWarmupDelay(this) > 0;
		}

		@Override
		public void stop() {
			super.stop();
			// Clearing after super.stop stops SpellTickGoal from looking at a sheep that is no
			// longer targeted.
			Conjurer.this.setWololoTarget(null);
		}

		@Override
		protected void performSpellCasting() {
			Sheep sheepEntity = Conjurer.this.getWololoTarget();
			// The sheep may be gone or dead by the end of the 40-tick warmup, so it is checked
			// again before recoloring.
			if (sheepEntity != null && sheepEntity.isAlive()) {
				sheepEntity.setColor(DyeColor.RED);
			}
		}

		@Override
		protected int getCastWarmupTime() {
			return 40;
		}

		@Override
		protected int getCastingTime() {
			return 60;
		}

		@Override
		protected int getCastingInterval() {
			return 140;
		}

		@Override
		protected IdentifierHolder getSpellPrepareSound() {
			return SoundEvents.EVOKER_PREPARE_WOLOLO;
		}

		@Override
		protected SpellcasterIllager.Spell getSpell() {
			return SpellcasterIllager.Spell.WOLOLO;
		}
	}
}
