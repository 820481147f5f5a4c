/*
 * Defines a chested mount whose strength, variant and decor colour live in synced entity data,
 * with strength also setting the inventory column count. Spawning rolls strength and a variant
 * that VariantData shares across a spawn group, breeding mixes both parents, and the NBT methods
 * save and restore all three. Llamas link into a caravan through paired head and tail references.
 * Spitting at a target sets a one-bit flag that CheckLeashedGoal reads and clears to end its
 * targeting. Tuning numbers come from static longs filled in the static block and turned into
 * float or double values by XOR and bit reinterpretation at each use.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Llama extends AbstractChestedHorse implements RangedAttackMob {

	/**
	 * Upper bound that setStrength clamps to, and the wider of the two roll ranges in
	 * randomizeStrength.
	 */
	private static final int MAX_STRENGTH = 5;

	/**
	 * finalizeSpawn rolls nextInt(4), giving 0 to 3, which is exactly the range getVariant clamps
	 * to.
	 */
	private static final int VARIANT_COUNT = 4;

	/**
	 * Wheat and the hay block item; isBreedingFood tests against this, and handleFeeding gives
	 * each of the two its own branch.
	 */
	private static final Ingredient TARGET_PREDICATE = Ingredient.of(Items.wheat, Blocks.hayBlock.asItem());
	private static final EntityDataKey<Integer> STRENGTH = SynchedEntityData.defineId(Llama.class, DataSerializers.INTEGER);
	/**
	 * Holds a dye id, or -1 for no decor; setDecorItem and getDecorItem keep that -1 convention on
	 * both sides.
	 */
	private static final EntityDataKey<Integer> DECOR_ITEM = SynchedEntityData.defineId(Llama.class, DataSerializers.INTEGER);
	private static final EntityDataKey<Integer> VARIANT = SynchedEntityData.defineId(Llama.class, DataSerializers.INTEGER);

	// Flag bits are stored XOR-encoded with FLAG_KEY
	private static final long FLAG_KEY = ThreadLocalRandom.current().nextLong();

	/**
	 * Starts as the encoding of 0, so hasCaravanFlag reads false until setFlagOf is called.
	 * FLAG_KEY is drawn at random each run, so the raw int differs between runs and only the
	 * decoded low bit matters.
	 */
	public int flags = (int) (0 ^ FLAG_KEY);
	/**
	 * The llama this one follows; attachToCaravan and detachFromCaravan update it together with
	 * the leader's caravanTail.
	 */
	@Nullable
	private Llama caravanHead;
	/**
	 * The llama following this one, set from the follower's side by attachToCaravan.
	 */
	@Nullable
	private Llama caravanTail;

	public Llama(EntityType<? extends Llama> type, Level world) {
		super(type, world);
	}

	public boolean canBeSaddled() {
		return false;
	}

	private void setStrength(int strength) {
		// Clamps into 1 to MAX_STRENGTH, so 0 becomes 1 and 7 becomes 5; any strength read back is
		// therefore at least 1.
		entityData.set(STRENGTH, Math.max(1, Math.min(MAX_STRENGTH, strength)));
	}

	private void randomizeStrength() {
		// With the probability given by the decoded float, n is 5, otherwise 3; nextInt(n) + 1
		// then gives 1 to 5 or 1 to 3. For example, n = 3 and nextInt returning 2 gives strength
		// 3.
		int n = random.nextFloat() < Float.intBitsToFloat((int) (strengthChanceKey ^ 0xe75bb920103dfd7L)) ? MAX_STRENGTH : (MAX_STRENGTH - 2);
		setStrength(1 + random.nextInt(n));
	}

	public int getStrength() {
		return entityData.get(STRENGTH).intValue();
	}

	@Override
	public void writeLoveData(NbtCompound tag) {
		super.writeLoveData(tag);
		tag.setInt("Variant", getVariant());
		tag.setInt("Strength", getStrength());
		// Slot 1 is written only when it is not empty, so loading a tag without DecorItem leaves
		// that slot unchanged.
		if (!inventory.getItem(1).isEmpty()) {
			tag.put("DecorItem", inventory.getItem(1).save(new NbtCompound()));
		}
	}

	@Override
	public void readLoveData(NbtCompound tag) {
		// Strength is set before super.readLoveData, so getInventoryColumns already returns the
		// saved value during that call.
		setStrength(tag.getInt("Strength"));
		super.readLoveData(tag);
		setVariant(tag.getInt("Variant"));
		// The decor stack is restored only when the key is present with the type checked here;
		// otherwise slot 1 keeps its current contents.
		if (tag.hasTagOfType("DecorItem", 10)) {
			inventory.setItem(1, ItemStack.of(tag.getCompound("DecorItem")));
		}
		// Runs after slot 1 is restored, so the synced decor colour is recomputed from the loaded
		// item on the server.
		updateSaddleState();
	}

	@Override
	protected void registerGoals() {
		// Each speed and distance below is decoded from a static long with the same XOR constant,
		// so walkSpeed feeds both ApproachTargetGoal3 and NavigationGoal. ArrowAttackGoal2 and
		// NavigationGoal share priority 3.
		goalSelector.addGoal(0, new RandomJumpGoal(this));
		goalSelector.addGoal(1, new ApproachTargetGoal3(this, Double.longBitsToDouble(walkSpeed ^ 0x29c66ee030a8d80eL)));
		goalSelector.addGoal(2, new FollowCaravanGoal(this, Double.longBitsToDouble(followSpeed ^ 0x29c66ee030a8d80eL)));
		goalSelector.addGoal(3, new ArrowAttackGoal2(this, Double.longBitsToDouble(chaseSpeed ^ 0x29c66ee030a8d80eL), 40, Float.intBitsToFloat((int) (fleeDistance ^ 0x29c66ee030a8d80eL))));
		goalSelector.addGoal(3, new NavigationGoal(this, Double.longBitsToDouble(walkSpeed ^ 0x29c66ee030a8d80eL)));
		goalSelector.addGoal(4, new MoveToTargetGoal3(this, 1.0));
		goalSelector.addGoal(5, new TemptGoal(this, Double.longBitsToDouble(chaseSpeed ^ 0x29c66ee030a8d80eL), Ingredient.of(Items.lureItem), false));
		goalSelector.addGoal(6, new FollowParentGoal(this, 1.0));
		goalSelector.addGoal(7, new SizedEntity(this, Double.longBitsToDouble(wanderSpeed ^ 0x29c66ee030a8d80eL)));
		goalSelector.addGoal(8, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (lookDistance ^ 0x29c66ee030a8d80eL))));
		goalSelector.addGoal(9, new WanderGoal(this));
		// The target selector holds two goals: CheckLeashedGoal, which ends targeting after a
		// spit, and NearbyTargetGoal, which looks for untamed wolves.
		targetSelector.addGoal(1, new CheckLeashedGoal(this));
		targetSelector.addGoal(2, new NearbyTargetGoal(this));
	}

	public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
		// Adds a decoded movement speed on top of the base chested-horse attributes.
		return createBaseChestedHorseAttributes().add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeed ^ 0xb855026607e125acL));
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		// Strength starts at 0, below setStrength's floor, until finalizeSpawn or readLoveData
		// sets it; until then getInventoryColumns also returns 0.
		entityData.define(STRENGTH, 0);
		entityData.define(DECOR_ITEM, -1);
		entityData.define(VARIANT, 0);
	}

	public int getVariant() {
		// Stored values outside 0 to 3 are clamped on read, so a saved 7 reads as 3 and -1 reads
		// as 0; setVariant stores the value unclamped.
		return MathHelper.clamp(entityData.get(VARIANT).intValue(), 0, 3);
	}

	public void setVariant(int variant) {
		entityData.set(VARIANT, variant);
	}

	@Override
	protected int getInventorySize() {
		// Adds three slots per strength point to two fixed slots only when canWearArmor() is true,
		// which it is not for a llama, so the size comes from super.
		return canWearArmor() ? (2 + 3 * getInventoryColumns()) : super.getInventorySize();
	}

	@Override
	public void positionRider(Entity2 passenger) {
		// The rider is offset horizontally along the sine and cosine of the scaled rotation angle,
		// times a decoded distance; height is this mount's riding offset plus the rider's own
		// offset.
		if (hasPassenger(passenger)) {
			float z1 = MathHelper.sin(LivingEntity.getRotationPitch(this) * Float.intBitsToFloat((int) (riderAngleScale ^ 0xd043126fee72621aL)));
			float z2 = MathHelper.cos(LivingEntity.getRotationPitch(this) * Float.intBitsToFloat((int) (riderAngleScale ^ 0xd043126fee72621aL)));
			Float.intBitsToFloat((int) (spitVelocity ^ 0xd043126fee72621aL));
			passenger.setPos(
				getX() + (double)(Float.intBitsToFloat((int) (spitVelocity ^ 0xd043126fee72621aL)) * z1),
				getY() + getPassengersRidingOffset() + passenger.getMyRidingOffset(),
				getZ() - (double)(Float.intBitsToFloat((int) (spitVelocity ^ 0xd043126fee72621aL)) * z2)
			);
		}
	}

	@Override
	public double getPassengersRidingOffset() {
		// Riding height scales with the current bounding box height.
		return getBbHeight() * Double.longBitsToDouble(ridingOffsetScale ^ 0xc6c2ab456912e35eL);
	}

	@Override
	public boolean hasNoRandomSpawn() {
		return false;
	}

	@Override
	public boolean isBreedingFood(ItemStack stack) {
		return TARGET_PREDICATE.test(stack);
	}

	@Override
	protected boolean handleFeeding(PlayerEntity player, ItemStack stack) {
		int i = 0;
		int j = 0;
		float f = 0.0F;
		boolean bl = false;
		// Wheat gives 10 age, 3 temper and 2 health. Hay gives 90 age, 6 temper and a decoded heal
		// amount, and can start love mode for a tame adult (age 0) that canFallInLove allows.
		if (stack.is(Items.wheat)) {
			i = 10;
			j = 3;
			f = 2.0F;
		} else if (stack.is(Blocks.hayBlock.asItem())) {
			i = 90;
			j = 6;
			f = Float.intBitsToFloat((int) (attackDamage ^ 0xf8beb02d73cdb1dfL));
			if (isTame() && getAge() == 0 && canFallInLove()) {
				bl = true;
				setInLove(player);
			}
		}

		// Heals only when below max health, so a healthy llama fed wheat gains nothing from this
		// step.
		if (getHealth() < getMaxHealth() && f > 0.0F) {
			heal(f);
			bl = true;
		}

		// Particles show on both sides, but ageUp runs only on the server.
		if (isUsingItemFreely() && i > 0) {
			level.addParticle(ParticleTypes.FEED, getRandomX(1.0), getEyeY() + Double.longBitsToDouble(particleOffsetY ^ 0xf8beb02d73cdb1dfL), getRandomZ(1.0), 0.0, 0.0, 0.0);
			if (!level.isClientSide) {
				ageUp(i);
			}

			bl = true;
		}

		// Temper rises only if feeding already had an effect or the llama is untamed, and only
		// while below the cap of 30 from getMaxTemper. A tame llama at full health that gets no
		// effect from the age step therefore gains no temper, and the method returns false.
		if (j > 0 && (bl || !isTame()) && getTemper() < getMaxTemper()) {
			bl = true;
			if (!level.isClientSide) {
				increaseTemper(j);
			}
		}

		// The eat event and sound fire only when some step consumed the food; the pitch varies
		// around 1 by the difference of two random floats times a decoded spread.
		if (bl) {
			gameEvent(GameEvent.EAT, this);
			if (!isSilent() && getEatingSound() != null) {
				level.playSound(null, getX(), getY(), getZ(), getEatingSound(), getSoundSource(), 1.0F,
					1.0F + (random.nextFloat() - random.nextFloat()) * Float.intBitsToFloat((int) (soundPitchBase ^ 0xf8beb02d73cdb1dfL)));
			}
		}

		return bl;
	}

	@Override
	protected boolean canBeRiddenInWater() {
		return isDeadOrDying() || isEatingHaystack();
	}

	@Override
	@Nullable
	public ConfigMarker finalizeSpawn(
			Visitable world,
			LocalDifficulty difficulty,
			MobSpawnType spawnReason,
			@Nullable ConfigMarker entityData,
			@Nullable NbtCompound entityTag
	) {
		// Strength is rolled on every spawn, before the variant is chosen.
		randomizeStrength();
		int varr;
		// When the group data is VariantData, its stored variant is reused. Otherwise a fresh
		// variant is rolled and wrapped in new VariantData, which is passed to super, so later
		// spawns handed the same data share this variant.
		if (entityData instanceof VariantData data) {
			varr = VariantData.decodeVariant(data);
		} else {
			varr = random.nextInt(VARIANT_COUNT);
			entityData = new VariantData(varr);
		}

		setVariant(varr);
		return super.finalizeSpawn(world, difficulty, spawnReason, entityData, entityTag);
	}

	@Override
	protected IdentifierHolder getAmbientSound() {
		return SoundEvents.LLAMA_AMBIENT;
	}

	@Override
	protected IdentifierHolder getEatingSound() {
		return SoundEvents.LLAMA_EAT;
	}

	@Override
	protected IdentifierHolder getHurtSound(DamageContext source) {
		return SoundEvents.LLAMA_HURT;
	}
	
	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.LLAMA_DEATH;
	}

	@Override
	@Nullable
	protected IdentifierHolder getAngrySound() {
		return SoundEvents.LLAMA_ANGRY;
	}

	@Override
	protected void playStepSound(BlockPos pos, CachedBlockState state) {
		playSound(SoundEvents.LLAMA_STEP, Float.intBitsToFloat((int) (doubleSpawnChance ^ 0x628353da79ea5b48L)), 1.0F);
	}

	@Override
	protected void playChestEquipSound() {
		// Pitch is 1 plus the difference of two random floats times a decoded spread, so it varies
		// symmetrically around 1.
		playSound(SoundEvents.LLAMA_CHEST, 1.0F, (random.nextFloat() - random.nextFloat()) * Float.intBitsToFloat((int) (hurtVolume ^ 0x6f5d00259c4a4facL)) + 1.0F);
	}

	@Override
	public void rear() {
		var soundEvent = getAmbientSound();
		if (soundEvent != null) {
			playSound(soundEvent, getSoundVolume(), getVoicePitch());
		}
	}

	@Override
	public int getInventoryColumns() {
		// One column per strength point, so strength 3 gives 3 columns.
		return getStrength();
	}

	@Override
	public boolean canWearDecor() {
		return true;
	}

	@Override
	public boolean hasChestItem() {
		// Reads slot 1, the same slot that is saved as DecorItem.
		return !inventory.getItem(1).isEmpty();
	}

	@Override
	public boolean canEquipChest(ItemStack stack) {
		return stack.is(ItemTags.CHEST);
	}

	@Override
	public boolean canBeLeashed() {
		return false;
	}

	@Override
	public void containerChanged(Container sender) {
		DyeColor dyeColor = getDecorItem();
		super.containerChanged(sender);
		DyeColor dyeColor2 = getDecorItem();
		// The colour is compared before and after super updates the container. The sound plays
		// only for a new non-null colour that differs from the old one, and only once the entity
		// is more than 20 ticks old.
		if (Entity2.getTickCount(this) > 20 && dyeColor2 != null && dyeColor2 != dyeColor) {
			playSound(SoundEvents.LLAMA_DECOR, Float.intBitsToFloat((int) (spitScale ^ 0x8e944d914230edb4L)), 1.0F);
		}
	}

	@Override
	protected void updateSaddleState() {
		// Client instances skip this and rely on the synced DECOR_ITEM value instead.
		if (!level.isClientSide) {
			super.updateSaddleState();
			setDecorItem(toDecorItem(inventory.getItem(1)));
		}
	}

	private void setDecorItem(@Nullable DyeColor color) {
		entityData.set(DECOR_ITEM, color == null ? -1 : color.getId());
	}

	@Nullable
	private static DyeColor toDecorItem(ItemStack stack) {
		// Yields a colour only when the item's block is a WrappedHolder, whose holder supplies it;
		// any other item, including an empty stack's, gives null.
		Block2 block = Block2.byItem(stack.getItem());
		return block instanceof WrappedHolder ? ((WrappedHolder) block).getHolder() : null;
	}

	@Nullable
	public DyeColor getDecorItem() {
		int i = entityData.get(DECOR_ITEM).intValue();
		// -1 maps to null, matching the default set in defineSynchedData.
		return i == -1 ? null : DyeColor.byId(i);
	}

	@Override
	public int getMaxTemper() {
		return 30;
	}

	@Override
	public boolean canMateWith(BreedableAnimal other) {
		// Both llamas must pass canMateNow, and a llama never mates with itself.
		return other != this && other instanceof Llama && canMateNow() && ((Llama)other).canMateNow();
	}

	@Override
	public Llama getBreedOffspring(ServerLevel world, Animal entity) {
		Llama llamaEntity = createOffspringShell();
		setOffspringAttributes(entity, llamaEntity);
		// The partner must be a Llama, or this cast throws ClassCastException.
		Llama llamaEntity2 = (Llama)entity;
		// The roll is 1 to the stronger parent's strength, with a decoded chance of one extra
		// point. setStrength clamps the result, so two strength-5 parents rolling 5 plus the bonus
		// still give 5.
		int i = random.nextInt(Math.max(getStrength(), llamaEntity2.getStrength())) + 1;
		if (random.nextFloat() < Float.intBitsToFloat((int) (doubleSpawnChanceRaw ^ 0xbb1f7103253dbc8L))) {
			++i;
		}

		llamaEntity.setStrength(i);
		// The variant is taken from either parent at even odds.
		llamaEntity.setVariant(random.nextBoolean() ? getVariant() : llamaEntity2.getVariant());
		return llamaEntity;
	}

	/**
	 * Protected, so a subclass can override it to create a different entity type.
	 */
	protected Llama createOffspringShell() {
		return EntityType.LLAMA.create(level);
	}

	private void spitAtTarget(LivingEntity target) {
		SpawnedMob llamaSpitEntity = new SpawnedMob(level, this);
		// The aim vector runs from this llama to the target. Its vertical part is raised by the
		// horizontal distance times a decoded factor, so farther targets get a higher aim; for dx
		// 3 and dz 4 the distance is 5, adding 5 times that factor.
		double e = target.getX() - getX();
		double f = target.getY(Double.longBitsToDouble(pullOffsetY ^ 0xa88c9544fff03531L)) - llamaSpitEntity.getY();
		double g = target.getZ() - getZ();
		double h = Math.sqrt(e * e + g * g) * Double.longBitsToDouble(pullStrength ^ 0xa88c9544fff03531L);
		llamaSpitEntity.shoot(e, f + h, g, Float.intBitsToFloat((int) (pullOffsetX ^ 0xa88c9544fff03531L)), Float.intBitsToFloat((int) (pullPitch ^ 0xa88c9544fff03531L)));
		if (!isSilent()) {
			level.playSound(null, getX(), getY(), getZ(), SoundEvents.LLAMA_SPIT, getSoundSource(), 1.0F, 1.0F + (random.nextFloat() - random.nextFloat()) * Float.intBitsToFloat((int) (pullVolume ^ 0xa88c9544fff03531L)));
		}

		level.addFreshEntity(llamaSpitEntity);
		// Set after the spit entity is added, so CheckLeashedGoal ends the current targeting on
		// its next continue check.
		setFlagOf(this, true);
	}

	public void setFlagged(boolean flagged) {
		setFlagOf(this, flagged);
	}

	@Override
	public boolean causeFallDamage(float fall, float damageMultiplier, DamageContext damageSource) {
		int i = calculateFallDamage(fall, damageMultiplier);
		// A non-positive computed damage skips everything, including landing particles, and
		// returns false.
		if (i <= 0) {
			return false;
		}

		// Below the decoded threshold no one is hurt, but particles still show and true is
		// returned. At or above it, the llama and each passenger take the same damage.
		if (fall >= Float.intBitsToFloat((int) (fallDamageThreshold ^ 0x7516fe92e223443L))) {
			hurt(damageSource, i);
			if (isVehicle()) {
				for (Entity2 entity : getPassengers()) {
					entity.hurt(damageSource, i);
				}
			}
		}

		addLandingParticles();
		return true;
	}

	public void detachFromCaravan() {
		// The leader's tail reference is cleared first, then this llama's head; this llama's own
		// caravanTail is left as it is.
		if (caravanHead != null) {
			caravanHead.caravanTail = null;
		}

		caravanHead = null;
	}

	public void attachToCaravan(Llama leader) {
		// leader must be non-null, or the next line throws NullPointerException; any earlier tail
		// on the leader is replaced.
		caravanHead = leader;
		caravanHead.caravanTail = this;
	}

	public boolean hasFollower() {
		return caravanTail != null;
	}

	public boolean hasLeader() {
		return caravanHead != null;
	}

	@Nullable
	public Llama getLeader() {
		return caravanHead;
	}

	@Override
	protected double getLeapScale() {
		return Double.longBitsToDouble(gravity ^ 0x794d531437611debL);
	}

	@Override
	protected void followParent() {
		// A llama in a caravan never follows a parent.
		if (!hasLeader() && isUsingItemFreely()) {
			super.followParent();
		}
	}

	@Override
	public boolean canEatGrass() {
		return false;
	}

	@Override
	public void performRangedAttack(LivingEntity target, float pullProgress) {
		spitAtTarget(target);
	}

	@Override
	public Vec32 getLeashOffset() {
		// The leash point sits at a decoded fraction of eye height and is pushed forward by a
		// decoded fraction of bounding box width.
		return new Vec32(0.0, Double.longBitsToDouble(jumpVelocity ^ 0x939821eeb42aac22L) * getEyeHeight(), getBbWidth() * Double.longBitsToDouble(sideSpeed ^ 0x939821eeb42aac22L));
	}

	public static boolean hasCaravanFlag(Llama llama) {
		// The int field is widened and XORed with the long key; only bit 0 is tested, and the cast
		// keeps the low 32 bits, so the round trip from setFlagOf holds for that bit.
		return ((int)(llama.flags ^ FLAG_KEY) & 1) != 0;
	}
	
	public static void setFlagOf(Llama llama, boolean flag) {
		// Re-encodes the whole field with only bit 0 set or clear, so any other bits are lost.
		llama.flags = (int) ((long) (flag ? 1 : 0) ^ FLAG_KEY);
	}

	static class NearbyTargetGoal extends NearestTargetGoal2<Wolf> {
		public NearbyTargetGoal(Llama llama) {
			// Targets only wolves that are not tame, within the base range of 16 that getRange
			// then scales.
			super(llama, Wolf.class, 16, false, true, entity -> !((Wolf)entity).isTame());
		}

		@Override
		protected double getRange() {
			// The range multiplier is decoded from encodedSpeed on every call, so a write to that
			// field takes effect at once.
			return super.getRange() * Double.longBitsToDouble(encodedSpeed ^ 0xb0b4b6d26e6b0026L);
		}

		public static volatile long encodedSpeed = -8114159613702897626L;
	}

	/**
	 * Carries a spawn group's variant from one finalizeSpawn call to the next.
	 */
	static class VariantData extends Animal.AgeableGroupData {
		public final int variant;

		private static final long variantKey = ThreadLocalRandom.current().nextLong();

		public VariantData(int variant) {
			super(true);
			// The public field holds the variant XORed with a per-run random key, not the variant
			// itself; read it only through decodeVariant.
			this.variant = (int) (variant ^ variantKey);
		}

		public static int decodeVariant(VariantData data) {
			return (int) (data.variant ^ variantKey);
		}
	}

	static class CheckLeashedGoal extends TargetingGoal {
		public CheckLeashedGoal(Llama llama) {
			super(llama);
		}

		@Override
		public boolean canContinueToUse() {
			// After a spit, this returns false once and clears the flag, so targeting stops after
			// each spit; otherwise super decides.
			if (mob instanceof Llama llamaEntity && hasCaravanFlag(llamaEntity)) {
				llamaEntity.setFlagged(false);
				return false;
			}

			return super.canContinueToUse();
		}
	}

	// Tuning values are stored XOR-encoded and decoded once at class init
	public static volatile long strengthChanceKey;
	public static volatile long walkSpeed;
	public static volatile long followSpeed;
	public static volatile long chaseSpeed;
	public static volatile long fleeDistance;
	public static volatile long wanderSpeed;
	public static volatile long lookDistance;
	public static volatile long movementSpeed;
	public static volatile long riderAngleScale;
	public static volatile long spitVelocity;
	public static volatile long ridingOffsetScale;
	public static volatile long attackDamage;
	public static volatile long particleOffsetY;
	public static volatile long soundPitchBase;
	public static volatile long doubleSpawnChance;
	public static volatile long hurtVolume;
	public static volatile long spitScale;
	public static volatile long doubleSpawnChanceRaw;
	public static volatile long pullOffsetY;
	public static volatile long pullStrength;
	public static volatile long pullOffsetX;
	public static volatile long pullPitch;
	public static volatile long pullVolume;
	public static volatile long fallDamageThreshold;
	public static volatile long gravity;
	public static volatile long jumpVelocity;
	public static volatile long sideSpeed;
	public static volatile long sideSpeedEncoded;
	public static volatile long jumpVelocityEncoded;
	public static volatile long gravityEncoded;
	public static volatile long fallDamageThresholdEncoded;
	public static volatile long pullVolumeEncoded;
	public static volatile long pullPitchEncoded;
	public static volatile long pullOffsetXEncoded;
	public static volatile long pullStrengthEncoded;
	public static volatile long pullOffsetYEncoded;
	public static volatile long doubleSpawnChanceRawEncoded;
	public static volatile long spitScaleEncoded;
	public static volatile long hurtVolumeEncoded;
	public static volatile long doubleSpawnChanceEncoded;
	public static volatile long soundPitchBaseEncoded;
	public static volatile long particleOffsetYEncoded;
	public static volatile long attackDamageEncoded;
	public static volatile long ridingOffsetScaleEncoded;
	public static volatile long spitVelocityEncoded;
	public static volatile long riderAngleScaleEncoded;
	public static volatile long movementSpeedEncoded;
	public static volatile long lookDistanceEncoded;
	public static volatile long wanderSpeedEncoded;
	public static volatile long fleeDistanceEncoded;
	public static volatile long chaseSpeedEncoded;
	public static volatile long followSpeedEncoded;
	public static volatile long walkSpeedEncoded;
	/**
	 * Its initializer runs before the static block because static initializers run in textual
	 * order, so strengthChanceKey is derived from a value that is already set.
	 */
	public static volatile long seedKey = -6280685329612827617L;

	static {
		// Each Encoded field is XORed with one shared constant into its plain field. Use sites
		// then XOR again with their own constant and reinterpret the bits, so changing a tuning
		// value means accounting for both XORs. The Encoded fields must be assigned before the
		// derivations below.
		walkSpeedEncoded = -5722276629740226561L;
		followSpeedEncoded = -3502221307210939188L;
		chaseSpeedEncoded = -5723705097458596660L;
		fleeDistanceEncoded = -8113990598605454132L;
		wanderSpeedEncoded = -5727673911890074966L;
		lookDistanceEncoded = -8113990598624328500L;
		movementSpeedEncoded = 6823582408288942446L;
		riderAngleScaleEncoded = 8565894895283668205L;
		spitVelocityEncoded = 8565894895315740482L;
		ridingOffsetScaleEncoded = 6882245821785066671L;
		attackDamageEncoded = 6781733049762983197L;
		particleOffsetYEncoded = 7060956227748375837L;
		soundPitchBaseEncoded = 6781733051359224272L;
		doubleSpawnChanceEncoded = -4314327838632681968L;
		hurtVolumeEncoded = -3891604516825653341L;
		spitScaleEncoded = 2897912408712114550L;
		doubleSpawnChanceRawEncoded = -5975492228990270075L;
		pullOffsetYEncoded = 3601470658567928998L;
		pullStrengthEncoded = 3595617116171774451L;
		pullOffsetXEncoded = 1022223858292992499L;
		pullPitchEncoded = 1022223857120684531L;
		pullVolumeEncoded = 1022223858317878590L;
		fallDamageThresholdEncoded = -6777264864870422399L;
		gravityEncoded = -6922475188933459671L;
		jumpVelocityEncoded = 780001814784323808L;
		sideSpeedEncoded = 782253614598009056L;
		sideSpeed = sideSpeedEncoded ^ 0xa6a33e6a224b9cc2L;
		jumpVelocity = jumpVelocityEncoded ^ 0xa6a33e6a224b9cc2L;
		gravity = gravityEncoded ^ 0xa6a33e6a224b9cc2L;
		fallDamageThreshold = fallDamageThresholdEncoded ^ 0xa6a33e6a224b9cc2L;
		pullVolume = pullVolumeEncoded ^ 0xa6a33e6a224b9cc2L;
		pullPitch = pullPitchEncoded ^ 0xa6a33e6a224b9cc2L;
		pullOffsetX = pullOffsetXEncoded ^ 0xa6a33e6a224b9cc2L;
		pullStrength = pullStrengthEncoded ^ 0xa6a33e6a224b9cc2L;
		pullOffsetY = pullOffsetYEncoded ^ 0xa6a33e6a224b9cc2L;
		doubleSpawnChanceRaw = doubleSpawnChanceRawEncoded ^ 0xa6a33e6a224b9cc2L;
		spitScale = spitScaleEncoded ^ 0xa6a33e6a224b9cc2L;
		hurtVolume = hurtVolumeEncoded ^ 0xa6a33e6a224b9cc2L;
		doubleSpawnChance = doubleSpawnChanceEncoded ^ 0xa6a33e6a224b9cc2L;
		soundPitchBase = soundPitchBaseEncoded ^ 0xa6a33e6a224b9cc2L;
		particleOffsetY = particleOffsetYEncoded ^ 0xa6a33e6a224b9cc2L;
		attackDamage = attackDamageEncoded ^ 0xa6a33e6a224b9cc2L;
		ridingOffsetScale = ridingOffsetScaleEncoded ^ 0xa6a33e6a224b9cc2L;
		spitVelocity = spitVelocityEncoded ^ 0xa6a33e6a224b9cc2L;
		riderAngleScale = riderAngleScaleEncoded ^ 0xa6a33e6a224b9cc2L;
		movementSpeed = movementSpeedEncoded ^ 0xa6a33e6a224b9cc2L;
		lookDistance = lookDistanceEncoded ^ 0xa6a33e6a224b9cc2L;
		wanderSpeed = wanderSpeedEncoded ^ 0xa6a33e6a224b9cc2L;
		fleeDistance = fleeDistanceEncoded ^ 0xa6a33e6a224b9cc2L;
		chaseSpeed = chaseSpeedEncoded ^ 0xa6a33e6a224b9cc2L;
		followSpeed = followSpeedEncoded ^ 0xa6a33e6a224b9cc2L;
		walkSpeed = walkSpeedEncoded ^ 0xa6a33e6a224b9cc2L;
		strengthChanceKey = seedKey ^ 0xa6a33e6a224b9cc2L;
	}
}
