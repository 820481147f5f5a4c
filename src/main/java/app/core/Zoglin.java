/*
 * Hostile mob driven by a brain with CORE, IDLE and FIGHT activities: makeBrain registers them,
 * tickCustomAi ticks the brain on the server, and updateActivity then picks FIGHT while an
 * ATTACK_TARGET memory exists. A synced boolean, saved as IsBaby, selects the attack timing,
 * knockback, riding offset and follow range. An attack counter, stored masked with a random
 * per-run key, is reset to 10 on each attack and counted down each tick. Most tuning numbers are
 * computed at use from public key fields.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class Zoglin extends HostileMonster implements XpRewards, AttackHelper {

    /**
     * Synced flag read by isUsingItemFreely and isNotBaby, written by setUsingItemFreely and on
     * load; any change to it re-runs updateActivity through onDataChanged.
     */
    private static final EntityDataKey<Boolean> ATTACK_SENSOR_KEY = SynchedEntityData.defineId(Zoglin.class, DataSerializers.BOOLEAN);
    private static final int IDLE_INTERVAL = 40;
    private static final int MIN_LEVEL = 1;
    private static final float ATTACK_REACH = 0.6F;
    private static final int MAX_TARGETS = 6;
    private static final float RETREAT_SCALE = 0.5F;
    private static final int WAIT_TICKS = 40;
    private static final int SEARCH_RANGE = 15;
    private static final int RESET_TICKS = 200;
    private static final float SPEED_MODIFIER = 0.3F;
    private static final float JUMP_SCALE = 0.4F;

    // stored XOR-masked with XOR_KEY
    private int babyTicks = (int) (0 ^ XOR_KEY);
    /**
     * Holds sensor types and is passed as the second argument of Brain.create in makeBrainCodec;
     * SENSORS, holding memory component types, is passed first.
     */
    protected static final ImmutableList<? extends SensorType<? extends TimedTask2<? super Zoglin>>> MEMORY_MODULES = ImmutableList.of(SensorType.NEAREST_LIVING, SensorType.HURT_BY);
    protected static final ImmutableList<? extends ComponentTypes<?>> SENSORS = ImmutableList.of(ComponentTypes.NEAREST_VISIBLE, ComponentTypes.NEAREST_ATTACKABLE, ComponentTypes.HURT_BY, ComponentTypes.NEAREST_PLAYER, ComponentTypes.NEAREST_HOSTILE, ComponentTypes.NEAREST_REPELLENT, ComponentTypes.ATTACK_COOLING_DOWN, ComponentTypes.TARGET_COOLDOWN, ComponentTypes.ATTACK_TARGET, ComponentTypes.HUNT_TARGET);

    /**
     * Drawn once when the class initializes, before any instance exists, so the babyTicks
     * initializer already sees it; the counter is never written to save data, so its masked value
     * only has meaning within this run.
     */
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

    public Zoglin(EntityType<? extends Zoglin> entityType, Level level) {
        super(entityType, level);
        MobEntity.setHurtTime(this, 5);
    }

    protected Brain.Provider<Zoglin> makeBrainCodec() {
        return Brain.create(SENSORS, MEMORY_MODULES);
    }

    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        // Activities are registered before the core set and the default are chosen, so IDLE
        // already exists when it becomes the default, and that default is applied last.
        Brain<Zoglin> brain = this.makeBrainCodec().load(dynamic);
        initZoglinBrain(brain);
        initIdleBehaviors(brain);
        initAttackBehaviors(brain);
        brain.setCoreActivities(ImmutableSet.of(Activity.CORE));
        brain.setDefaultActivity(Activity.IDLE);
        brain.updateDefaultActivity();
        return brain;
    }

    private static void initZoglinBrain(Brain<Zoglin> brain) {
        brain.addActivity(Activity.CORE, 0, ImmutableList.of(new MemoryBehavior(45, 90), new ApproachTargetGoal4()));
    }

    private static void initIdleBehaviors(Brain<Zoglin> brain) {
        // The float arguments are decoded from targetRangeKey and attackRangeKey each time a brain
        // is built, so a later change to those keys reaches only brains built afterwards;
        // FindTargetBehavior is wrapped with an IntRange of 30 to 60.
        brain.addActivity(Activity.IDLE, 10, ImmutableList.of(new SetWalkTargetTask<>(Zoglin::findNearestAttackable), new RunSometimesGoal<>(new FindTargetBehavior(Float.intBitsToFloat((int) (targetRangeKey ^ 0x3ee69a7388a0c3fcL))), IntRange.of(30, 60)), new ShuffledOneBehavior<>(ImmutableList.of(Pair.of(new BaseSearcher(Float.intBitsToFloat((int) (attackRangeKey ^ 0x3ee69a7388a0c3fcL))), 2), Pair.of(new ConditionalValueEffect(Float.intBitsToFloat((int) (attackRangeKey ^ 0x3ee69a7388a0c3fcL)), 3), 2), Pair.of(new AlwaysAcceptingMap(30, 60), 1)))));
    }

    private static void initAttackBehaviors(Brain<Zoglin> brain) {
        // FIGHT is tied to the ATTACK_TARGET memory. isNotBaby negates isUsingItemFreely, so
        // exactly one TimedAttackBehavior applies: 40 for unflagged mobs, 15 for flagged ones.
        brain.addActivityWithMemory(Activity.FIGHT, 10, ImmutableList.of(new ModifierBehavior(1.0F), new ConditionalTask<>(Zoglin::isNotBaby, new TimedAttackBehavior(40)), new ConditionalTask<>(Zoglin::isUsingItemFreely, new TimedAttackBehavior(15)), new TargetingTask<>()), ComponentTypes.ATTACK_TARGET);
    }

    private Optional<? extends LivingEntity> findNearestAttackable() {
        // Falls back to RecipeMatcher.empty() when the NEAREST_ATTACKABLE memory is unset; the
        // first entry accepted by isTargetable is returned.
        return this.getBrainCache().getMemory(ComponentTypes.NEAREST_ATTACKABLE).orElse(RecipeMatcher.empty()).findFirst(this::isTargetable);
    }

    private boolean isTargetable(LivingEntity entity) {
        EntityType<?> entityType = entity.getEntityType();
        // Zoglins and creepers are never targets; any other type still has to pass the
        // isBlockedPair check.
        return entityType != EntityType.ZOGLIN && entityType != EntityType.CREEPER && TimedTask2.isBlockedPair(this, entity);
    }

    protected void defineSynchedData() {
        super.defineSynchedData();
        // Registers the flag with default false; it has to be defined here before any get or set
        // on it.
        this.entityData.define(ATTACK_SENSOR_KEY, false);
    }

    public void onDataChanged(EntityDataKey<?> dataParameter) {
        super.onDataChanged(dataParameter);
        if (ATTACK_SENSOR_KEY.equals(dataParameter)) {
            updateActivity();
        }

    }

    public static AttributeSupplier.AttributeSupplierBuilder createZoglinAttributes() {
        // Health, damage, speed and follow range are decoded from their keys each time this is
        // called; knockback resistance is fixed at 1.0.
        return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthKey ^ 0x54a21bde9ee57c42L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(attackDamageKey ^ 0x54a21bde9ee57c42L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedKey ^ 0x54a21bde9ee57c42L)).add(Attributes.KNOCKBACK_RESISTANCE, 1.0D).add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(followRangeKey ^ 0x54a21bde9ee57c42L));
    }

    public boolean isNotBaby() {
        return !this.isUsingItemFreely();
    }

    public boolean tryAttack(Entity2 entity) {
        // Non-living targets return false before the counter, event or sound are touched.
        if (!(entity instanceof LivingEntity)) {
            return false;
        } else {
            Zoglin.setBabyTicks(this, 10);
            // Event 4 makes clients repeat the counter reset and the sound in handleEntityEvent.
            this.level.broadcastEntityEvent(this, (byte)4);
            this.playSound(SoundEvents.ZOGLIN_ATTACK, 1.0F, this.getVoicePitch());
            return AttackHelper.tryAttack(this, (LivingEntity)entity);
        }
    }

    public boolean canBeLeashed(PlayerEntity player) {
        return !this.isLeashed();
    }

    protected void knockbackTarget(LivingEntity entity) {
        if (!this.isUsingItemFreely()) {
            AttackHelper.applyKnockback(this, entity);
        }

    }

    public double getPassengersRidingOffset() {
        // Height minus one of two decoded offsets, chosen by the flag; both are decoded again on
        // every call.
        return (double)this.getBbHeight() - (this.isUsingItemFreely() ? Double.longBitsToDouble(babyPassengerOffsetKey ^ 0x3e91e90b548e4534L) : Double.longBitsToDouble(adultPassengerOffsetKey ^ 0x3e91e90b548e4534L));
    }

    public boolean hurt(DamageContext damageSource, float f) {
        // The base hurt runs on both sides, but the client always reports false; only the server
        // retaliates, and only when damage landed and the living source is valid and no farther
        // than the decoded distance.
        boolean bl = super.hurt(damageSource, f);
        if (this.level.isClientSide) {
            return false;
        } else {
            if (bl && damageSource.getEntity() instanceof LivingEntity) {
                LivingEntity livingEntity = (LivingEntity)damageSource.getEntity();
                if (this.isValidTarget(livingEntity) && !EntityUtil.farther(this, livingEntity, Double.longBitsToDouble(farTargetDistanceKey ^ 0x3c1d79db939ea03dL))) {
                    this.hitTarget(livingEntity);
                }
            }

            return bl;
        }
    }

    private void hitTarget(LivingEntity entity) {
        // The attack cooldown memory is cleared and the attacker stored as ATTACK_TARGET, with an
        // expiry computed from attackExpiryKey.
        this.brain.eraseMemory(ComponentTypes.ATTACK_COOLING_DOWN);
        this.brain.setMemoryWithExpiry(ComponentTypes.ATTACK_TARGET, entity, attackExpiryKey ^ 0xf1e1f80ad7778250L);
    }

    public Brain<Zoglin> getBrainCache() {
        return (Brain<Zoglin>)super.getBrainCache();
    }

    protected void updateActivity() {
        // The activity is read before and after the switch so the angry sound plays only on the
        // transition into FIGHT, not on every tick spent fighting; aggression then mirrors whether
        // a target memory exists.
        Activity activity = this.brain.getNextActivity().orElse(null);
        this.brain.setFirstAvailableActivity(ImmutableList.of(Activity.FIGHT, Activity.IDLE));
        Activity activity2 = this.brain.getNextActivity().orElse(null);
        if (activity2 == Activity.FIGHT && activity != Activity.FIGHT) {
            this.playAngrySound();
        }

        this.setAggressive(this.brain.hasMemoryValue(ComponentTypes.ATTACK_TARGET));
    }

    protected void tickCustomAi() {
        this.level.getProfiler().push("zoglinBrain");
        // The cast requires a ServerLevel, so this path must run only on the server;
        // updateActivity follows so the new memories decide the activity this tick.
        this.getBrainCache().tickBrain((ServerLevel)this.level, this);
        this.level.getProfiler().pop();
        this.updateActivity();
    }

    public void setUsingItemFreely(boolean invulnerable) {
        this.getEntityData().set(ATTACK_SENSOR_KEY, invulnerable);
        // Only the server, and only when setting the flag, overrides the follow range base value;
        // clearing the flag leaves that value as it is.
        if (!this.level.isClientSide && invulnerable) {
            this.getAttributeInstance(Attributes.FOLLOW_RANGE).setBaseValue(Double.longBitsToDouble(followRangeOverrideKey ^ 0x79dc25a1515f26d8L));
        }

    }

    public boolean isUsingItemFreely() {
        return this.getEntityData().get(ATTACK_SENSOR_KEY);
    }

    public void tickLiving() {
        // Counts down by one per tick and stops at zero; tryAttack and entity event 4 reset it to
        // 10.
        if (Zoglin.getBabyTicks(this) > 0) {
            Zoglin.setBabyTicks(this, Zoglin.getBabyTicks(this) - 1);
        }

        super.tickLiving();
    }

    public void handleEntityEvent(byte b) {
        // Event 4 is broadcast by tryAttack on the server; here the client mirrors the counter
        // reset and the sound.
        if (b == 4) {
            Zoglin.setBabyTicks(this, 10);
            this.playSound(SoundEvents.ZOGLIN_ATTACK, 1.0F, this.getVoicePitch());
        } else {
            super.handleEntityEvent(b);
        }

    }

    /**
     * The reward equals the unmasked counter: 10 on the tick of an attack, then one less each tick
     * down to 0.
     */
    public int getExperienceReward() {
        return Zoglin.getBabyTicks(this);
    }

    protected IdentifierHolder getIdleSound() {
        // Clients get no idle sound; the server picks the angry sound while a target memory
        // exists.
        if (this.level.isClientSide) {
            return null;
        } else {
            return this.brain.hasMemoryValue(ComponentTypes.ATTACK_TARGET) ? SoundEvents.ZOGLIN_ANGRY : SoundEvents.ZOGLIN_AMBIENT;
        }
    }

    protected IdentifierHolder getHurtSound(DamageContext damageSource) {
        return SoundEvents.ZOGLIN_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.ZOGLIN_DEATH;
    }

    protected void playStepSound(BlockPos blockPos, CachedBlockState blockState) {
        // The value decoded from stepPitchKey goes where the other playSound calls here pass 1.0F,
        // and the third argument is fixed at 1.0F.
        this.playSound(SoundEvents.ZOGLIN_STEP, Float.intBitsToFloat((int) (stepPitchKey ^ 0x1623ee776005ef5fL)), 1.0F);
    }

    protected void playAngrySound() {
        this.playSound(SoundEvents.ZOGLIN_ANGRY, 1.0F, this.getVoicePitch());
    }

    protected void tickGoalSelectors() {
        super.tickGoalSelectors();
        PacketDebugUtil.sendEntityBrain(this);
    }

    public Variant getCreatureAttribute() {
        return Variant.SECOND;
    }

    public void addAdditionalSaveData(NbtCompound nbt) {
        super.addAdditionalSaveData(nbt);
        if (this.isUsingItemFreely()) {
            nbt.setBoolean("IsBaby", true);
        }

    }

    public void readAdditionalSaveData(NbtCompound nbt) {
        super.readAdditionalSaveData(nbt);
        // Loading only ever sets the flag, through setUsingItemFreely, so on the server the follow
        // range override also applies to loaded mobs.
        if (nbt.getBoolean("IsBaby")) {
            this.setUsingItemFreely(true);
        }

    }

    public static int getBabyTicks(Zoglin zoglin) {
        // The stored int widens with sign extension, and the XOR with the 64-bit key plus the int
        // cast keep only the low 32 bits, so the mask cancels: setBabyTicks(z, 10) followed by
        // getBabyTicks(z) gives 10.
        return (int) (zoglin.babyTicks ^ XOR_KEY);
    }

    public static void setBabyTicks(Zoglin zoglin, int ticks) {
        zoglin.babyTicks = (int) (ticks ^ XOR_KEY);
    }
    /**
     * Public and volatile, so they can change at run time; each method that decodes from them
     * reads the current value on every call.
     */
    public static volatile long targetRangeKey;
    public static volatile long attackRangeKey;
    public static volatile long maxHealthKey;
    public static volatile long attackDamageKey;
    public static volatile long movementSpeedKey;
    public static volatile long followRangeKey;
    public static volatile long babyPassengerOffsetKey;
    public static volatile long adultPassengerOffsetKey;
    public static volatile long farTargetDistanceKey;
    public static volatile long attackExpiryKey;
    public static volatile long followRangeOverrideKey;
    public static volatile long stepPitchKey;
    public static volatile long stepPitchKeyRaw = -1874734180634763433L;
    public static volatile long followRangeOverrideKeyRaw = -5340054317875851446L;
    public static volatile long attackExpiryKeyRaw = 160314634397592330L;
    public static volatile long farTargetDistanceKeyRaw = -8082540080155489873L;
    public static volatile long adultPassengerOffsetKeyRaw = -969769817477587051L;
    public static volatile long babyPassengerOffsetKeyRaw = -972771095953214148L;
    public static volatile long followRangeKeyRaw = -1773733687842417200L;
    public static volatile long movementSpeedKeyRaw = -7450821130056477232L;
    public static volatile long attackDamageKeyRaw = -7446317530429106736L;
    public static volatile long maxHealthKeyRaw = -1783866787004000816L;
    public static volatile long attackRangeKeyRaw = -3657222828370221405L;
    public static volatile long targetRangeKeyRaw = -3657222829532255634L;

    static {
        // Runs after the Raw initializers, which come earlier in textual order, so each key is
        // derived from its Raw value; a later change to a Raw field does not update its key.
        stepPitchKey = stepPitchKeyRaw ^ 0xf3d8754554e72992L;
        followRangeOverrideKey = followRangeOverrideKeyRaw ^ 0xf3d8754554e72992L;
        attackExpiryKey = attackExpiryKeyRaw ^ 0xf3d8754554e72992L;
        farTargetDistanceKey = farTargetDistanceKeyRaw ^ 0xf3d8754554e72992L;
        adultPassengerOffsetKey = adultPassengerOffsetKeyRaw ^ 0xf3d8754554e72992L;
        babyPassengerOffsetKey = babyPassengerOffsetKeyRaw ^ 0xf3d8754554e72992L;
        followRangeKey = followRangeKeyRaw ^ 0xf3d8754554e72992L;
        movementSpeedKey = movementSpeedKeyRaw ^ 0xf3d8754554e72992L;
        attackDamageKey = attackDamageKeyRaw ^ 0xf3d8754554e72992L;
        maxHealthKey = maxHealthKeyRaw ^ 0xf3d8754554e72992L;
        attackRangeKey = attackRangeKeyRaw ^ 0xf3d8754554e72992L;
        targetRangeKey = targetRangeKeyRaw ^ 0xf3d8754554e72992L;
    }
}
