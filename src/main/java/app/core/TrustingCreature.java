/*
 * Implements a breedable animal with a synced boolean trust flag that players can set by feeding
 * it cod or salmon within range, succeeding one time in three on the server. The flag is saved and
 * loaded through the love-data NBT hooks. Every change goes through setTrusting, which calls
 * updateGoals to add or drop the player-avoidance goal, and the avoid and tempt goals also
 * re-check the flag on their own. Speeds, ranges and attribute values are kept as masked longs in
 * static fields and are turned into floats or doubles at each use. Entity events 41 and 40 carry a
 * feeding's outcome to clients for heart or smoke particles.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class TrustingCreature extends BreedableAnimal {
    public static final double SLOW_SPEED = 0.6D;
    public static final double NORMAL_SPEED = 0.8D;
    public static final double FAST_SPEED = 1.33D;

    /**
     * The same ingredient drives both the tempt goal and isBreedingFood, so cod and salmon both
     * lure and breed.
     */
    private static final Ingredient FOOD_PREDICATE = Ingredient.of(Items.cod, Items.salmon);
    private static final EntityDataKey<Boolean> TRUSTING = SynchedEntityData.defineId(TrustingCreature.class, DataSerializers.BOOLEAN);

    /**
     * Created lazily in updateGoals, and kept so that the same instance can be removed later.
     */
    @Nullable
    private TrustingTargetGoal<PlayerEntity> avoidGoal;
    /**
     * Assigned in registerGoals. interactWithFood treats a null value as no obstacle to feeding.
     */
    @Nullable
    private TrustingMoveGoal moveGoal;

    public TrustingCreature(EntityType<? extends TrustingCreature> entityType, Level level) {
        super(entityType, level);
        // updateGoals reads isTrusting, so TRUSTING must already be defined in entityData by the
        // time this runs.
        this.updateGoals();
    }

    public boolean isTrusting() {
        return this.entityData.get(TRUSTING);
    }

    /**
     * This is the only place the flag changes, which keeps the goal list in step with it.
     */
    private void setTrusting(boolean trusting) {
        this.entityData.set(TRUSTING, trusting);
        this.updateGoals();
    }

    @Override
    public void writeLoveData(NbtCompound tag) {
        super.writeLoveData(tag);
        tag.setBoolean("Trusting", this.isTrusting());
    }

    @Override
    public void readLoveData(NbtCompound tag) {
        super.readLoveData(tag);
        // Loading goes through setTrusting so the avoid goal matches the restored flag.
        this.setTrusting(tag.getBoolean("Trusting"));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // New creatures start untrusting, so updateGoals registers the avoid goal for them.
        this.entityData.define(TRUSTING, false);
    }

    @Override
    protected void registerGoals() {
        // The same tempt goal instance is kept in moveGoal so that interactWithFood can query
        // isResuming.
        this.moveGoal = new TrustingMoveGoal(this, Double.longBitsToDouble(moveSpeed ^ 0x449658898419e6c9L), FOOD_PREDICATE, true);
        this.goalSelector.addGoal(1, new RandomJumpGoal(this));
        this.goalSelector.addGoal(3, this.moveGoal);
        this.goalSelector.addGoal(7, new ApproachTargetGoal2(this, Float.intBitsToFloat((int) (closeRange ^ 0x449658898419e6c9L))));
        this.goalSelector.addGoal(8, new RangedAttackGoal2(this));
        this.goalSelector.addGoal(9, new MoveToTargetGoal3(this, Double.longBitsToDouble(wanderSpeed ^ 0x449658898419e6c9L)));
        this.goalSelector.addGoal(10, new SizedEntity(this, Double.longBitsToDouble(wanderSpeed ^ 0x449658898419e6c9L), Float.intBitsToFloat((int) (lookRange ^ 0x449658898419e6c9L))));
        this.goalSelector.addGoal(11, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (followRange ^ 0x449658898419e6c9L))));
        // Chickens and turtles are targets, and turtles are further filtered by
        // Turtle.ENTITY_SELECTOR.
        this.targetSelector.addGoal(1, new NearestTargetGoal2(this, Chicken.class, false));
        this.targetSelector.addGoal(1, new NearestTargetGoal2(this, Turtle.class, 10, false, false, Turtle.ENTITY_SELECTOR));
    }

    @Override
    public void updateInLove() {
        // Picks the pose from the move controller's speed by exact equality with two decoded
        // values: the first gives crouching, the second gives standing while sprinting. Any other
        // speed, or no active move, gives standing without sprinting. Exact matches only occur
        // when the speed was set from those same values.
        if (this.getMoveControl().isMoveTo()) {
            double speed = this.getMoveControl().getSpeed();
            if (speed == Double.longBitsToDouble(crouchPoseValue ^ 0x1bcb7f176ce4e15aL)) {
                this.setPose(Pose.CROUCHING);
                this.setSprinting(false);
            } else if (speed == Double.longBitsToDouble(standPoseValue ^ 0x1bcb7f176ce4e15aL)) {
                this.setPose(Pose.STANDING);
                this.setSprinting(true);
            } else {
                this.setPose(Pose.STANDING);
                this.setSprinting(false);
            }
        } else {
            this.setPose(Pose.STANDING);
            this.setSprinting(false);
        }
    }

    @Override
    public boolean canRemoveWhenFarAway(double distance) {
        // Trusting creatures never despawn by distance. Untrusting ones may despawn once their
        // tick count passes 2400.
        return !this.isTrusting() && Entity2.getTickCount(this) > 2400;
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Health, movement speed and attack damage are each decoded with the same mask.
        return MobEntity.createMobAttributes()
            .add(Attributes.MAX_HEALTH, Double.longBitsToDouble(healthAttribute ^ 0x3e932deedbb3634eL))
            .add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(speedAttribute ^ 0x3e932deedbb3634eL))
            .add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(attackDamageAttribute ^ 0x3e932deedbb3634eL));
    }

    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageContext source) {
        return false;
    }

    @Override
    @Nullable
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.TRUSTING_CREATURE_AMBIENT;
    }

    @Override
    public int getBaseExperience() {
        return 900;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.TRUSTING_CREATURE_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.TRUSTING_CREATURE_DEATH;
    }

    private float getAttackDamage() {
        return (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    @Override
    public boolean doHurtTarget(Entity2 entity) {
        // The damage dealt is the current ATTACK_DAMAGE attribute value, so attribute modifiers
        // apply.
        return entity.hurt(DamageContext.mobAttack(this), this.getAttackDamage());
    }

    @Override
    public InteractionResult interactWithFood(PlayerEntity player, Hand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Feeding counts only when the tempt goal is absent or resuming, the creature is not yet
        // trusting, the item is cod or salmon, and the player's squared distance is under a
        // decoded squared range. Comparing squares avoids a square root.
        if ((this.moveGoal == null || this.moveGoal.isResuming()) && !this.isTrusting() && this.isBreedingFood(stack)
            && player.distanceToSqr((Entity2) this) < Double.longBitsToDouble(searchRangeSquared ^ 0xcca5c101dff4e149L)) {
            // The item is consumed on both sides before the server rolls for the outcome.
            this.consumeItem(player, hand, stack);
            if (!this.level.clientSide) {
                // nextInt(3) yields 0, 1 or 2. Only 0 succeeds, so trust is granted one time in
                // three, and 1 or 2 give smoke.
                if (this.random.nextInt(3) == 0) {
                    this.setTrusting(true);
                    this.spawnParticles(true);
                    // Bytes 41 and 40 must match the cases in handleEntityEvent so clients show
                    // the same particles.
                    this.level.broadcastEntityEvent(this, (byte) 41);
                } else {
                    this.spawnParticles(false);
                    this.level.broadcastEntityEvent(this, (byte) 40);
                }
            }

            return InteractionResult.fromSuccess(this.level.clientSide);
        }
        return super.interactWithFood(player, hand);
    }

    @Override
    public void handleEntityEvent(byte status) {
        // Receives the client-side outcome codes sent by interactWithFood. Any other code goes to
        // the parent.
        if (status == 41) {
            this.spawnParticles(true);
        } else if (status == 40) {
            this.spawnParticles(false);
        } else {
            super.handleEntityEvent(status);
        }
    }

    private void spawnParticles(boolean positive) {
        ParticleType particle = ParticleTypes.HEART;
        if (!positive) {
            particle = ParticleTypes.SMOKE;
        }

        // Seven particles, each with Gaussian velocity on every axis scaled by a decoded factor,
        // start at random points within the bounding box and are raised by a decoded Y offset.
        for (int i = 0; i < 7; ++i) {
            double dx = this.random.nextGaussian() * Double.longBitsToDouble(sprayScale ^ 0x1f4a636f2a486bdcL);
            double dy = this.random.nextGaussian() * Double.longBitsToDouble(sprayScale ^ 0x1f4a636f2a486bdcL);
            double dz = this.random.nextGaussian() * Double.longBitsToDouble(sprayScale ^ 0x1f4a636f2a486bdcL);
            this.level.addParticle(particle, this.getRandomX(1.0D), this.getRandomY() + Double.longBitsToDouble(sprayOffset ^ 0x1f4a636f2a486bdcL), this.getRandomZ(1.0D), dx, dy, dz);
        }
    }

    /**
     * The goal is built only once. It is removed on every call and re-added at priority 4 only
     * while untrusting, so repeated calls never leave two copies.
     */
    protected void updateGoals() {
        if (this.avoidGoal == null) {
            this.avoidGoal = new TrustingTargetGoal<>(
                this,
                PlayerEntity.class,
                Float.intBitsToFloat((int) (avoidWidth ^ 0xe65fc002d14c35c3L)),
                Double.longBitsToDouble(avoidNear ^ 0xe65fc002d14c35c3L),
                Double.longBitsToDouble(avoidFar ^ 0xe65fc002d14c35c3L)
            );
        }
        this.goalSelector.removeGoal(this.avoidGoal);
        if (!this.isTrusting()) {
            this.goalSelector.addGoal(4, this.avoidGoal);
        }
    }

    @Override
    public TrustingCreature createChild(ServerLevel level, Animal partner) {
        return EntityType.OCELOT.create(level);
    }

    @Override
    public boolean isBreedingFood(ItemStack stack) {
        return FOOD_PREDICATE.test(stack);
    }

    public static boolean checkSpawnRules(EntityType<TrustingCreature> type, WorldAccess level, MobSpawnType spawnType, BlockPos pos, Random random) {
        // Ignores position and spawn type, passing two times in three.
        return random.nextInt(3) != 0;
    }

    @Override
    public boolean isValidSpawnPosition(WorldReader world) {
        // A valid spawn must be unobstructed, free of liquid, at or above sea level, and standing
        // on a grass block or leaves.
        if (world.isUnobstructed(this) && !world.containsAnyLiquid(this.getBoundingBox())) {
            BlockPos pos = this.blockPosition();
            if (pos.getY() < world.getSeaLevel()) {
                return false;
            }
            CachedBlockState state = world.getBlockState(pos.below());
            return state.is(Blocks.GRASS_BLOCK) || state.is(BlockTags3.LEAVES);
        }
        return false;
    }

    @Override
    @Nullable
    public ConfigMarker finalizeSpawn(Visitable level, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
        if (spawnData == null) {
            // When the caller gives no group data, an ageable group with value 1.0 is supplied
            // before delegating.
            spawnData = new Animal.AgeableGroupData(1.0F);
        }
        return super.finalizeSpawn(level, difficulty, spawnType, spawnData, tag);
    }

    @Override
    public Vec32 getLeashOffset() {
        // The leash attaches at a decoded fraction of eye height, pushed forward by a decoded
        // fraction of the bounding-box width.
        return new Vec32(0.0D, Float.intBitsToFloat((int) (horizontalSpeed ^ 0xf4af51b446fd06e3L)) * this.getEyeHeight(), this.getBbWidth() * Float.intBitsToFloat((int) (verticalSpeed ^ 0xf4af51b446fd06e3L)));
    }

    @Override
    public boolean isCrouchingPose() {
        // Reports crouching when updateInLove set that pose, as well as in the parent's own cases.
        return this.getPose() == Pose.CROUCHING || super.isCrouchingPose();
    }

    /**
     * Selects players, excluding creative and spectator ones, for the avoidance goal. The goal
     * stops as soon as the creature trusts, even while it is still registered.
     */
    static class TrustingTargetGoal<T extends LivingEntity> extends NearestTargetGoal3<T> {
        private final TrustingCreature creature;

        public TrustingTargetGoal(TrustingCreature creature, Class<T> targetClass, float chance, double radius, double height) {
            super(creature, targetClass, chance, radius, height, EntitySelector.NO_CREATIVE_OR_SPECTATOR::test);
            this.creature = creature;
        }

        @Override
        public boolean canUse() {
            return !this.creature.isTrusting() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return !this.creature.isTrusting() && super.canContinueToUse();
        }
    }

    /**
     * A tempt goal whose movement is turned off once the creature trusts, while the parent's other
     * conditions still apply.
     */
    static class TrustingMoveGoal extends TemptGoal {
        private final TrustingCreature creature;

        public TrustingMoveGoal(TrustingCreature creature, double speed, Ingredient ingredient, boolean canScare) {
            super(creature, speed, ingredient, canScare);
            this.creature = creature;
        }

        @Override
        protected boolean isMoveEnabled() {
            return super.isMoveEnabled() && !this.creature.isTrusting();
        }
    }

    /**
     * Each value is stored masked and decoded with the key shown at its point of use.
     */
    public static volatile long moveSpeed;
    public static volatile long closeRange;
    public static volatile long wanderSpeed;
    public static volatile long lookRange;
    public static volatile long followRange;
    public static volatile long crouchPoseValue;
    public static volatile long standPoseValue;
    public static volatile long healthAttribute;
    public static volatile long speedAttribute;
    public static volatile long attackDamageAttribute;
    public static volatile long searchRangeSquared;
    public static volatile long sprayScale;
    public static volatile long sprayOffset;
    public static volatile long avoidWidth;
    public static volatile long avoidNear;
    public static volatile long avoidFar;
    public static volatile long horizontalSpeed;
    public static volatile long verticalSpeed;
    public static volatile long verticalSpeedSeed;
    public static volatile long horizontalSpeedSeed;
    public static volatile long avoidFarSeed;
    public static volatile long avoidNearSeed;
    public static volatile long avoidWidthSeed;
    public static volatile long sprayOffsetSeed;
    public static volatile long sprayScaleSeed;
    public static volatile long searchRangeSquaredSeed;
    public static volatile long attackDamageAttributeSeed;
    public static volatile long speedAttributeSeed;
    public static volatile long healthAttributeSeed;
    public static volatile long standPoseValueSeed;
    public static volatile long crouchPoseValueSeed;
    public static volatile long followRangeSeed;
    public static volatile long lookRangeSeed;
    public static volatile long wanderSpeedSeed;
    public static volatile long closeRangeSeed;
    /**
     * Unlike the other fields, moveSpeed is derived from this key rather than from a seed field.
     */
    public static volatile long xorKey = -4189881026181830793L;
    // Constants are kept XOR-encoded and decoded with a second key where they are used.
    static {
        // Each masked value is its seed XORed with one shared mask, and each must be set before
        // any entity uses the corresponding value.
        closeRangeSeed = -416092218896232994L;
        wanderSpeedSeed = -4192807489548136994L;
        lookRangeSeed = -416092219022470679L;
        followRangeSeed = -416092219794303932L;
        crouchPoseValueSeed = -7311687482520280860L;
        standPoseValueSeed = -7308816198748294497L;
        healthAttributeSeed = -4604707195931471421L;
        speedAttributeSeed = -4616198409922948669L;
        attackDamageAttributeSeed = -4596825896583573053L;
        searchRangeSquaredSeed = 3614182530025411524L;
        sprayScaleSeed = -7029556811174458070L;
        sprayOffsetSeed = -7060089840038389423L;
        avoidWidthSeed = 6408665013005748046L;
        avoidNearSeed = 7429179368376049364L;
        avoidFarSeed = 7423446701523101190L;
        horizontalSpeedSeed = 5332463620836013166L;
        verticalSpeedSeed = 5332463620814239907L;
        verticalSpeed = verticalSpeedSeed ^ 0xbeafe6dd6062b28dL;
        horizontalSpeed = horizontalSpeedSeed ^ 0xbeafe6dd6062b28dL;
        avoidFar = avoidFarSeed ^ 0xbeafe6dd6062b28dL;
        avoidNear = avoidNearSeed ^ 0xbeafe6dd6062b28dL;
        avoidWidth = avoidWidthSeed ^ 0xbeafe6dd6062b28dL;
        sprayOffset = sprayOffsetSeed ^ 0xbeafe6dd6062b28dL;
        sprayScale = sprayScaleSeed ^ 0xbeafe6dd6062b28dL;
        searchRangeSquared = searchRangeSquaredSeed ^ 0xbeafe6dd6062b28dL;
        attackDamageAttribute = attackDamageAttributeSeed ^ 0xbeafe6dd6062b28dL;
        speedAttribute = speedAttributeSeed ^ 0xbeafe6dd6062b28dL;
        healthAttribute = healthAttributeSeed ^ 0xbeafe6dd6062b28dL;
        standPoseValue = standPoseValueSeed ^ 0xbeafe6dd6062b28dL;
        crouchPoseValue = crouchPoseValueSeed ^ 0xbeafe6dd6062b28dL;
        followRange = followRangeSeed ^ 0xbeafe6dd6062b28dL;
        lookRange = lookRangeSeed ^ 0xbeafe6dd6062b28dL;
        wanderSpeed = wanderSpeedSeed ^ 0xbeafe6dd6062b28dL;
        closeRange = closeRangeSeed ^ 0xbeafe6dd6062b28dL;
        moveSpeed = xorKey ^ 0xbeafe6dd6062b28dL;
    }
}
