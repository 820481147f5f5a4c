package app.core;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.mojang.serialization.Dynamic;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Base for entities with health, effects, equipment, attributes and a brain. Most numeric fields
 * hold their bit pattern XORed with randomSalt, and each static volatile long is XORed with a
 * fixed key at every read before conversion. A plain read therefore gives the salted bits, not the
 * value.
 */
public abstract class LivingEntity extends Entity2 {
    private static final UUID SECOND_MODIFIER_UUID;
    private static final UUID THIRD_MODIFIER_UUID;
    protected static final EntityDataAccessor<Byte> livingFlags;
    private static final EntityDataAccessor<Float> HEALTH;
    private static final EntityDataAccessor<Integer> POTION_COLOR;
    private static final EntityDataAccessor<Boolean> POTION_AMBIENT;
    private static final EntityDataAccessor<Integer> arrowCount2;
    private static final EntityDataAccessor<Integer> arrowCountData;
    private static final EntityDataAccessor<Optional<BlockPos>> sleepingPos;
    private final AttributeMap attributes;
    private final CombatTracker combatTracker;
    private final Map<MobEffect, MobEffectInstance> activeEffects;
    private final DefaultedList<ItemStack> handItems;
    private final DefaultedList<ItemStack> armorItems;
    public int swimming;
    private int sneaking;
    public int hurtTime2;
    public int deathTime2;
    public int lastHurtTime;
    public int age;
    public int invulnerableTime;
    public float walkSpeed;
    public int arrowCount;
    public float headYaw;
    public float bodyYaw;
    protected int hurtTime;
    public float swingProgress;
    public float limbSwingAmount;
    public float absorptionAmount;
    public final int deathDuration;
    public final float randomScale;
    public final float randomJitter;
    public float height;
    public float rotationPitch;
    public float prevHeadYaw;
    public float prevBodyYaw;
    public float prevRotationPitch;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int absorptionAmount2;
    protected int usingItem;
    protected int useTicks;
    protected float fallDistance;
    protected float jumpTicks;
    protected float jumpBoost;
    protected float movementSpeedTick;
    protected float flyingSpeed;
    protected int hurtDirection;
    protected float lastDamage;
    protected int dead;
    public float scale;
    public float swingTick;
    public float prevSwing;
    protected int tickCount;
    protected double x;
    protected double y;
    protected double z;
    protected double lastX;
    protected double lastY;
    protected double lastZ;
    protected int combatTime;
    private int deathTime;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int stuckArrows;
    private LivingEntity lastAttackedEntity;
    private int lastDeath;
    private float lastDamage2;
    private int lastDamageTicks;
    private float speedModifier;
    protected ItemStack activeItem;
    protected int revengeTime;
    protected int experience;
    private BlockPos lastBlockPos;
    private Optional<BlockPos> sleepingPos2;
    private long uuidBits;
    protected int jumpDelay;
    private float speedMod2;
    protected Brain<?> brain;
    private static final long randomSalt;
    public static volatile long attackCooldownBits;
    public static volatile long heightJitter;
    public static volatile long randomScaleBits;
    public static volatile long randomOffsetBits;
    public static volatile long bodyYawBits;
    public static volatile long suffocateBits;
    public static volatile long fallThreshold;
    public static volatile long fallBaseDamage;
    public static volatile long fallDivisor;
    public static volatile long fallMax;
    public static volatile long fallScale;
    public static volatile long particleSpeed;
    public static volatile long particleSpread;
    public static volatile long particleBaseY;
    public static volatile long particleVelocityScale;
    public static volatile long soundRandomScale;
    public static volatile long soundThreshold;
    public static volatile long soundBaseVolume;
    public static volatile long soulSpeedBoostAmount;
    public static volatile long soulSpeedEnchantBonus;
    public static volatile long soulSandSoundChance;
    public static volatile long powderSnowSlowAmount;
    public static volatile long swimSpeedMultiplier;
    public static volatile long spawnSeed;

