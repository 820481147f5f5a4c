/*
 * Implements a ranged mob that throws snowballs at mobs implementing XpRewards, lays snow around
 * itself, takes damage in warm biomes and can be sheared to remove its pumpkin. Its numeric tuning
 * lives in masked static long fields that the static block unmasks, and each use site reinterprets
 * them as a float or double after a second XOR with its own key. Pumpkin state is one bit in a
 * synchronized byte, which hasPumpkin reads, setPumpkin writes and the save data stores under
 * "Pumpkin"; isActive uses it to gate shearing. Shearing goes through tryInteractEntity and then
 * handle, which on the server clears the bit and drops a carved pumpkin.
 */
package app.core;

import javax.annotation.Nullable;

public class SnowGolem extends AbstractAerialMob implements StateListener, RangedAttackMob {
    /**
     * Synchronized byte in which bit 16 marks the pumpkin; setPumpkin preserves the other bits. It
     * is created at the end of the static block, which class initialization runs before any
     * golem's defineSynchedData can use it.
     */
    private static final EntityDataKey<Byte> pumpkinFlags;
    private static final byte pumpkinFlagBit = 16;
    private static final float height = 1.7F;

    public SnowGolem(EntityType<? extends SnowGolem> type, Level world) {
        super(type, world);
    }

