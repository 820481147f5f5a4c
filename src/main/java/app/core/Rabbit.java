/*
 * Defines a hopping breedable animal whose ground movement is a series of timed jumps rather than
 * steady walking. On each tick, tickCustomAi decides while on the ground whether to start a hop
 * toward the move target. RabbitJumpHelper and RabbitMoveHelper hold the rabbit still between hops
 * and restore its remembered speed once a hop is requested. tickLiving advances the jump counter
 * that getJumpCompletion exposes, and the server broadcasts entity event 1 on each jump so
 * receivers restart the same counter. A synced integer type, chosen by biome or by parentage,
 * picks the variant. Type 99 gains attack and target goals and hostile sounds.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Rabbit extends BreedableAnimal {
	public static final double TYPE_SCALE_SMALL = 0.6;
	public static final double TYPE_SCALE_MEDIUM = 0.8;
	public static final double TYPE_SCALE_NORMAL = 1.0;
	public static final double TYPE_SCALE_LARGE = 2.2;
	public static final double TYPE_SCALE_TINY = 1.4;
	/**
	 * Synced variant id, defined as 0 in defineSynchedData and read and written only through
	 * getRabbitType and setRabbitType. pickRabbitType produces 0 to 5, and 99 is the special
	 * attacking type.
	 */
	private static final EntityDataKey<Integer> RABBIT_TYPE = SynchedEntityData.defineId(Rabbit.class, DataSerializers.INT);
	public static final int TYPE_BROWN = 0;
	public static final int TYPE_WHITE = 1;
	public static final int TYPE_BLACK = 2;
	public static final int TYPE_WHITE_SPLOTCHED = 3;
	public static final int TYPE_GOLD = 4;
	public static final int TYPE_SALT = 5;
	/**
	 * The code compares against the literal 99 rather than this constant, in tickCustomAi,
	 * tryAttack, getSoundCategory, setRabbitType and RabbitNearestTargetGoal.canUse. Changing this
	 * constant alone therefore alters none of those checks.
	 */
	public static final int TYPE_KILLER = 99;
	private static final ResourceLocation KILLER_BUNNY_NAME = new ResourceLocation("killer_bunny");
	public static final int MAX_ATTACK_TICKS = 8;
	public static final int MAX_JUMP_TICKS = 8;
	private static final int EAT_DURATION = 40;
	// Counters and flags are stored XOR-masked with RANDOM_KEY.
	private int jumpTicks;
	/**
	 * Length in ticks of the current hop: 10 when set by startJump or by event 1, and 0 when idle.
	 * jumpTicks counts up to it.
	 */
	private int jumpDuration;
	/**
	 * Bit 0 holds the on-ground state that tickCustomAi recorded at the end of its previous call.
	 */
	private int jumpQueued;
	/**
	 * Ticks before a new hop may start. It counts down once per tickCustomAi, and on landing
	 * setCooldownByHealth sets it to 10 or 1.
	 */
	private int eatCooldown;

	/**
	 * Public, but it holds the masked value, so read it through getMoreCarrotTicks. A crop bite
	 * sets it to 40, and canEatCarrots is true only when it reads 0.
	 */
	public int moreCarrotTicks = (int)(0 ^ RANDOM_KEY);

	public Rabbit(EntityType<? extends Rabbit> type, Level worldIn) {
		super(type, worldIn);
		// A raw field value of 0 would unmask to the low 32 bits of RANDOM_KEY, so each counter is
		// explicitly set to masked zero here to make it read as 0.
		eatCooldown = (int)(0 ^ RANDOM_KEY);
		jumpQueued = (int)(0 ^ RANDOM_KEY);
		jumpDuration = (int)(0 ^ RANDOM_KEY);
		jumpTicks = (int)(0 ^ RANDOM_KEY);
		// Both controls must be installed before setMoveSpeed(0), because setMoveSpeed re-issues
		// the wanted position through moveControl. RabbitMoveHelper then sees a zero speed and
		// leaves its stored target speed at 0.
		jumpControl = new RabbitJumpHelper(this);
		moveControl = new RabbitMoveHelper(this);
		setMoveSpeed(0);
	}

	@Override
	protected void registerGoals() {
		// Speeds and distances for the goals below are unmasked from static fields at the moment
		// of registration.
		this.goalSelector.addGoal(1, new RandomJumpGoal(this));
		this.goalSelector.addGoal(1, new RabbitPanicGoal(this, Double.longBitsToDouble(goalSpeed ^ 0x17adc1b55b110733L)));
		this.goalSelector.addGoal(2, new MoveToTargetGoal3(this, Double.longBitsToDouble(fleeSpeed ^ 0x17adc1b55b110733L)));
		// Tempt items match isValidTarget and isBreedingFood: carrot, golden carrot and dandelion.
		this.goalSelector.addGoal(3, new TemptGoal(this, 1.0D, Ingredient.of(Items.carrot, Items.goldenCarrot, Blocks.dandelion), false));
		// Three nearest-target goals share priority 4, for players, wolves and HostileMonster,
		// each with its own distance. All three refuse to start for type 99.
		this.goalSelector.addGoal(4, new Rabbit.RabbitNearestTargetGoal<>(this, PlayerEntity.class, Float.intBitsToFloat((int)(targetDistance ^ 0x17adc1b55b110733L)), Double.longBitsToDouble(goalSpeed ^ 0x17adc1b55b110733L), Double.longBitsToDouble(goalSpeed ^ 0x17adc1b55b110733L)));
		this.goalSelector.addGoal(4, new Rabbit.RabbitNearestTargetGoal<>(this, Wolf.class, Float.intBitsToFloat((int)(alertDistance ^ 0x17adc1b55b110733L)), Double.longBitsToDouble(goalSpeed ^ 0x17adc1b55b110733L), Double.longBitsToDouble(goalSpeed ^ 0x17adc1b55b110733L)));
		this.goalSelector.addGoal(4, new Rabbit.RabbitNearestTargetGoal<>(this, HostileMonster.class, Float.intBitsToFloat((int)(avoidRange ^ 0x17adc1b55b110733L)), Double.longBitsToDouble(goalSpeed ^ 0x17adc1b55b110733L), Double.longBitsToDouble(goalSpeed ^ 0x17adc1b55b110733L)));
		this.goalSelector.addGoal(5, new Rabbit.RabbitEatCropGoal(this));
		this.goalSelector.addGoal(6, new SizedEntity(this, Double.longBitsToDouble(followSpeed ^ 0x17adc1b55b110733L)));
		this.goalSelector.addGoal(11, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(alertDistance ^ 0x17adc1b55b110733L))));
	}

	@Override
	protected float getMoveSpeedFactor() {
		// Returns idleSpeed in water, or when the wanted Y is above getY() plus sightRange. The
		// path check runs only when the rabbit is not already heading upward. It returns idleSpeed
		// as well if the next path node is above that height. Otherwise the result is fastSpeed
		// when moveControl speed is at most closeRange, and slowSpeed when it is above.
		if (!Entity2.isInWater(this) && (!this.moveControl.isMoveTo() || !(this.moveControl.getWantedY() > this.getY() + Double.longBitsToDouble(sightRange ^ 0xf96111f0da33f915L)))) {
			NodePath pathpoint = this.navigation.getPath();
			if (pathpoint != null && !pathpoint.isDone()) {
				Vec32 vector3d = pathpoint.getNextPosition(this);
				if (vector3d.y > this.getY() + Double.longBitsToDouble(sightRange ^ 0xf96111f0da33f915L)) {
					return Float.intBitsToFloat((int)(idleSpeed ^ 0xf96111f0da33f915L));
				}
			}

			return this.moveControl.getSpeed() <= Double.longBitsToDouble(closeRange ^ 0xf96111f0da33f915L) ? Float.intBitsToFloat((int)(fastSpeed ^ 0xf96111f0da33f915L)) : Float.intBitsToFloat((int)(slowSpeed ^ 0xf96111f0da33f915L));
		} else {
			return Float.intBitsToFloat((int)(idleSpeed ^ 0xf96111f0da33f915L));
		}
	}

	@Override
	protected void tickJumpMovement() {
		super.tickJumpMovement();
		// After the base jump, a rabbit that wants to move but has almost no horizontal velocity
		// gets a forward push along its local axis (0, 0, 1). Almost none means a squared length
		// below swimDepth, and the push strength is bubbleVelocity. This keeps hops toward a
		// target advancing.
		if (this.moveControl.getSpeed() > 0 && getDeltaMovement().horizontalLengthSquared() < Double.longBitsToDouble(swimDepth ^ 0x78d14da6273ac6b1L)) {
			this.moveRelative(Float.intBitsToFloat((int)(bubbleVelocity ^ 0x78d14da6273ac6b1L)), new Vec32(0.0D, 0.0D, 1.0D));
		}

		// Only the server broadcasts event 1. handleEntityEvent on receivers then restarts the
		// 10-tick jump counter and spawns particles.
		if (!this.level.isClientSide) {
			this.level.broadcastEntityEvent(this, (byte)1);
		}

	}

	/**
	 * Interpolated hop progress. For example, with ticks 4, duration 10 and partialTick 0.5 the
	 * result is (4 + 0.5) / 10 = 0.45. The zero check returns 0 while idle instead of dividing by
	 * zero.
	 */
	public float getJumpCompletion(float partialTick) {
		return getJumpDuration(this) == 0 ? 0.0F : ((float) getJumpTicks(this) + partialTick) / (float) getJumpDuration(this);
	}

	/**
	 * Keeps the wanted X, Y and Z and changes only the speed, in both navigation and moveControl.
	 * With RabbitMoveHelper a speed of 0 stops motion without erasing the remembered target speed.
	 */
	public void setMoveSpeed(double speed) {
		this.getNavigation().setSpeed(speed);
		this.moveControl.setWantedPosition(this.moveControl.getWantedX(), this.moveControl.getWantedY(), this.moveControl.getWantedZ(), speed);
	}

	@Override
	public void setSneaking(boolean sneaking) {
		super.setSneaking(sneaking);
		// Setting the flag to true also plays the jump sound from getAmbientSoundEvent. Its third
		// argument is ((r1 - r2) * jumpPitchScale + 1) * jumpVolumeScale, where r1 - r2 lies
		// between -1 and 1.
		if (sneaking) {
			this.playSound(this.getAmbientSoundEvent(), this.getVoiceVolume(), ((this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(jumpPitchScale ^ 0xb037b20dc4dbc0c8L)) + 1.0F) * Float.intBitsToFloat((int)(jumpVolumeScale ^ 0xb037b20dc4dbc0c8L)));
		}

	}

	/**
	 * Called from tickCustomAi while on the ground and from RabbitJumpHelper.flush. Resetting the
	 * duration to 10 and ticks to 0 lets tickLiving count a full hop.
	 */
	public void startJump() {
		this.setSneaking(true);
		setJumpDuration(this, 10);
		setJumpTicks(this, 0);
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		this.entityData.define(RABBIT_TYPE, 0);
	}

	@Override
	public void tickCustomAi() {
		// The cooldown stops at 0 and never goes negative.
		if (getEatCooldown(this) > 0) {
			setEatCooldown(this, getEatCooldown(this) - 1);
		}

		if (getMoreCarrotTicks(this) > 0) {
			// Each tick subtracts 0, 1 or 2. For example, 1 minus 2 gives -1, which the clamp
			// below turns into 0 so that canEatCarrots sees exactly 0.
			setMoreCarrotTicks(this, getMoreCarrotTicks(this) - this.random.nextInt(3));
			if (getMoreCarrotTicks(this) < 0) {
				setMoreCarrotTicks(this, 0);
			}
		}

		if (isAngry(this)) {
			// isJumping holds the on-ground state saved at the end of the previous call. This
			// branch therefore runs on the first grounded tick after being in the air. It stops
			// the sneak flag, sets the hop cooldown and clears any pending jump.
			if (!isJumping(this)) {
				this.setSneaking(false);
				this.stopJumping();
			}

			// Type 99, once its cooldown has elapsed, hops straight at its anger target when the
			// squared distance is below attackRange, bypassing the path.
			if (this.getRabbitType() == 99 && getEatCooldown(this) == 0) {
				LivingEntity livingentity = this.getAngerTarget();
				if (livingentity != null && this.distanceToSqr(livingentity) < Double.longBitsToDouble(attackRange ^ 0x14e46f72449a8bdeL)) {
					this.rotateTowards(livingentity.getX(), livingentity.getZ());
					this.moveControl.setWantedPosition(livingentity.getX(), livingentity.getY(), livingentity.getZ(), this.moveControl.getSpeed());
					this.startJump();
					setJumping(this, true);
				}
			}

			// The constructor always installs RabbitJumpHelper as jumpControl, which is what this
			// cast relies on.
			RabbitJumpHelper rabbit$jumphelpercontroller = (RabbitJumpHelper)this.jumpControl;
			if (!rabbit$jumphelpercontroller.isJumpingFlag()) {
				// With no jump requested through the jump control, a hop starts only when
				// moveControl is moving and the cooldown has elapsed. It aims at the next path
				// node, or at the wanted position when there is no path or the path is done.
				if (this.moveControl.isMoveTo() && getEatCooldown(this) == 0) {
					NodePath path = this.navigation.getPath();
					Vec32 vector3d = new Vec32(this.moveControl.getWantedX(), this.moveControl.getWantedY(), this.moveControl.getWantedZ());
					if (path != null && !path.isDone()) {
						vector3d = path.getNextPosition(this);
					}

					this.rotateTowards(vector3d.x, vector3d.z);
					this.startJump();
				}
			} else if (!rabbit$jumphelpercontroller.isJumpPending()) {
				this.setJumpPendingTrue();
			}
		}

		// Saves this tick's on-ground state for the landing check at the start of the next call.
		setJumping(this, isAngry(this));
	}

	@Override
	public boolean canBeCollidedWith() {
		return false;
	}

	private void rotateTowards(double x, double z) {
		// Only yaw changes. The atan2 angle of the horizontal offset is scaled by turnRate and
		// then shifted by yawOffset.
		this.setYRot((float)(MathHelper.atan2(z - this.getZ(), x - this.getX()) * Double.longBitsToDouble(turnRate ^ 0x3bf011580c343746L)) - Float.intBitsToFloat((int)(yawOffset ^ 0x3bf011580c343746L)));
	}

	private void setJumpPendingTrue() {
		((RabbitJumpHelper)this.jumpControl).setJumpPending(true);
	}

	private void disableJumpControl() {
		((RabbitJumpHelper)this.jumpControl).setJumpPending(false);
	}

	private void setCooldownByHealth() {
		// The rest between hops is 10 ticks when moveControl speed is below healthFleeThreshold,
		// and 1 tick otherwise.
		if (this.moveControl.getSpeed() < Double.longBitsToDouble(healthFleeThreshold ^ 0x1c4134a587b64a77L)) {
			setEatCooldown(this, 10);
		} else {
			setEatCooldown(this, 1);
		}

	}

	private void stopJumping() {
		// Runs on landing. It sets the cooldown first, then clears the pending jump.
		this.setCooldownByHealth();
		this.disableJumpControl();
	}

	@Override
	public void tickLiving() {
		super.tickLiving();
		// With duration 10, ticks climb from 0 to 10 over ten calls. On the next call ticks equals
		// the duration, so both counters reset and the sneak flag turns off. When both are 0
		// nothing happens.
		if (getJumpTicks(this) != getJumpDuration(this)) {
			setJumpTicks(this, getJumpTicks(this) + 1);
		} else if (getJumpDuration(this) != 0) {
			setJumpTicks(this, 0);
			setJumpDuration(this, 0);
			this.setSneaking(false);
		}

	}

	public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
		// Starts from the common mob attributes and adds maximum health and movement speed from
		// masked statics.
		return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthValue ^ 0x7d0f63d0dfe9c2fdL)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedValue ^ 0x7d0f63d0dfe9c2fdL));
	}

	@Override
	public void addAdditionalSaveData(NbtCompound compound) {
		super.addAdditionalSaveData(compound);
		// NBT stores plain values, so saved data does not depend on the keys drawn for each run.
		compound.setInt("RabbitType", this.getRabbitType());
		compound.setInt("MoreCarrotTicks", getMoreCarrotTicks(this));
	}

	@Override
	public void readAdditionalSaveData(NbtCompound compound) {
		super.readAdditionalSaveData(compound);
		// Loading goes through setRabbitType, so a saved type 99 gets its goals, damage and name
		// again.
		this.setRabbitType(compound.getInt("RabbitType"));
		setMoreCarrotTicks(this, compound.getInt("MoreCarrotTicks"));
	}

	protected IdentifierHolder getAmbientSoundEvent() {
		return SoundEvents.ENTITY_RABBIT_JUMP;
	}

	@Override
	protected IdentifierHolder getAmbientSound() {
		return SoundEvents.ENTITY_RABBIT_AMBIENT;
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext source) {
		return SoundEvents.ENTITY_RABBIT_HURT;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.ENTITY_RABBIT_DEATH;
	}

	@Override
	public boolean tryAttack(Entity2 entityIn) {
		// Type 99 plays the attack sound with pitch (r1 - r2) * attackSoundPitch + 1 and deals
		// attackDamageKiller. Other types silently deal attackDamageNormal. The result is whatever
		// hurt returns.
		if (this.getRabbitType() == 99) {
			this.playSound(SoundEvents.ENTITY_RABBIT_ATTACK, 1.0F, (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(attackSoundPitch ^ 0xbac6b32eacd535d3L)) + 1.0F);
			return entityIn.hurt(DamageContext.mobAttack(this), Float.intBitsToFloat((int)(attackDamageKiller ^ 0xbac6b32eacd535d3L)));
		} else {
			return entityIn.hurt(DamageContext.mobAttack(this), Float.intBitsToFloat((int)(attackDamageNormal ^ 0xbac6b32eacd535d3L)));
		}
	}

	@Override
	public SoundSource getSoundCategory() {
		return this.getRabbitType() == 99 ? SoundSource.HOSTILE : SoundSource.NEUTRAL;
	}

	private static boolean isValidTarget(ItemStack stack) {
		// The same three items serve as tempt items and as breeding food.
		return stack.is(Items.carrot) || stack.is(Items.goldenCarrot) || stack.is(Blocks.dandelion.asItem());
	}

	@Override
	public Rabbit getBreedOffspring(ServerLevel level, Animal mate) {
		Rabbit rabbitentity = EntityType.RABBIT.create(level);
		// pickRabbitType always runs and consumes random draws, even when its result is replaced.
		// In 19 of 20 cases the child copies a parent. With a Rabbit mate a coin flip chooses
		// between the mate's type and this rabbit's type. With any other mate it copies this
		// rabbit's type. Only when nextInt(20) returns 0 does the biome pick stand.
		int i = this.pickRabbitType(level);
		if (this.random.nextInt(20) != 0) {
			if (mate instanceof Rabbit && this.random.nextBoolean()) {
				i = ((Rabbit)mate).getRabbitType();
			} else {
				i = this.getRabbitType();
			}
		}

		rabbitentity.setRabbitType(i);
		return rabbitentity;
	}

	/**
	 * Determines whether an item can be used for the purpose of breeding an entity.
	 */
	@Override
	public boolean isBreedingFood(ItemStack stack) {
		return isValidTarget(stack);
	}

	public int getRabbitType() {
		return this.entityData.get(RABBIT_TYPE);
	}

	public void setRabbitType(int rabbitTypeId) {
		// Type 99 raises the base attack damage, adds RabbitAvoidGoal and target goals for players
		// and wolves, and takes a translatable name built from KILLER_BUNNY_NAME unless a custom
		// name is already set. The synced value is written last for every type.
		if (rabbitTypeId == 99) {
			this.getAttributeInstance(Attributes.ATTACK_DAMAGE).setBaseValue(Double.longBitsToDouble(attackDamageValue ^ 0xbedf5a16de8545beL));
			this.goalSelector.addGoal(4, new RabbitAvoidGoal(this));
			this.targetSelector.addGoal(1, (new TargetingGoal(this)).setTargetClasses());
			this.targetSelector.addGoal(2, new NearestTargetGoal2<>(this, PlayerEntity.class, true));
			this.targetSelector.addGoal(2, new NearestTargetGoal2<>(this, Wolf.class, true));
			if (!this.hasCustomName()) {
				this.setCustomName(new TranslatableText(Util.makeDescriptionId("entity", KILLER_BUNNY_NAME)));
			}
		}

		this.entityData.set(RABBIT_TYPE, rabbitTypeId);
	}

	@Override
	@Nullable
	public ConfigMarker finalizeSpawn(Visitable worldIn, LocalDifficulty difficultyIn, MobSpawnType reason, @Nullable ConfigMarker spawnDataIn, @Nullable NbtCompound dataTag) {
		int i = this.pickRabbitType(worldIn);
		// The first rabbit of a spawn group sees no RabbitGroupData. It keeps its biome pick and
		// passes new group data up. Later members read that variant back, so if the first picks 5,
		// the rest also get 5.
		if (spawnDataIn instanceof Rabbit.RabbitGroupData) {
			i = Rabbit.RabbitGroupData.getVariant((Rabbit.RabbitGroupData)spawnDataIn);
		} else {
			spawnDataIn = new Rabbit.RabbitGroupData(i);
		}

		this.setRabbitType(i);
		return super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn, dataTag);
	}

	private int pickRabbitType(WorldAccess worldIn) {
		Biome biome = worldIn.getBiome(this.blockPosition());
		int i = this.random.nextInt(100);
		// Snowy precipitation is checked before the desert category. Snow gives 1 for i < 80 and 3
		// otherwise. Desert always gives 4. Any other biome gives 0 for 0 to 49, 5 for 50 to 89
		// and 2 for 90 to 99; for example, i = 85 gives 5.
		if (biome.getPrecipitation() == Biome.Precipitation.SNOW) {
			return i < 80 ? 1 : 3;
		} else if (biome.getCategory() == Biome.Category.DESERT) {
			return 4;
		} else {
			return i < 50 ? 0 : (i < 90 ? 5 : 2);
		}
	}

	public static boolean checkRabbitSpawnRules(EntityType<Rabbit> animal, WorldAccess worldIn, MobSpawnType reason, BlockPos pos, Random random) {
		// Spawning needs the block below to be in the RABBITS_SPAWNABLE tag and the spot to pass
		// isBrightEnoughToSpawn.
		return worldIn.getBlockState(pos.below()).is(BlockTags3.RABBITS_SPAWNABLE) && isBrightEnoughToSpawn(worldIn, pos);
	}

	public boolean canEatCarrots() {
		return getMoreCarrotTicks(this) == 0;
	}

	@Override
	public void handleEntityEvent(byte id) {
		// Event 1 comes from tickJumpMovement on the server. It restarts the jump counter here
		// without calling setSneaking, so no jump sound plays. Other ids go to the base class.
		if (id == 1) {
			this.spawnSprintParticle();
			setJumpDuration(this, 10);
			setJumpTicks(this, 0);
		} else {
			super.handleEntityEvent(id);
		}

	}


	@Override
	public Vec32 getLeashOffset() {
		// x stays 0, y is jumpXScale times the bounding-box height, and z is the width times
		// jumpZScale.
		return new Vec32(0.0D, (double)(Float.intBitsToFloat((int)(jumpXScale ^ 0xa636b869bf46d046L)) * this.getBbHeight()), (double)(this.getBbWidth() * Float.intBitsToFloat((int)(jumpZScale ^ 0xa636b869bf46d046L))));
	}

	public static boolean isAngry(Rabbit rabbit) {
		// Despite the name, this returns whether the rabbit is on the ground. The nested
		// controllers use it too.
		return Entity2.isOnGround(rabbit);
	}

	public static boolean isSitting(Rabbit rabbit) {
		// Returns the dead state. RabbitMoveHelper uses it to skip the hold-still rule for a dead
		// rabbit.
		return LivingEntity.isDead(rabbit);
	}

	public static FlagState getJumpControl(Rabbit rabbit) {
		// The field is typed FlagState, so callers cast the result to RabbitJumpHelper.
		return rabbit.jumpControl;
	}

	public static int getJumpTicks(Rabbit rabbit) {
		return (int)(rabbit.jumpTicks ^ RANDOM_KEY);
	}

	public static void setJumpTicks(Rabbit rabbit, int value) {
		rabbit.jumpTicks = (int)(value ^ RANDOM_KEY);
	}

	public static int getJumpDuration(Rabbit rabbit) {
		return (int)(rabbit.jumpDuration ^ RANDOM_KEY);
	}

	public static void setJumpDuration(Rabbit rabbit, int value) {
		rabbit.jumpDuration = (int)(value ^ RANDOM_KEY);
	}

	public static boolean isJumping(Rabbit rabbit) {
		// Only bit 0 of the unmasked value counts.
		return ((int)(rabbit.jumpQueued ^ RANDOM_KEY) & 1) != 0;
	}

	public static void setJumping(Rabbit rabbit, boolean value) {
		rabbit.jumpQueued = (int)(((long)(value ? 1 : 0)) ^ RANDOM_KEY);
	}

	public static int getEatCooldown(Rabbit rabbit) {
		return (int)(rabbit.eatCooldown ^ RANDOM_KEY);
	}

	public static void setEatCooldown(Rabbit rabbit, int value) {
		rabbit.eatCooldown = (int)(value ^ RANDOM_KEY);
	}

	public static int getMoreCarrotTicks(Rabbit rabbit) {
		return (int)(rabbit.moreCarrotTicks ^ RANDOM_KEY);
	}

	public static void setMoreCarrotTicks(Rabbit rabbit, int value) {
		rabbit.moreCarrotTicks = (int)(value ^ RANDOM_KEY);
	}

	// Encoded constants; each is decoded by XOR where it is used.
	static {
		// Every seed is assigned before the line that derives a value from it by XOR with one
		// shared mask. Each derived value is XORed again where it is used.
		goalSpeedSeed = -3252819796920004140L;
		fleeSpeedSeed = -5966238572410727980L;
		targetDistanceSeed = -7864920777229858738L;
		alertDistanceSeed = -7864920777231955890L;
		avoidRangeSeed = -7864920777221470130L;
		followSpeedSeed = -5964732888572019843L;
		sightRangeSeed = 4897348471859902056L;
		idleSpeedSeed = 8941580937020503656L;
		closeRangeSeed = 4897052509676356955L;
		fastSpeedSeed = 8941580937008659109L;
		slowSpeedSeed = 8941580936996941810L;
		swimDepthSeed = -4457782104416723529L;
		bubbleVelocitySeed = -169241046762978047L;
		jumpPitchScaleSeed = 3837141107173884792L;
		jumpVolumeScaleSeed = 3837141107190662008L;
		attackRangeSeed = -3340651682803776349L;
		turnRateSeed = -86899866327500741L;
		yawOffsetSeed = -4717554881593788357L;
		healthFleeThresholdSeed = -2794663132195267440L;
		maxHealthValueSeed = -5156460645690323584L;
		movementSpeedValueSeed = -4058973138290422400L;
		attackSoundPitchSeed = 4589522761741301347L;
		attackDamageKillerSeed = 4589522762332388014L;
		attackDamageNormalSeed = 4589522762311416494L;
		attackDamageValueSeed = 8901553345206176451L;
		jumpXScaleSeed = 2540392915879741089L;
		jumpZScaleSeed = 2540392915884774390L;
		jumpZScale = Rabbit.jumpZScaleSeed ^ 0x8577f18c3cb10f7dL;
		jumpXScale = Rabbit.jumpXScaleSeed ^ 0x8577f18c3cb10f7dL;
		attackDamageValue = Rabbit.attackDamageValueSeed ^ 0x8577f18c3cb10f7dL;
		attackDamageNormal = Rabbit.attackDamageNormalSeed ^ 0x8577f18c3cb10f7dL;
		attackDamageKiller = Rabbit.attackDamageKillerSeed ^ 0x8577f18c3cb10f7dL;
		attackSoundPitch = Rabbit.attackSoundPitchSeed ^ 0x8577f18c3cb10f7dL;
		movementSpeedValue = Rabbit.movementSpeedValueSeed ^ 0x8577f18c3cb10f7dL;
		maxHealthValue = Rabbit.maxHealthValueSeed ^ 0x8577f18c3cb10f7dL;
		healthFleeThreshold = Rabbit.healthFleeThresholdSeed ^ 0x8577f18c3cb10f7dL;
		yawOffset = Rabbit.yawOffsetSeed ^ 0x8577f18c3cb10f7dL;
		turnRate = Rabbit.turnRateSeed ^ 0x8577f18c3cb10f7dL;
		attackRange = Rabbit.attackRangeSeed ^ 0x8577f18c3cb10f7dL;
		jumpVolumeScale = Rabbit.jumpVolumeScaleSeed ^ 0x8577f18c3cb10f7dL;
		jumpPitchScale = Rabbit.jumpPitchScaleSeed ^ 0x8577f18c3cb10f7dL;
		bubbleVelocity = Rabbit.bubbleVelocitySeed ^ 0x8577f18c3cb10f7dL;
		swimDepth = Rabbit.swimDepthSeed ^ 0x8577f18c3cb10f7dL;
		slowSpeed = Rabbit.slowSpeedSeed ^ 0x8577f18c3cb10f7dL;
		fastSpeed = Rabbit.fastSpeedSeed ^ 0x8577f18c3cb10f7dL;
		closeRange = Rabbit.closeRangeSeed ^ 0x8577f18c3cb10f7dL;
		idleSpeed = Rabbit.idleSpeedSeed ^ 0x8577f18c3cb10f7dL;
		sightRange = Rabbit.sightRangeSeed ^ 0x8577f18c3cb10f7dL;
		followSpeed = Rabbit.followSpeedSeed ^ 0x8577f18c3cb10f7dL;
		avoidRange = Rabbit.avoidRangeSeed ^ 0x8577f18c3cb10f7dL;
		alertDistance = Rabbit.alertDistanceSeed ^ 0x8577f18c3cb10f7dL;
		targetDistance = Rabbit.targetDistanceSeed ^ 0x8577f18c3cb10f7dL;
		fleeSpeed = Rabbit.fleeSpeedSeed ^ 0x8577f18c3cb10f7dL;
		goalSpeed = Rabbit.goalSpeedSeed ^ 0x8577f18c3cb10f7dL;
	}

	/**
	 * Walks the rabbit to farmland under a fully grown crop within the search range of 16 given to
	 * the base goal, then takes one bite. During the base scan, isValidTarget marks the first
	 * match ready. canContinueToUse needs that mark, and tick clears it on arrival, which ends the
	 * goal. A bite removes a crop whose age is 0 or lowers its age by one, and starts the owner's
	 * carrot timer.
	 */
	static class RabbitEatCropGoal extends MoveToBlockGoal {
		private final Rabbit owner;
		/**
		 * Initialized as masked zero so that both flags read false before the first use.
		 */
		private int canEatFlags = (int)(0 ^ RabbitEatCropGoal.eatKey);
		private int eatFlags = (int)(0 ^ RabbitEatCropGoal.eatKey);
		private static final long eatKey;
		public static volatile long eatSpeed;
		public static volatile long eatOffset;
		public static volatile long eatRange;
		public static volatile long eatTimeKey;
		public static volatile long eatOffsetSeed;
		public static volatile long eatSpeedSeed;

		public RabbitEatCropGoal(Rabbit rabbitIn) {
			super(rabbitIn, Double.longBitsToDouble(eatSpeed ^ 0x4d3ae83612a6aac9L), 16);
			this.owner = rabbitIn;
		}

		@Override
		public boolean canUse() {
			if (getStartDelay(this) <= 0) {
				// The flags are reset only once the base start delay has run out. Eating is
				// refused whenever the mob griefing rule is off.
				if (!this.owner.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
					return false;
				}

				// Readiness is cleared here so that the scan inside super.canUse can mark a new
				// target.
				setEatReady(this, false);
				setCanEatFlag(this, this.owner.canEatCarrots());
				setCanEatFlag(this, true);
			}

			return super.canUse();
		}

		@Override
		public boolean canContinueToUse() {
			return isEatReady(this) && super.canContinueToUse();
		}

		@Override
		public void tick() {
			super.tick();
			// Looks at the centre of the target block, offset by eatOffset, one block up. eatRange
			// and the owner's maximum head pitch limit the turn.
			this.owner.getLookControl().setLookAt((double)blockPos.getX() + Double.longBitsToDouble(eatOffset ^ 0x9b4ffdba75d5fc7dL), (double)(blockPos.getY() + 1), (double)blockPos.getZ() + Double.longBitsToDouble(eatOffset ^ 0x9b4ffdba75d5fc7dL), Float.intBitsToFloat((int)(eatRange ^ 0x9b4ffdba75d5fc7dL)), this.owner.getMaxHeadPitch());
			if (this.isReachedTarget()) {
				Level world = this.owner.level;
				BlockPos blockpos = blockPos.above();
				CachedBlockState blockstate = world.getBlockState(blockpos);
				Block2 block = blockstate.getBlock();
				// The block above the farmland is read again on arrival, and the bite happens only
				// if it is still a ShapeSet crop.
				if (isEatReady(this) && block instanceof ShapeSet) {
					Integer integer = blockstate.getValue(ShapeSet.AGE);
					if (integer == 0) {
						world.setBlock(blockpos, Blocks.air.defaultBlockState(), 2);
						world.destroyBlock(blockpos, true, this.owner);
					} else {
						// An older crop drops one age step, and level event 2001 fires with that
						// block state's id.
						world.setBlock(blockpos, blockstate.setValue(ShapeSet.AGE, integer - 1), 2);
						world.levelEvent(2001, blockpos, Block2.getId(blockstate));
					}

					// Sets the carrot timer to 40. canEatCarrots stays false until the random
					// decay in tickCustomAi brings it back to 0.
					setMoreCarrotTicks(this.owner, 40);
				}

				// Whether or not a bite happened, readiness is cleared and the start delay becomes
				// 10. canContinueToUse then fails, and the next canUse waits out the delay.
				setEatReady(this, false);
				setStartDelay(this, 10);
			}

		}

		/**
		 * Return true to set given position as destination
		 */
		@Override
		protected boolean isValidTarget(WorldReader worldIn, BlockPos pos) {
			// Accepts farmland with a max-age ShapeSet crop above it, provided the can-eat flag is
			// set and no target has been marked yet. Once the first match marks readiness, later
			// positions in the same scan are refused.
			if (worldIn.getBlockState(pos).is(Blocks.farmland) && hasCanEatFlag(this) && !isEatReady(this)) {
				CachedBlockState blockstate = worldIn.getBlockState(pos.above());
				if (blockstate.getBlock() instanceof ShapeSet && ((ShapeSet)blockstate.getBlock()).isMaxAge(blockstate)) {
					setEatReady(this, true);
					return true;
				}
			}

			return false;
		}

		public static boolean hasCanEatFlag(RabbitEatCropGoal goal) {
			return ((int)(goal.canEatFlags ^ RabbitEatCropGoal.eatKey) & 1) != 0;
		}

		public static void setCanEatFlag(RabbitEatCropGoal goal, boolean value) {
			goal.canEatFlags = (int)(((long)(value ? 1 : 0)) ^ RabbitEatCropGoal.eatKey);
		}

		public static boolean isEatReady(RabbitEatCropGoal goal) {
			return ((int)(goal.eatFlags ^ RabbitEatCropGoal.eatKey) & 1) != 0;
		}

		public static void setEatReady(RabbitEatCropGoal goal, boolean value) {
			goal.eatFlags = (int)(((long)(value ? 1 : 0)) ^ RabbitEatCropGoal.eatKey);
		}

		static {
			eatSpeedSeed = 4990808174441612159L;
			eatOffsetSeed = -7840315611983505973L;
			eatTimeKey = -5993839763668986421L;
			eatRange = eatTimeKey ^ 0x379e67c7e913e9b6L;
			eatOffset = eatOffsetSeed ^ 0x379e67c7e913e9b6L;
			eatSpeed = eatSpeedSeed ^ 0x379e67c7e913e9b6L;
			eatKey = ThreadLocalRandom.current().nextLong();
		}
	}

	static class RabbitPanicGoal extends NavigationGoal {
		private final Rabbit owner;

		public RabbitPanicGoal(Rabbit rabbitIn, double speedIn) {
			super(rabbitIn, speedIn);
			this.owner = rabbitIn;
		}

		/**
		 * Keep ticking a continuous task that has already been started
		 */
		@Override
		public void tick() {
			super.tick();
			// Pushes the goal's speed into setMoveSpeed each tick, so RabbitMoveHelper remembers
			// it for the next hop.
			this.owner.setMoveSpeed(NavigationGoal.getSpeed(this));
		}
	}

	static class RabbitNearestTargetGoal<T extends LivingEntity> extends NearestTargetGoal3<T> {
		private final Rabbit owner;

		public RabbitNearestTargetGoal(Rabbit rabbit, Class<T> classTarget, float targetChanceIn, double speedIn, double nearbySearchDistanceIn) {
			super(rabbit, classTarget, targetChanceIn, speedIn, nearbySearchDistanceIn);
			this.owner = rabbit;
		}

		/**
		 * Returns whether execution should begin. You can also read and cache any state necessary for execution in this
		 * method as well.
		 */
		@Override
		public boolean canUse() {
			// Type 99 never starts these target goals.
			return this.owner.getRabbitType() != 99 && super.canUse();
		}
	}

	/**
	 * Carries the variant the first rabbit of a spawn group chose to the later members.
	 */
	public static class RabbitGroupData extends Animal.AgeableGroupData {
		public final int variant;
		private static final long variantSeed = ThreadLocalRandom.current().nextLong();

		public RabbitGroupData(int typeIn) {
			super(1.0F);
			// The public field holds the masked value. Read it through getVariant, not directly.
			this.variant = (int)(typeIn ^ RabbitGroupData.variantSeed);
		}

		public static int getVariant(RabbitGroupData data) {
			return (int)(data.variant ^ RabbitGroupData.variantSeed);
		}
	}

	/**
	 * Keeps two flags. The base FlagState flag, reported by isJumpingFlag, is a jump request.
	 * jumpFlags is the separate pending bit that tickCustomAi sets and stopJumping clears.
	 */
	public static class RabbitJumpHelper extends FlagState {
		private final Rabbit owner;
		/**
		 * jumpFlagKey is a static field, so it is drawn during class initialization before any
		 * instance masks this zero.
		 */
		private int jumpFlags = (int)(0 ^ RabbitJumpHelper.jumpFlagKey);

		public RabbitJumpHelper(Rabbit rabbit) {
			super(rabbit);
			this.owner = rabbit;
		}

		public boolean isJumpingFlag() {
			return FlagState.readFlag(this);
		}

		public boolean isJumpPending() {
			return getJumpFlag(this);
		}

		public void setJumpPending(boolean value) {
			setJumpFlag(this, value);
		}

		@Override
		public void flush() {
			// A set request becomes startJump and is then cleared, so each request starts one hop.
			if (FlagState.readFlag(this)) {
				this.owner.startJump();
				FlagState.writeFlag(this, false);
			}

		}

		public static boolean getJumpFlag(RabbitJumpHelper helper) {
			return ((int)(helper.jumpFlags ^ RabbitJumpHelper.jumpFlagKey) & 1) != 0;
		}

		public static void setJumpFlag(RabbitJumpHelper helper, boolean value) {
			helper.jumpFlags = (int)(((long)(value ? 1 : 0)) ^ RabbitJumpHelper.jumpFlagKey);
		}

		private static final long jumpFlagKey = ThreadLocalRandom.current().nextLong();
	}

	/**
	 * A melee attack goal that setRabbitType adds only for type 99, at priority 4.
	 */
	static class RabbitAvoidGoal extends MeleeAttackGoal {
		public static volatile long fleeSpeedKey;
		public static volatile long fleeSpeedValue;

		public RabbitAvoidGoal(Rabbit rabbit) {
			super(rabbit, Double.longBitsToDouble(fleeSpeedKey ^ 0x888c9787f7847453L), true);
		}

		@Override
		protected double getAttackReachSqr(LivingEntity target) {
			// Squared reach is the unmasked fleeSpeedValue plus the target's bounding-box width.
			return Float.intBitsToFloat((int)(fleeSpeedValue ^ 0xd08abd077c517ccL)) + target.getBbWidth();
		}

		static {
			fleeSpeedValue = 939189433075570636L;
			fleeSpeedKey = -5225598466492591563L;
		}
	}

	/**
	 * Holds the rabbit still between hops and restores its remembered speed once a hop is
	 * requested.
	 */
	static class RabbitMoveHelper extends MobMoveController {
		private final Rabbit owner;
		/**
		 * A double whose raw bits are the masked speed. It starts as masked 0.0.
		 */
		private double targetSpeedBits = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ RabbitMoveHelper.targetSpeedKey);

		public RabbitMoveHelper(Rabbit rabbit) {
			super(rabbit);
			this.owner = rabbit;
		}

		@Override
		public void tick() {
			// On the ground, alive, with no jump requested, the speed is forced to 0. Otherwise,
			// while moving, the remembered target speed is restored. The base tick then runs with
			// that speed.
			if (Rabbit.isAngry(this.owner) && !Rabbit.isSitting(this.owner) && !((RabbitJumpHelper)Rabbit.getJumpControl(this.owner)).isJumpingFlag()) {
				this.owner.setMoveSpeed(0);
			} else if (this.isMoveTo()) {
				this.owner.setMoveSpeed(getTargetSpeed(this));
			}

			super.tick();
		}

		/**
		 * Sets the speed and location to move to
		 */
		@Override
		public void setWantedPosition(double x, double y, double z, double speedIn) {
			if (this.owner.isNoAi()) {
				// A rabbit with no AI always gets the fixed value from speedOverrideBits.
				speedIn = Double.longBitsToDouble(speedOverrideBits ^ 0xa4b2eb4d56e398d8L);
			}

			super.setWantedPosition(x, y, z, speedIn);
			// Only positive speeds are remembered, so zero-speed calls from setMoveSpeed keep the
			// old value. For example, 1.2 followed by 0 leaves getTargetSpeed at 1.2.
			if (speedIn > 0) {
				setTargetSpeed(this, speedIn);
			}

		}

		public static double getTargetSpeed(RabbitMoveHelper helper) {
			return Double.longBitsToDouble(Double.doubleToRawLongBits(helper.targetSpeedBits) ^ RabbitMoveHelper.targetSpeedKey);
		}

		public static void setTargetSpeed(RabbitMoveHelper helper, double value) {
			helper.targetSpeedBits = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ RabbitMoveHelper.targetSpeedKey);
		}

		private static final long targetSpeedKey = ThreadLocalRandom.current().nextLong();
		public static volatile long speedOverrideBits;
		/**
		 * Static initializers run in textual order, so this initializer runs before the static
		 * block below that reads it.
		 */
		public static volatile long speedOverrideKey = -8056752885330400864L;
		static {
			speedOverrideBits = RabbitMoveHelper.speedOverrideKey ^ 0xb7a42a2a424b178L;
		}
	}

	/**
	 * Masked tuning values filled in by Rabbit's static block. Each use site XORs its value with a
	 * fixed mask before converting the bits to a float or double.
	 */
	public static volatile long goalSpeed;
	public static volatile long fleeSpeed;
	public static volatile long targetDistance;
	public static volatile long alertDistance;
	public static volatile long avoidRange;
	public static volatile long followSpeed;
	public static volatile long sightRange;
	public static volatile long idleSpeed;
	public static volatile long closeRange;
	public static volatile long fastSpeed;
	public static volatile long slowSpeed;
	public static volatile long swimDepth;
	public static volatile long bubbleVelocity;
	public static volatile long jumpPitchScale;
	public static volatile long jumpVolumeScale;
	public static volatile long attackRange;
	public static volatile long turnRate;
	public static volatile long yawOffset;
	public static volatile long healthFleeThreshold;
	public static volatile long maxHealthValue;
	public static volatile long movementSpeedValue;
	public static volatile long attackSoundPitch;
	public static volatile long attackDamageKiller;
	public static volatile long attackDamageNormal;
	public static volatile long attackDamageValue;
	public static volatile long jumpXScale;
	public static volatile long jumpZScale;
	/**
	 * These seed values are read only by the static block, to derive the tuning fields above.
	 */
	public static volatile long jumpZScaleSeed;
	public static volatile long jumpXScaleSeed;
	public static volatile long attackDamageValueSeed;
	public static volatile long attackDamageNormalSeed;
	public static volatile long attackDamageKillerSeed;
	public static volatile long attackSoundPitchSeed;
	public static volatile long movementSpeedValueSeed;
	public static volatile long maxHealthValueSeed;
	public static volatile long healthFleeThresholdSeed;
	public static volatile long yawOffsetSeed;
	public static volatile long turnRateSeed;
	public static volatile long attackRangeSeed;
	public static volatile long jumpVolumeScaleSeed;
	public static volatile long jumpPitchScaleSeed;
	public static volatile long bubbleVelocitySeed;
	public static volatile long swimDepthSeed;
	public static volatile long slowSpeedSeed;
	public static volatile long fastSpeedSeed;
	public static volatile long closeRangeSeed;
	public static volatile long idleSpeedSeed;
	public static volatile long sightRangeSeed;
	public static volatile long followSpeedSeed;
	public static volatile long avoidRangeSeed;
	public static volatile long alertDistanceSeed;
	public static volatile long targetDistanceSeed;
	public static volatile long fleeSpeedSeed;
	public static volatile long goalSpeedSeed;
	/**
	 * A new key is drawn on each class load, so the masked counters and flags in memory differ
	 * between runs. NBT and synced data use plain values.
	 */
	private static final long RANDOM_KEY = ThreadLocalRandom.current().nextLong();
}