    protected LivingEntity(EntityType<? extends LivingEntity> entityType, Level2 entityWorld) {
        super(entityType, entityWorld);
        // Each field starts from 0 (or 0.0) with its raw bits XORed by randomSalt. The int cast
        // keeps only the low 32 bits of the salt, so the stored value is not 0 unless those bits
        // are 0.
        this.speedMod2 = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.jumpDelay = (int) (0 ^ randomSalt);
        this.uuidBits = 0L ^ randomSalt;
        this.experience = (int) (0 ^ randomSalt);
        this.revengeTime = (int) (0 ^ randomSalt);
        this.speedModifier = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.lastDamageTicks = (int) (0 ^ randomSalt);
        this.lastDamage2 = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.lastDeath = (int) (0 ^ randomSalt);
        this.stuckArrows = (int) (0 ^ randomSalt);
        this.deathTime = (int) (0 ^ randomSalt);
        this.combatTime = (int) (0 ^ randomSalt);
        this.lastZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomSalt);
        this.lastY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomSalt);
        this.lastX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomSalt);
        this.z = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomSalt);
        this.y = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomSalt);
        this.x = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ randomSalt);
        this.tickCount = (int) (0 ^ randomSalt);
        this.prevSwing = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.swingTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.scale = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.dead = (int) (0 ^ randomSalt);
        this.lastDamage = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.hurtDirection = (int) (0 ^ randomSalt);
        this.flyingSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.movementSpeedTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.jumpBoost = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.jumpTicks = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.fallDistance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.useTicks = (int) (0 ^ randomSalt);
        this.usingItem = (int) (0 ^ randomSalt);
        this.absorptionAmount2 = (int) (0 ^ randomSalt);
        this.prevRotationPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.prevBodyYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.prevHeadYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.rotationPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.height = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.absorptionAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.limbSwingAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.swingProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.hurtTime = (int) (0 ^ randomSalt);
        this.bodyYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.headYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.arrowCount = (int) (0 ^ randomSalt);
        this.walkSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ randomSalt));
        this.invulnerableTime = (int) (0 ^ randomSalt);
        this.age = (int) (0 ^ randomSalt);
        this.lastHurtTime = (int) (0 ^ randomSalt);
        this.deathTime2 = (int) (0 ^ randomSalt);
        this.hurtTime2 = (int) (0 ^ randomSalt);
        this.sneaking = (int) (0 ^ randomSalt);
        this.swimming = (int) (0 ^ randomSalt);
        // The hand list has 2 slots and the armor list has 4. Both are filled with
        // ItemStack.EMPTY, so their entries are never null.
        this.combatTracker = new CombatTracker(this);
        this.activeEffects = Maps.newHashMap();
        this.handItems = DefaultedList.filled(2, ItemStack.EMPTY);
        this.armorItems = DefaultedList.filled(4, ItemStack.EMPTY);
        this.setSprintingFlag(this, false);
        // Final, so it keeps 20 in salted form for the object's lifetime.
        this.deathDuration = (int) (20 ^ randomSalt);
        // Statics read here use the key 0x4fcd47757258e1b9L. Changing the key at one read site
        // changes only the value seen there.
        this.setAttackCooldown(this, Float.intBitsToFloat((int) (attackCooldownBits ^ 0x4fcd47757258e1b9L)));
        this.setOnGround(this, true);
        this.activeItem = ItemStack.EMPTY;
        this.sleepingPos2 = Optional.empty();
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(entityType));
        this.setHealth(this.getMaxHealth());
        Entity2.setBlocksBuilding(this, true);
        // Math.random() + 1.0 lies in [1, 2), so randomJitter ranges from one to just under two
        // times the decoded heightJitter. For example, a draw of 0.25 gives 1.25 times it.
        this.randomJitter = Float.intBitsToFloat((int) (Float.floatToRawIntBits((float) ((Math.random() + 1.0) * Double.longBitsToDouble(heightJitter ^ 0x4fcd47757258e1b9L))) ^ randomSalt));
        this.initLiving();
        // Scales a [0, 1) draw by the decoded randomScaleBits, so the result is below that bound
        // unless the bound is 0.
        this.randomScale = Float.intBitsToFloat((int) (Float.floatToRawIntBits((float) Math.random() * Float.intBitsToFloat((int) (randomScaleBits ^ 0x4fcd47757258e1b9L))) ^ randomSalt));
        // The speed is a [0, 1) draw times the decoded randomOffsetBits, read as a double.
        this.setRandomSpeed((float) (Math.random() * Double.longBitsToDouble(randomOffsetBits ^ 0x4fcd47757258e1b9L)));
        this.setSpeedFactorFlag(this, this.getSpeedFactorValue());
        Entity2.setStepHeight(this, Float.intBitsToFloat((int) (bodyYawBits ^ 0x4fcd47757258e1b9L)));
        MapDimensionCodec ops = MapDimensionCodec.ops;
        // Starts the brain from a map whose "memories" entry is empty. Overrides of brainProvider
        // and makeBrain run here, before any subclass constructor body, so they must not depend on
        // subclass fields.
        this.brain = this.makeBrain(new Dynamic(ops, (Tag) ops.createMap(ImmutableMap.of(ops.createString("memories"), (Tag) ops.emptyMap()))));
    }


    public Brain<?> getBrain() {
        return this.brain;
    }

    /**
     * The default provider is built from two empty lists. Subclasses override this to supply their
     * own.
     */
    protected Brain.Provider<?> brainProvider() {
        return Brain.create(ImmutableList.of(), ImmutableList.of());
    }

    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        return this.brainProvider().load(dynamic);
    }

    @Override
    public void tickSuffocation() {
        // The damage amount is the float decoded from suffocateBits with its own key.
        this.hurt(DamageSource.IN_WALL, Float.intBitsToFloat((int) (suffocateBits ^ 0xf105cb7a3fb48dd7L)));
    }

    public boolean isSpawnableType(EntityType<?> entityType) {
        return true;
    }


    @Override
    protected void defineSynchedData() {
        // Each synced key gets its default here. HEALTH starts at 1.0 until the constructor sets
        // it to the maximum.
        this.entityData.define(livingFlags, (byte)0);
        this.entityData.define(POTION_COLOR, 0);
        this.entityData.define(POTION_AMBIENT, false);
        this.entityData.define(arrowCount2, 0);
        this.entityData.define(arrowCountData, 0);
        this.entityData.define(HEALTH, 1.0F);
        this.entityData.define(sleepingPos, Optional.empty());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS);
    }


    /**
     * On the server, landing after a fall removes and then re-adds the soul speed boost. The
     * removal comes first so that only one modifier with SECOND_MODIFIER_UUID stays on movement
     * speed.
     */
    @Override
    protected void checkFallDamage(double heightDifference, boolean onGround, BlockState landedState, BlockPos landedPosition) {
        if (!this.isInFluidForFall()) {
            this.extinguish();
        }
        if (!this.level.isClientSide && onGround && Entity2.getFallDistance(this) > 0.0f) {
            this.removeSoulSpeedBoost();
            this.addSoulSpeedBoost();
        }
        if (!this.level.isClientSide && Entity2.getFallDistance(this) > Float.intBitsToFloat((int) (fallThreshold ^ 0xe7952b7161271998L)) && onGround) {
            // f is the distance past the threshold, rounded up. For example, 2.3 past it gives 3.
            float f = MathHelper.ceil(Entity2.getFallDistance(this) - Float.intBitsToFloat((int) (fallThreshold ^ 0xe7952b7161271998L)));
            if (!landedState.isAir()) {
                // The fall base, divisor and threshold are read as float bits, while fallMax and
                // fallScale are read as double bits. Whatever writes these statics must keep the
                // same widths.
                double d = Math.min(Float.intBitsToFloat((int) (fallBaseDamage ^ 0xe7952b7161271998L)) + f / Float.intBitsToFloat((int) (fallDivisor ^ 0xe7952b7161271998L)), Double.longBitsToDouble((long) (fallMax ^ 0xe7952b7161271998L)));
                // The int cast truncates toward zero, so a product below 1 sends no particles.
                int n = (int)(Double.longBitsToDouble((long) (fallScale ^ 0xe7952b7161271998L)) * d);
                ((ServerLevel)this.level).sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, landedState), this.getX(), this.getY(), this.getZ(), (int)n, 0.0, 0.0, 0.0, Double.longBitsToDouble((long) (particleSpeed ^ 0xe7952b7161271998L)));
            }
        }
        // Runs after the boost and particle handling, so the parent sees the same fall distance.
        super.checkFallDamage(heightDifference, onGround, landedState, landedPosition);
    }


    public boolean isSpectator() {
        return this.getMobType() == Mob.SECOND;
    }

    public float clampHealth(float health) {
        // Keeps health between the two bounds given by these helpers.
        return MathHelper.clamp(health, this.clampToHealthRange(this), this.getMaxHealthBound(this));
    }


    @Override
    public void baseTick() {

        this.setAbsorption(this, this.getAbsorptionAmount(this));
        if (Entity2.isInLava(this)) {
            this.getSleepingPos().ifPresent(this::moveToBlockPos);
        }
        if (this.isOnSoulSpeedBlock()) {
            this.spawnSoulParticles();
        }
        super.baseTick();
        // This push is balanced by the pop at the end of the method. An early return between them
        // would leave the profiler section open.
        this.level.getProfiler().push("livingEntityBaseTick");
        if (this.isDeadOrDying() || this.level.isClientSide) {
            this.tickDeath();
        }
        if (this.isAlive()) {
            boolean bl = this instanceof Player;
            if (this.isSuffocating()) {
                this.hurt(DamageSource.SUFFOCATION, 1.0f);
            } else if (bl && !this.level.getWorldBorder().isInside(this.getBoundingBox())) {
                // d turns negative only when the border distance plus damage per block is below 0.
                // The damage is then floor(-d * buffer), at least 1. For example, d = -2.5 and a
                // buffer of 0.2 give floor(0.5) = 0, raised to 1.
                double d = this.level.getWorldBorder().getDistanceToBorder(this) + this.level.getWorldBorder().getDamagePerBlock();
                if (d < 0.0) {
                    double e = this.level.getWorldBorder().getDamageBuffer();
                    if (e > 0.0) {
                        this.hurt(DamageSource.SUFFOCATION, Math.max(1, MathHelper.floor(-d * e)));
                    }
                }
            }
            if (this.hasEffect(FluidTags.WATER) && !this.level.getBlockState(new BlockPos(this.getX(), this.getEyeY(), this.getZ())).is(Blocks.BUBBLE_COLUMN)) {
                boolean bl2 = !this.isSpectator() && !EffectUtils.hasBreathing(this) && (!bl || !ItemUtils.hasAbilitiesFlag(((Player)this).getAbilities()));
                if (bl2) {
                    this.setAirSupply(this.getNextAirSupply(this.getAirSupply()));
                    // Air falls by at most 1 per tick, so going from 0 to -20 takes at least 20
                    // ticks. Reaching -20 resets air to 0 and deals 2 drowning damage.
                    if (this.getAirSupply() == -20) {
                        this.setAirSupply(0);
                        Vec3 vec3 = this.getDeltaMovement();
                        for (int i = 0; i < 8; ++i) {
                            // Each offset is the difference of two uniform draws: it lies in (-1,
                            // 1) and clusters near 0.
                            double g = this.random.nextDouble() - this.random.nextDouble();
                            double h = this.random.nextDouble() - this.random.nextDouble();
                            double j = this.random.nextDouble() - this.random.nextDouble();
                            this.level.addParticle(ParticleTypes.BUBBLE, this.getX() + g, this.getY() + h, this.getZ() + j, vec3.x, vec3.y, vec3.z);
                        }
                        this.hurt(DamageSource.DROWN, 2.0f);
                    }
                }
                if (!this.level.isClientSide && this.isPassenger() && this.getVehicle() != null && !this.getVehicle().isPushable()) {
                    this.onDismount();
                }
            } else if (this.getAirSupply() < this.getMaxAirSupply()) {
                // Out of water, air refills 4 per tick up to the maximum. For example, 298 of a
                // 300 maximum becomes 300.
                this.setAirSupply(this.getBreathingSpeed(this.getAirSupply()));
            }
            if (!this.level.isClientSide) {
                BlockPos blockPos = this.blockPosition();
                // Objects.equal accepts the null lastBlockPos of the first tick, so checkBlockPos
                // runs once at the start and then only when the block position changes.
                if (!Objects.equal(this.lastBlockPos, blockPos)) {
                    this.lastBlockPos = blockPos;
                    this.checkBlockPos(blockPos);
                }
            }
        }
        if (this.isAlive() && (this.isInWaterOrRain() || Entity2.isOnFire(this))) {
            if (!this.level.isClientSide && Entity2.isInPowderSnow(this)) {
                this.playExtinguishSound();
            }
            this.tickDeath();
        }
        if (this.getHurtTime(this) > 0) {
            this.setHurtTime(this, this.getHurtTime(this) - 1);
        }
        // Server players are left out of this countdown.
        if (Entity2.getInvulnerableTime(this) > 0 && !(this instanceof ServerPlayer)) {
            Entity2.setInvulnerableTime(this, Entity2.getInvulnerableTime(this) - 1);
        }
        if (this.isDead() && this.level.isSpectatorOnly(this)) {
            this.tickHurtAndDie();
        }
        // The player reference stays only while its timer is positive. At 0 the reference is
        // cleared.
        if (this.getLastHurtByPlayerTime(this) > 0) {
            this.setLastHurtByPlayerTime(this, this.getLastHurtByPlayerTime(this) - 1);
        } else {
            this.lastHurtByPlayer = null;
        }
        if (this.lastAttackedEntity != null && !this.lastAttackedEntity.isAlive()) {
            this.lastAttackedEntity = null;
        }
        // A mob attacker is forgotten once it dies or once more than 100 ticks pass since its
        // timestamp.
        if (this.lastHurtByMob != null) {
            if (!this.lastHurtByMob.isAlive()) {
                this.setLastHurtByMob((LivingEntity) null);
            } else if (Entity2.getTickCount(this) - this.getLastHurtByMobTimestamp(this) > 100) {
                this.setLastHurtByMob((LivingEntity) null);
            }
        }
        this.updateDamageBlocker();
        // Previous-tick values are copied at the end of the tick, after everything above has
        // changed the current ones.
        this.setPrevStepValue(this, this.getStepValue(this));
        this.setSpeedValue(this, this.getSpeedValue(this));
        this.setArmorValue(this, this.getArmorValue(this));
        Entity2.setPrevSpeedFactor(this, this.getSpeedFactorValue());
        Entity2.setPrevSpeedMultiplier(this, this.getSpeedMultiplierValue());
        this.level.getProfiler().pop();
    }

    public boolean isOnSoulSpeedBlock() {
        // Fires only on ticks where tickCount % 5 == 0. Both x and z motion must be nonzero, so
        // moving along a single axis makes no particles.
        return Entity2.getTickCount(this) % 5 == 0 && this.getDeltaMovement().x != 0.0 && this.getDeltaMovement().z != 0.0 && !this.isInWater() && ItemUtil.hasSoulSpeed(this) && this.isSoulSpeedBlockBelow();
    }

    protected void spawnSoulParticles() {
        Vec3 motion = this.getDeltaMovement();
        // Horizontal offsets are (draw - spread) times the box width. Vertical position and speed
        // both use the decoded particleBaseY.
        this.level.addParticle(ParticleTypes.SOUL, this.getX() + (this.random.nextDouble() - Double.longBitsToDouble((long) (particleSpread ^ 0xd5b9c9c1012eca89L))) * this.getBbWidth(), this.getY() + Double.longBitsToDouble((long) (particleBaseY ^ 0xd5b9c9c1012eca89L)), this.getZ() + (this.random.nextDouble() - Double.longBitsToDouble((long) (particleSpread ^ 0xd5b9c9c1012eca89L))) * this.getBbWidth(), motion.x * Double.longBitsToDouble((long) (particleVelocityScale ^ 0xd5b9c9c1012eca89L)), Double.longBitsToDouble((long) (particleBaseY ^ 0xd5b9c9c1012eca89L)), motion.z * Double.longBitsToDouble((long) (particleVelocityScale ^ 0xd5b9c9c1012eca89L)));
        // The volume is either the decoded base or 0, chosen by comparing a weighted sum of two
        // draws with the threshold.
        float f = this.random.nextFloat() * Float.intBitsToFloat((int) (soundRandomScale ^ 0xd5b9c9c1012eca89L)) + this.random.nextFloat() > Float.intBitsToFloat((int) (soundThreshold ^ 0xd5b9c9c1012eca89L)) ? Float.intBitsToFloat((int) (soundBaseVolume ^ 0xd5b9c9c1012eca89L)) : 0.0F;
        this.playSound(SoundEvents.SOUL_ESCAPE, f, Float.intBitsToFloat((int) (soundBaseVolume ^ 0xd5b9c9c1012eca89L)) + this.random.nextFloat() * Float.intBitsToFloat((int) (soundRandomScale ^ 0xd5b9c9c1012eca89L)));
    }

    protected boolean isSoulSpeedBlockBelow() {
        return this.level.getBlockState(this.getBlockPosBelowThatAffectsMyMovement()).is(BlockTags3.SOUL_SPEED_BLOCKS);
    }

    @Override
    protected float getSpeedMultiplier() {
        // With soul speed on a soul speed block this returns 1.0, replacing the parent's
        // multiplier.
        return this.isSoulSpeedBlockBelow() && ItemUtil.getEnchantmentLevel(Enchantments.SOUL_SPEED, this) > 0 ? 1.0f : super.getSpeedMultiplier();
    }

    protected boolean canStayAboveWater(BlockState blockState) {
        return !blockState.isAir() || this.isFallFlying();
    }

    protected void removeSoulSpeedBoost() {
        AttributeEntry attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
        // Removes only when a modifier with this UUID is present, so calling this twice is
        // harmless.
        if (attribute != null && attribute.getModifier(SECOND_MODIFIER_UUID) != null) {
            attribute.removePermanentModifier(SECOND_MODIFIER_UUID);
        }
    }

    protected void addSoulSpeedBoost() {
        if (!this.getBlockStateOn().isAir()) {
            int n = ItemUtil.getEnchantmentLevel(Enchantments.SOUL_SPEED, this);
            if (n > 0 && this.isSoulSpeedBlockBelow()) {
                AttributeEntry attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
                // Entities without a movement speed attribute get no boost and no boot wear.
                if (attribute == null) {
                    return;
                }
                // The boost grows linearly with the enchantment level n. At n = 3 it is the
                // decoded amount times (1 + 3 * bonus).
                float f = Float.intBitsToFloat((int) (soulSpeedBoostAmount ^ 0x17dd09eec35309d1L)) * (1.0f + (float)n * Float.intBitsToFloat((int) (soulSpeedEnchantBonus ^ 0x17dd09eec35309d1L)));
                attribute.addTransientModifier(new AttributeModifier(SECOND_MODIFIER_UUID, "Soul speed boost", f, AttributeModifier.Operation.ADDITION));
                // Each time a boost is applied, the boots may lose 1 durability by chance. If they
                // break, the FEET slot change is broadcast.
                if (this.getRandomSource().nextFloat() < Float.intBitsToFloat((int) (soulSandSoundChance ^ 0x17dd09eec35309d1L))) {
                    this.getItemBySlot(EquipmentSlot2.FEET).hurtAndBreak(1, this, entity -> entity.broadcastEquipmentChange(EquipmentSlot2.FEET));
                }
            }
        }
    }

    protected void removePowderSnowSlow() {
        AttributeEntry attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute != null && attribute.getModifier(THIRD_MODIFIER_UUID) != null) {
            attribute.removePermanentModifier(THIRD_MODIFIER_UUID);
        }
    }

    protected void applyPowderSnowSlow() {
        if (!this.getBlockStateOn().isAir() && this.getTicksFrozen() > 0) {
            AttributeEntry attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
            if (attribute == null) {
                return;
            }
            // The slow amount is scaled by getSpeedMultiplierFactor() and applies only while
            // frozen ticks are above 0 and the entity stands on a non-air block.
            float f = Float.intBitsToFloat((int) (powderSnowSlowAmount ^ 0x83a0dfbb9093e72bL)) * this.getSpeedMultiplierFactor();
            attribute.addTransientModifier(new AttributeModifier(THIRD_MODIFIER_UUID, "Powder snow slow", f, AttributeModifier.Operation.ADDITION));
        }
    }

    protected void checkBlockPos(BlockPos blockPos) {
        // Frost walker acts only at level 1 or higher.
        int n = ItemUtil.getEnchantmentLevel(Enchantments.FROST_WALKER, this);
        if (n > 0) {
            FrostWalkerEnchantment.onEntityMoved(this, this.level, blockPos, n);
        }
        // The boost is removed only when canStayAboveWater holds, and then applied again if the
        // conditions in addSoulSpeedBoost hold.
        if (this.canStayAboveWater(this.getBlockStateOn())) {
            this.removeSoulSpeedBoost();
        }
        this.addSoulSpeedBoost();
    }



    public boolean canBreatheUnderwater() {
        return false;
    }

    public float getMovementSpeedMultiplier() {
        // The decoded swim multiplier applies only to entities that can breathe underwater. All
        // others get 1.0.
        return this.canBreatheUnderwater() ? Float.intBitsToFloat((int) (swimSpeedMultiplier ^ 0xf83d9d9ab86129ecL)) : 1.0f;
    }

    protected boolean shouldTickFireDamage() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    protected void tickHurtAndDie() {
        this.setDeathTime(this, this.getDeathTime(this) + 1);
        // The equality test fires once, on the 20th increment, and only on the server. Event 60 is
        // broadcast before removal, while the entity still exists.
        if (this.getDeathTime(this) == 20 && !this.level.isClientSide()) {
            this.level.broadcastEntityEvent(this, (byte)60);
            this.remove(Entity2.RemovalReason.KILLED);
        }
    }

    protected boolean canCollide() {
        return !this.canBreatheUnderwater();
    }

    protected boolean canFreezeDamage() {
        return !this.canBreatheUnderwater();
    }

    protected int getNextAirSupply(int previousAirSupply) {
        int n = ItemUtil.getRespirationLevel(this);
        // With respiration level n, air is kept with chance n / (n + 1). For example, n = 3 keeps
        // it when nextInt(4) is 1 to 3, a 75% chance.
        return n > 0 && this.random.nextInt(n + 1) > 0 ? previousAirSupply : previousAirSupply - 1;
    }

    protected int getBreathingSpeed(int currentAirSupply) {
        return Math.min(currentAirSupply + 4, this.getMaxAirSupply());
    }

    protected int getExperienceRewardBase(Player player) {
        return 0;
    }

    protected boolean shouldDropLoot() {
        return false;
    }

    public Random getRandomSource() {
        return this.random;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getHurtTimestampValue() {
        return this.getLastHurtByMobTimestamp(this);
    }

    public void setLastHurtByPlayer(@Nullable Player player) {
        this.lastHurtByPlayer = player;
        // Stores the current tick count as the timer value.
        this.setLastHurtByPlayerTime(this, Entity2.getTickCount(this));
    }

    public void setLastHurtByMob(@Nullable LivingEntity livingEntity) {
        this.lastHurtByMob = livingEntity;
        this.setLastHurtByMobTimestamp(this, Entity2.getTickCount(this));
    }

    @Nullable
    public LivingEntity getLastAttackedEntity() {
        return this.lastAttackedEntity;
    }

    public int getLastAttackedTime() {
        return this.getLastAttackedTimestamp(this);
    }

    public void setLastHurtMob(Entity2 entity) {
        // A target that is not living clears the reference, but the attack timestamp is still
        // updated.
        if (entity instanceof LivingEntity) {
            this.lastAttackedEntity = (LivingEntity) entity;
        } else {
            this.lastAttackedEntity = null;
        }
        this.setLastAttackedTimestamp(this, Entity2.getTickCount(this));
    }

    public int getTickCounterValue() {
        return this.getTickCounter(this);
    }

    public void setTickCounterValue(int n) {
        this.setTickCounter(this, n);
    }

    public boolean isSneakingValue() {
        return this.isSneakingFlag(this);
    }

    public void setSprinting2(boolean bl) {
        this.setSprintingFlag(this, bl);
    }

    protected void equipArmor(ItemStack itemStack) {
        SoundEvent soundEvent = itemStack.getEquipSound();
        // Plays nothing for an empty stack, a stack with no equip sound, or while in water.
        if (!itemStack.isEmpty() && soundEvent != null && !this.isInWater()) {
            this.gameEvent(GameEvent.EQUIP);
            this.playSound(soundEvent, 1.0f, 1.0f);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compoundTag) {
        compoundTag.putFloat("Health", this.getHealth());
        // HurtTime and DeathTime are written as shorts, so values outside the short range wrap.
        compoundTag.putShort("HurtTime", (short)this.getHurtTime(this));
        compoundTag.putInt("HurtByTimestamp", this.getLastHurtByMobTimestamp(this));
        compoundTag.putShort("DeathTime", (short)this.getDeathTime(this));
        compoundTag.putFloat("AbsorptionAmount", this.getAbsorption());
        compoundTag.put("Attributes", (Tag) this.getAttributes().save());
        // ActiveEffects is written only when at least one effect is active. Readers must treat a
        // missing key as no effects.
        if (!this.activeEffects.isEmpty()) {
            ListTag effectList = new ListTag();
            for (MobEffectInstance effect : this.activeEffects.values()) {
                effectList.add(effect.save(new CompoundTag()));
            }
            compoundTag.put("ActiveEffects", (Tag)effectList);
        }
        compoundTag.putBoolean("FallFlying", this.isFallFlying());
        // The sleeping coordinates are written only when a sleeping position is present.
        this.getSleepingPos().ifPresent(pos -> {
            compoundTag.putInt("SleepingX", pos.getX());
            compoundTag.putInt("SleepingY", pos.getY());
            compoundTag.putInt("SleepingZ", pos.getZ());
        });
        // Serialization errors are logged, and any partial result is still stored under "Brain".
        this.brain.serialize(MapDimensionCodec.ops).resultOrPartial(LOGGER::error).ifPresent(tag -> compoundTag.put("Brain", tag));
    }

}