    @Override
    protected void registerGoals() {
        // The speed, range and distance values are decoded each time goals are registered, so the
        // masked fields must already be unmasked when a golem is created.
        this.goalSelector.addGoal(1, new ArrowAttackGoal2(this, Double.longBitsToDouble(attackSpeed ^ 0x5cd47e3fc868c73bL), 20, Float.intBitsToFloat((int) (attackRange ^ 0x5cd47e3fc868c73bL))));
        this.goalSelector.addGoal(2, new LookAtGoal(this, 1.0, Float.intBitsToFloat((int) (lookChance ^ 0x5cd47e3fc868c73bL))));
        this.goalSelector.addGoal(3, new LookAtTargetGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (avoidDistance ^ 0x5cd47e3fc868c73bL))));
        this.goalSelector.addGoal(4, new WanderGoal(this));
        // The lambda narrows the MobEntity candidates to those that also implement XpRewards.
        this.targetSelector.addGoal(1, new NearestTargetGoal2(this, MobEntity.class, 10, true, false, (entity) -> {
            return entity instanceof XpRewards;
        }));
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // These attribute values decode with a key different from the one registerGoals uses.
        return MobEntity.createMobAttributes()
                .add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealth ^ 0x878a4d8d5b16a31eL))
                .add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeed ^ 0x878a4d8d5b16a31eL));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // The default is the pumpkin bit itself, so a new golem has a pumpkin until
        // setPumpkin(false) or loaded save data clears it.
        this.entityData.define(pumpkinFlags, pumpkinFlagBit);
    }

    @Override
    public void addAdditionalSaveData(NbtCompound nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.setBoolean("Pumpkin", this.hasPumpkin());
    }

    @Override
    public void readAdditionalSaveData(NbtCompound nbt) {
        super.readAdditionalSaveData(nbt);
        // A save without the key keeps the default from defineSynchedData, which means a pumpkin.
        if (nbt.contains("Pumpkin")) {
            this.setPumpkin(nbt.getBoolean("Pumpkin"));
        }

    }

    @Override
    public boolean canBeLeashed() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level.isClientSide) {
            int i = MathHelper.floor(this.getX());
            int j = MathHelper.floor(this.getY());
            int k = MathHelper.floor(this.getZ());
            BlockPos blockPos = new BlockPos(i, j, k);

            // The golem takes 1 fire damage every tick it stands in a biome warmer than 1.0.
            if (this.level.getBiome(blockPos).getTemperature() > 1.0F) {
                this.hurt(DamageContext.ON_FIRE, 1.0F);
            }

            // The early return comes after the heat damage, so that damage still applies with mob
            // griefing off; only snow placement is skipped.
            if (!this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                return;
            }

            CachedBlockState snowState = Blocks.SNOW.defaultBlockState();

            // Try to place snow at the four corners around the golem.
            for (int offset = 0; offset < 4; ++offset) {
                // For offsets 0 to 3, offset % 2 gives x signs -1, +1, -1, +1 and offset / 2 gives
                // z signs -1, -1, +1, +1; with a distance d the points are (-d, -d), (+d, -d),
                // (-d, +d) and (+d, +d) around the golem, each floored to a block.
                int x = MathHelper.floor(this.getX() + (offset % 2 * 2 - 1) * Float.intBitsToFloat((int) (snowOffset ^ 0xad8e672ec3b3298aL)));
                int y = MathHelper.floor(this.getY());
                int z = MathHelper.floor(this.getZ() + ((offset / 2) % 2 * 2 - 1) * Float.intBitsToFloat((int) (snowOffset ^ 0xad8e672ec3b3298aL)));
                BlockPos layerPos = new BlockPos(x, y, z);
                // Snow goes only into air where the snow state can survive, so no existing block
                // is replaced.
                if (this.level.getBlockState(layerPos).isAir() && snowState.canSurvive((WorldReader) this.level, layerPos)) {
                    this.level.setBlock(layerPos, snowState);
                }
            }
        }

    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        ThrownItemEntity snowball = new ThrownItemEntity(this.level, this);
        // The aim point is the target's eye height lowered by a decoded offset; deltaZ below holds
        // the vertical gap from the snowball's spawn height to that point.
        double yOffset = target.getEyeY() - Double.longBitsToDouble(targetYOffset ^ 0x60914a6c75db300dL);
        double deltaX = target.getX() - this.getX();
        double deltaZ = yOffset - snowball.getY();
        double dz = target.getZ() - this.getZ();
        // Only the horizontal distance is used, and it raises the aim: for deltaX 3 and dz 4 the
        // distance is 5, so 5 times the arc factor is added to the vertical component passed to
        // shoot, lifting throws at farther targets more.
        double distance = Math.sqrt(deltaX * deltaX + dz * dz);
        snowball.shoot(deltaX, deltaZ + distance * Double.longBitsToDouble(arcFactor ^ 0x60914a6c75db300dL), dz, Float.intBitsToFloat((int) (throwSpeed ^ 0x60914a6c75db300dL)), Float.intBitsToFloat((int) (throwInaccuracy ^ 0x60914a6c75db300dL)));
        // The pitch is pitchBase divided by a random value in [pitchRange, pitchRange +
        // pitchBase), so it changes with each throw.
        this.playSound(SoundEvents.snowballThrow, 1.0F, Float.intBitsToFloat((int) (pitchBase ^ 0x60914a6c75db300dL)) / (this.getRandomSource().nextFloat() * Float.intBitsToFloat((int) (pitchBase ^ 0x60914a6c75db300dL)) + Float.intBitsToFloat((int) (pitchRange ^ 0x60914a6c75db300dL))));
        this.level.addFreshEntity(snowball);
    }

    @Override
    protected float getEyeHeight(Pose pose, BoxSize dimensions) {
        // Returns one decoded constant whatever the pose or dimensions.
        return Float.intBitsToFloat((int) (eyeHeightStanding ^ 0x7475166cdbb4b13cL));
    }

    @Override
    protected InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Shearing needs shears in the used hand and isActive, meaning alive with a pumpkin; every
        // other case returns PASS.
        if (stack.is(Items.shears) && this.isActive()) {
            this.handle(SoundSource.PLAYERS);
            this.gameEvent(GameEvent.SHEAR, player);
            // Only the server damages the shears by 1 and broadcasts the break event for the hand
            // that was used.
            if (!this.level.isClientSide) {
                stack.hurtAndBreak(1, player, (entity) -> {
                    entity.broadcastBreakEvent(hand);
                });
            }

            return InteractionResult.fromSuccess(this.level.isClientSide);
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public void handle(SoundSource source) {
        this.level.playSound(null, this, SoundEvents.shear, source, 1.0F, 1.0F);
        // On the client or in a debug level the pumpkin stays and nothing drops.
        if (!this.level.isClientSide && !this.level.isDebug()) {
            this.setPumpkin(false);
            // The decoded float is passed as spawnAtLocation's second argument.
            this.spawnAtLocation(new ItemStack(Items.carvedPumpkin), Float.intBitsToFloat((int) (dropChance ^ 0x3a591def9ebdc45cL)));
        }

    }

    @Override
    public boolean isActive() {
        return this.isAlive() && this.hasPumpkin();
    }

    public boolean hasPumpkin() {
        byte b0 = this.entityData.get(pumpkinFlags);
        // Tests only bit 16, so the other bits in the byte do not affect the result.
        return (b0 & pumpkinFlagBit) != 0;
    }

    public void setPumpkin(boolean hasPumpkin) {
        byte b0 = this.entityData.get(pumpkinFlags);
        if (hasPumpkin) {
            this.entityData.set(pumpkinFlags, (byte) (b0 | pumpkinFlagBit));
        } else {
            // -17 is the bitwise complement of 16 (binary 11101111), so only the pumpkin bit is
            // cleared: a stored 16 becomes 0 and 48 becomes 32.
            this.entityData.set(pumpkinFlags, (byte) (b0 & -17));
        }

    }

    @Override
    @Nullable
    protected IdentifierHolder getIdleSound() {
        return SoundEvents.snowGolemAmbient;
    }

    @Override
    @Nullable
    protected IdentifierHolder getHurtSound(DamageContext damageSource) {
        return SoundEvents.snowGolemHurt;
    }

    @Override
    @Nullable
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.snowGolemDeath;
    }

    @Override
    public Vec32 getLeashOffset() {
        // Y scales with the bounding-box height and Z with its width, so the leash point follows
        // the golem's size; X is always 0.
        return new Vec32(0.0D, Float.intBitsToFloat((int) (offsetY ^ 0x7b999e62bd8c8f04L)) * this.getBbHeight(), (double) (this.getBbWidth() * Float.intBitsToFloat((int) (offsetZ ^ 0x7b999e62bd8c8f04L))));
    }

    /**
     * Masked tuning values; different methods XOR them with different keys, so each seed must stay
     * matched to both the static-block key and the key at its read site.
     */
    public static volatile long attackSpeed;
    public static volatile long attackRange;
    public static volatile long lookChance;
    public static volatile long avoidDistance;
    public static volatile long maxHealth;
    public static volatile long movementSpeed;
    public static volatile long snowOffset;
    public static volatile long targetYOffset;
    public static volatile long arcFactor;
    public static volatile long throwSpeed;
    public static volatile long throwInaccuracy;
    public static volatile long pitchBase;
    public static volatile long pitchRange;
    public static volatile long eyeHeightStanding;
    public static volatile long dropChance;
    public static volatile long offsetY;
    public static volatile long offsetZ;
    public static volatile long attackSpeedSeed;
    public static volatile long attackRangeSeed;
    public static volatile long lookChanceSeed;
    public static volatile long avoidDistanceSeed;
    public static volatile long maxHealthSeed;
    public static volatile long movementSpeedSeed;
    public static volatile long snowOffsetSeed;
    public static volatile long targetYOffsetSeed;
    public static volatile long arcFactorSeed;
    public static volatile long throwSpeedSeed;
    public static volatile long throwInaccuracySeed;
    public static volatile long pitchBaseSeed;
    public static volatile long pitchRangeSeed;
    public static volatile long eyeHeightSeed;
    public static volatile long dropChanceSeed;
    public static volatile long offsetYSeed;
    public static volatile long offsetZSeed;

    // Tuning values are stored XOR-masked and unmasked at class load.
    static {
        attackSpeedSeed = -2118985905413181862L;
        attackRangeSeed = -2493910573332713894L;
        lookChanceSeed = -2493910575312114697L;
        avoidDistanceSeed = -2493910573330616742L;
        maxHealthSeed = 5056955487891212927L;
        movementSpeedSeed = 4176089887872109183L;
        snowOffsetSeed = 3186789981323673835L;
        targetYOffsetSeed = -2389313252049135252L;
        arcFactorSeed = -2382557852608079508L;
        throwSpeedSeed = -2222827853056666207L;
        throwInaccuracySeed = -2222827852964144788L;
        pitchBaseSeed = -2222827853073443423L;
        pitchRangeSeed = -2222827853065054815L;
        eyeHeightSeed = -737831845184650809L;
        dropChanceSeed = -4904778040551852889L;
        offsetYSeed = -419334119895472539L;
        offsetZSeed = -419334119904695640L;
        // Unmasking runs only after every seed is set; pumpkinFlags is defined last, still within
        // class initialization and before any constructor can call defineSynchedData.
        offsetZ = offsetZSeed ^ 0x81b7a7b477a16961L;
        offsetY = offsetYSeed ^ 0x81b7a7b477a16961L;
        dropChance = dropChanceSeed ^ 0x81b7a7b477a16961L;
        eyeHeightStanding = eyeHeightSeed ^ 0x81b7a7b477a16961L;
        pitchRange = pitchRangeSeed ^ 0x81b7a7b477a16961L;
        pitchBase = pitchBaseSeed ^ 0x81b7a7b477a16961L;
        throwInaccuracy = throwInaccuracySeed ^ 0x81b7a7b477a16961L;
        throwSpeed = throwSpeedSeed ^ 0x81b7a7b477a16961L;
        arcFactor = arcFactorSeed ^ 0x81b7a7b477a16961L;
        targetYOffset = targetYOffsetSeed ^ 0x81b7a7b477a16961L;
        snowOffset = snowOffsetSeed ^ 0x81b7a7b477a16961L;
        movementSpeed = movementSpeedSeed ^ 0x81b7a7b477a16961L;
        maxHealth = maxHealthSeed ^ 0x81b7a7b477a16961L;
        avoidDistance = avoidDistanceSeed ^ 0x81b7a7b477a16961L;
        lookChance = lookChanceSeed ^ 0x81b7a7b477a16961L;
        attackRange = attackRangeSeed ^ 0x81b7a7b477a16961L;
        attackSpeed = attackSpeedSeed ^ 0x81b7a7b477a16961L;
        pumpkinFlags = SynchedEntityData.defineId(SnowGolem.class, DataSerializers.BYTE);
    }
}
