/*
 * A hostile mob that registers movement, attack and targeting goals, plus two goals of its own
 * that act on wrappable blocks. When it is idle and mobGriefing is on, PlaceBlockGoal can turn one
 * adjacent wrappable block into its wrapped state and remove the mob. When it is hurt by entity or
 * magic damage, hurt() arms ConvertBlocksGoal. Once that goal's countdown ends, it scans an area
 * around the mob and turns wrapped blocks back. evaluateTarget scores positions above wrappable
 * blocks higher, and canSpawnHere blocks spawning next to a nearby entity.
 */
package app.core;

import java.util.EnumSet;
import java.util.Random;

import javax.annotation.Nullable;

public class AggressiveMob extends HostileMonster {

	/**
	 * Stays null until registerGoals runs, so hurt() checks for null before triggering it.
	 */
	@Nullable
	private ConvertBlocksGoal conduitGoal;

	public AggressiveMob(EntityType<? extends AggressiveMob> type, Level level) {
		super(type, level);
	}

	@Override
	protected void registerGoals() {
		// Kept in a field so that hurt() triggers the same instance the goal selector runs.
		this.conduitGoal = new ConvertBlocksGoal(this);
		this.goalSelector.addGoal(1, new RandomJumpGoal(this));
		this.goalSelector.addGoal(3, this.conduitGoal);
		this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, false));
		this.goalSelector.addGoal(5, new PlaceBlockGoal(this));
		this.targetSelector.addGoal(1, new TargetingGoal(this).setTargetClasses());
		this.targetSelector.addGoal(2, new NearestTargetGoal2<>(this, PlayerEntity.class, true));
	}

	@Override
	public double getRidingOffset() {
		return 0.1;
	}

	@Override
	protected float getEyeHeight(Pose pose, BoxSize dim) {
		return 0.13F;
	}

	/**
	 * Builds on the base HostileMonster attributes: 8 health, 0.25 movement speed and 1 attack
	 * damage.
	 */
	public static AttributeSupplier.AttributeSupplierBuilder createSilverfishAttributes() {
		return HostileMonster.createAttributes()
				.add(Attributes.maxHealth, 8.0)
				.add(Attributes.movementSpeed, 0.25)
				.add(Attributes.attackDamage, 1.0);
	}

	@Override
	protected Entity2.MovementEmission getMovementEmission() {
		return Entity2.MovementEmission.EVENTS;
	}

	@Override
	protected IdentifierHolder getIdleSound() {
		return SoundEvents.aggressiveMobAmbient;
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext damageSource) {
		return SoundEvents.aggressiveMobHurt;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.aggressiveMobDeath;
	}

	@Override
	protected void playStepSound(BlockPos pos, CachedBlockState state) {
		this.playSound(SoundEvents.aggressiveMobStep, 0.15F, 1.0F);
	}

	@Override
	public boolean hurt(DamageContext DamageContext, float v) {
		if (this.isInvulnerableTo(DamageContext)) {
			return false;
		} else {
			// Only entity damage or the shared magic source arms the conversion goal. All other
			// damage goes straight to the base handling.
			if ((DamageContext instanceof EntityDamageSource || DamageContext == DamageContext.magic) && this.conduitGoal != null) {
				this.conduitGoal.trigger();
			}

			return super.hurt(DamageContext, v);
		}
	}

	@Override
	public void tickMovement() {
		LivingEntity.setRotationPitch(this, this.getYRot());
		super.tickMovement();
	}

	@Override
	public void setBodyYaw(float value) {
		// Keeps the entity yaw equal to the body yaw each time the body yaw is set.
		this.setYRot(value);
		super.setBodyYaw(value);
	}

	@Override
	public float evaluateTarget(BlockPos pos, WorldReader levelReader) {
		// A position whose block below is wrappable gets a fixed score of 10.0. Any other position
		// uses the base score.
		return WrappedBlock.isWrappable(levelReader.getStateAt(pos.below())) ? 10.0F : super.evaluateTarget(pos, levelReader);
	}

	public static boolean canSpawnHere(EntityType<AggressiveMob> type, WorldAccess levelAccessor, MobSpawnType spawnType, BlockPos pos, Random random) {
		// Spawning needs the generic spawn rules to pass and the nearest-entity lookup around the
		// block centre (x+0.5, y+0.5, z+0.5, radius argument 5.0) to find nothing.
		return checkAnySpawnRules(type, levelAccessor, spawnType, pos, random) &&
				levelAccessor.findNearestEntityFiltered(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, 5.0D, true) == null;
	}

	@Override
	public Variant getMobType() {
		return Variant.THIRD;
	}

	static class PlaceBlockGoal extends RandomStrollGoal {
		@Nullable
		private Direction selectedDirection;
		/**
		 * Records which branch canUse chose, so that start() and canContinueToUse act on the same
		 * decision.
		 */
		private boolean doMerge;

		public PlaceBlockGoal(AggressiveMob owner) {
			super(owner, 1.0, 10);
			this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
		}

		@Override
		public boolean canUse() {
			if (this.mob.getTarget() != null) {
				return false;
			}
			if (!this.mob.getNavigation().isDone()) {
				return false;
			}
			Random random = this.mob.getRandomSource();
			// The merge attempt needs mobGriefing and a random roll of zero out of
			// reducedTick(10). Otherwise the goal falls back to ordinary strolling.
			if (this.mob.level.getGameRules().getBoolean(GameRules.mobGriefing) && random.nextInt(reducedTick(10)) == 0) {
				this.selectedDirection = Direction.getRandom(random);
				// Checks the block half a block above the mob's feet, one step in the randomly
				// chosen direction.
				BlockPos blockPos = new BlockPos(this.mob.getX(), this.mob.getY() + 0.5, this.mob.getZ()).relative(this.selectedDirection);
				if (WrappedBlock.isWrappable(this.mob.level.getStateAt(blockPos))) {
					this.doMerge = true;
					return true;
				}
			}
			// Cleared here so that a merge flag from an earlier call cannot leak into a stroll.
			this.doMerge = false;
			return super.canUse();
		}

		@Override
		public boolean canContinueToUse() {
			// A merge is one-shot: the goal stops right after start() has handled it.
			return !this.doMerge && super.canContinueToUse();
		}

		@Override
		public void start() {
			if (!this.doMerge) {
				super.start();
			} else {
				WorldAccess level = this.mob.level;
				// Recomputes the position and checks the block again, because the world may have
				// changed between canUse and start.
				BlockPos blockPos = new BlockPos(this.mob.getX(), this.mob.getY() + 0.5, this.mob.getZ()).relative(this.selectedDirection);
				CachedBlockState state = level.getStateAt(blockPos);
				if (WrappedBlock.isWrappable(state)) {
					level.setBlock(blockPos, WrappedBlock.getWrappedState(state), 3);
					this.mob.spawnAnim();
					// The mob is removed only when the merge actually replaced the block.
					this.mob.discard();
				}
			}
		}
	}

	static class ConvertBlocksGoal extends Goal {
		private final AggressiveMob owner;
		/**
		 * Zero means idle. trigger() only arms the goal from zero, so repeated hits do not push
		 * the conversion further back.
		 */
		private int cooldown = 0;

		public ConvertBlocksGoal(AggressiveMob owner) {
			this.owner = owner;
		}

		public void trigger() {
			if (this.cooldown == 0) {
				this.cooldown = adjustedTick(20);
			}

		}

		@Override
		public boolean canUse() {
			// The goal stays active while the countdown is positive.
			return this.cooldown > 0;
		}

		@Override
		public void tick() {
			// Counts down once per tick. The scan runs once, when the count reaches zero, and
			// canUse is then false until the next trigger.
			--this.cooldown;
			if (this.cooldown <= 0) {
				Level level = this.owner.level;
				Random random = this.owner.getRandomSource();
				BlockPos blockPos = this.owner.blockPosition();

				// Offsets alternate 0, 1, -1, 2, -2, ... so the search spreads outward from the mob
				label113:
				for (int i = 0; i <= 5 && i >= -5; i = (i <= 0 ? 1 : 0) - i) {
					for (int j = 0; j <= 10 && j >= -10; j = (j <= 0 ? 1 : 0) - j) {
						for (int k = 0; k <= 10 && k >= -10; k = (k <= 0 ? 1 : 0) - k) {
							BlockPos blockPos2 = blockPos.offset(j, i, k);
							Block2 fire = level.getStateAt(blockPos2).getBlock();
							if (fire instanceof WrappedBlock) {
								// With mobGriefing on, the level's convertBlock handles the block.
								// Otherwise the block is simply set to the base state from
								// resolveBaseState.
								if (level.getGameRules().getBoolean(GameRules.mobGriefing)) {
									level.convertBlock(blockPos2, true, this.owner);
								} else {
									level.setBlock(blockPos2, ((WrappedBlock)fire).resolveBaseState(level.getStateAt(blockPos2)), 3);
								}

								// After each conversion there is a 50% chance to stop the whole
								// scan, so the number of blocks converted varies.
								if (random.nextBoolean()) {
									break label113;
								}
							}
						}
					}
				}
			}

		}
	}
}
