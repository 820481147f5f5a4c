/*
 * Defines a wolf mob: it registers AI and targeting goals and base attributes, syncs begging,
 * collar color and anger time to clients through entity data, and runs a per-tick cycle in which a
 * wet, idle wolf shakes dry with sound, splash particles and render angles. Tuning numbers live in
 * static longs built in the first static block by XORing seed longs with one constant. Each use
 * site XORs again with its own key and reads the bits as a float or double. Per-instance animation
 * state is held XORed with FIELD_KEY and must go through the static accessor pairs at the bottom.
 * The server starts a shake with entity event 8 and cancels it with event 56, and
 * handleEntityEvent replays both on the client.
 */
package app.core;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * Implements Angerable by keeping the anger time in synced entity data and the anger target UUID
 * in the ownerUUID field.
 */
public class Wolf extends Mob5 implements Angerable {
    /**
     * These three keys are created in the second static block and given their defaults in
     * defineSynchedData: not begging, red collar, zero anger time.
     */
    private static final EntityDataKey<Boolean> DATA_IS_BEGGING;
    private static final EntityDataKey<Integer> DATA_COLLAR_COLOR;
    private static final EntityDataKey<Integer> DATA_ANGER_TIME;
    /**
     * Accepts only sheep, rabbits and foxes, and filters the BreedableAnimal target goal at
     * priority 5.
     */
    public static final Predicate<LivingEntity> PREY_SELECTOR;
    private static final float SHAKE_LENGTH = 8.0F;
    private static final float MAX_SHAKE_TICKS = 20.0F;
    // Instance state below is stored XOR-masked with FIELD_KEY
    private float wagAmount;
    private float tailFlapAmount;
    /**
     * Holds a boolean as the low bit of the unmasked int, so 1 means set and 0 means clear.
     */
    private int wetFlag;
    /**
     * Within the shake cycle this flag marks a shake in progress. It is set when a shake starts
     * and cleared when it ends or is cancelled.
     */
    private int sittingFlag;
    private float shakeTimer;
    /**
     * Starts as masked 0.0F, like the five fields the constructor sets. Because the XOR result is
     * cast to int, only the low 32 bits of FIELD_KEY take part.
     */
    private float shakeProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ Wolf.FIELD_KEY));
    private static final IntRange angerTimeRange;
    @Nullable
    private UUID ownerUUID;
    /**
     * Drawn once when the class loads, so masked bit patterns differ from run to run. It is static
     * and is set before any constructor or instance initializer runs.
     */
    private static final long FIELD_KEY = ThreadLocalRandom.current().nextLong();
    /**
     * These values are public, volatile and not final. Each holds float or double bits XORed with
     * the key used where it is read, so any write from elsewhere changes that use.
     */
    public static volatile long huntGoalRange;
    public static volatile long huntGoalSpeed;
    public static volatile long approachGoalValue;
    public static volatile long followDistance;
    public static volatile long lookDistance;
    public static volatile long defaultMovementSpeed;
    public static volatile long defaultMaxHealth;
    public static volatile long defaultAttackDamage;
    public static volatile long stepVolume;
    public static volatile long lowHealthThreshold;
    public static volatile long soundVolumeBase;
    public static volatile long shakeDecay;
    public static volatile long shakePitchSpread;
    public static volatile long shakeTimerStep;
    public static volatile long particleCountScale;
    public static volatile long shakeFrequency;
    public static volatile long particleSpread2;
    public static volatile long particleHeightOffset;
    public static volatile long bodyRollBase;
    public static volatile long shakeDuration;
    public static volatile long shakeAmplitude;
    public static volatile long shakeWaveScale;
    public static volatile long shakePeak;
    public static volatile long wetAngleScaleA;
    public static volatile long wetAngleScaleB;
    public static volatile long damageMultiplier;
    public static volatile long tamedMoveSpeed;
    public static volatile long tamedMaxHealth;
    public static volatile long untamedMaxHealth;
    public static volatile long attackDamageValue;
    public static volatile long angryTailRotation;
    public static volatile long tamedTailRotation;
    public static volatile long tailHealthFactor;
    public static volatile long tailRotationScale;
    public static volatile long wildTailRotation;
    public static volatile long leashOffsetY;
    public static volatile long leashOffsetZ;
    public static volatile long leashOffsetZSeed;
    public static volatile long leashOffsetYSeed;
    public static volatile long wildTailRotationSeed;
    public static volatile long tailRotationScaleSeed;
    public static volatile long tailHealthFactorSeed;
    public static volatile long tamedTailRotationSeed;
    public static volatile long angryTailRotationSeed;
    public static volatile long attackDamageValueSeed;
    public static volatile long untamedMaxHealthSeed;
    public static volatile long tamedMaxHealthSeed;
    public static volatile long tamedMoveSpeedSeed;
    public static volatile long damageMultiplierSeed;
    public static volatile long wetAngleScaleBSeed;
    public static volatile long wetAngleScaleASeed;
    public static volatile long shakePeakSeed;
    public static volatile long shakeWaveScaleSeed;
    public static volatile long shakeAmplitudeSeed;
    public static volatile long shakeDurationSeed;
    public static volatile long bodyRollBaseSeed;
    public static volatile long particleHeightOffsetSeed;
    public static volatile long particleSpread2Seed;
    public static volatile long shakeFrequencySeed;
    public static volatile long particleCountScaleSeed;
    public static volatile long shakeTimerStepSeed;
    public static volatile long shakePitchSpreadSeed;
    public static volatile long shakeDecaySeed;
    public static volatile long soundVolumeBaseSeed;
    public static volatile long lowHealthThresholdSeed;
    public static volatile long stepVolumeSeed;
    public static volatile long defaultAttackDamageSeed;
    public static volatile long defaultMaxHealthSeed;
    public static volatile long defaultMovementSpeedSeed;
    public static volatile long lookDistanceSeed;
    /**
     * Feeds followDistance in the static block, not a field of its own name.
     */
    public static volatile long statItemChain;
    public static volatile long approachGoalValueSeed;
    public static volatile long huntGoalSpeedSeed;
    /**
     * Set in its declaration, which runs before the static block below because static initializers
     * run in text order. The block turns it into huntGoalRange.
     */
    public static volatile long packedSeed = 4957152831426400956L;

    static {
        // All seeds are assigned first, then each value becomes its seed XOR one shared 64-bit
        // constant. A seed must be assigned before the line that derives its value.
        huntGoalSpeedSeed = 8877536305999647420L;
        approachGoalValueSeed = 4957152829865385585L;
        statItemChain = 4957152831428498108L;
        lookDistanceSeed = 4957152831430595260L;
        defaultMovementSpeedSeed = -8966144661885611530L;
        defaultMaxHealthSeed = -260388697205435914L;
        defaultAttackDamageSeed = -269395896460176906L;
        stepVolumeSeed = 5141019072103243513L;
        lowHealthThresholdSeed = 126844227163698802L;
        soundVolumeBaseSeed = -2252504556374853457L;
        shakeDecaySeed = 6066030564204057111L;
        shakePitchSpreadSeed = 6066030564212445719L;
        shakeTimerStepSeed = 6066030564262777367L;
        particleCountScaleSeed = 6066030564715942145L;
        shakeFrequencySeed = 6066030564709195482L;
        particleSpread2Seed = 6066030564233141978L;
        particleHeightOffsetSeed = 6066030564229222935L;
        bodyRollBaseSeed = -6642097127583223888L;
        shakeDurationSeed = 2891052856903056736L;
        shakeAmplitudeSeed = 2891052858960696541L;
        shakeWaveScaleSeed = 2891052858944510726L;
        shakePeakSeed = 2891052856916984476L;
        wetAngleScaleASeed = 3466831552152152801L;
        wetAngleScaleBSeed = 3466831552325205152L;
        damageMultiplierSeed = -6709927974489408096L;
        tamedMoveSpeedSeed = 2279265200598708118L;
        tamedMaxHealthSeed = 6887573520389795734L;
        untamedMaxHealthSeed = 2284894700132921238L;
        attackDamageValueSeed = 2271383901250809750L;
        angryTailRotationSeed = 891594222022769757L;
        tamedTailRotationSeed = 891594222027471611L;
        tailHealthFactorSeed = 891594221966057788L;
        tailRotationScaleSeed = 891594223390374381L;
        wildTailRotationSeed = 891594222024585034L;
        leashOffsetYSeed = -1983096317850346700L;
        leashOffsetZSeed = -1983096317853807005L;
        // statItemChain maps to followDistance and packedSeed to huntGoalRange. Every other value
        // has a seed of the matching name.
        leashOffsetZ = leashOffsetZSeed ^ 0xbefa711dd69b459eL;
        leashOffsetY = leashOffsetYSeed ^ 0xbefa711dd69b459eL;
        wildTailRotation = wildTailRotationSeed ^ 0xbefa711dd69b459eL;
        tailRotationScale = tailRotationScaleSeed ^ 0xbefa711dd69b459eL;
        tailHealthFactor = tailHealthFactorSeed ^ 0xbefa711dd69b459eL;
        tamedTailRotation = tamedTailRotationSeed ^ 0xbefa711dd69b459eL;
        angryTailRotation = angryTailRotationSeed ^ 0xbefa711dd69b459eL;
        attackDamageValue = attackDamageValueSeed ^ 0xbefa711dd69b459eL;
        untamedMaxHealth = untamedMaxHealthSeed ^ 0xbefa711dd69b459eL;
        tamedMaxHealth = tamedMaxHealthSeed ^ 0xbefa711dd69b459eL;
        tamedMoveSpeed = tamedMoveSpeedSeed ^ 0xbefa711dd69b459eL;
        damageMultiplier = damageMultiplierSeed ^ 0xbefa711dd69b459eL;
        wetAngleScaleB = wetAngleScaleBSeed ^ 0xbefa711dd69b459eL;
        wetAngleScaleA = wetAngleScaleASeed ^ 0xbefa711dd69b459eL;
        shakePeak = shakePeakSeed ^ 0xbefa711dd69b459eL;
        shakeWaveScale = shakeWaveScaleSeed ^ 0xbefa711dd69b459eL;
        shakeAmplitude = shakeAmplitudeSeed ^ 0xbefa711dd69b459eL;
        shakeDuration = shakeDurationSeed ^ 0xbefa711dd69b459eL;
        bodyRollBase = bodyRollBaseSeed ^ 0xbefa711dd69b459eL;
        particleHeightOffset = particleHeightOffsetSeed ^ 0xbefa711dd69b459eL;
        particleSpread2 = particleSpread2Seed ^ 0xbefa711dd69b459eL;
        shakeFrequency = shakeFrequencySeed ^ 0xbefa711dd69b459eL;
        particleCountScale = particleCountScaleSeed ^ 0xbefa711dd69b459eL;
        shakeTimerStep = shakeTimerStepSeed ^ 0xbefa711dd69b459eL;
        shakePitchSpread = shakePitchSpreadSeed ^ 0xbefa711dd69b459eL;
        shakeDecay = shakeDecaySeed ^ 0xbefa711dd69b459eL;
        soundVolumeBase = soundVolumeBaseSeed ^ 0xbefa711dd69b459eL;
        lowHealthThreshold = lowHealthThresholdSeed ^ 0xbefa711dd69b459eL;
        stepVolume = stepVolumeSeed ^ 0xbefa711dd69b459eL;
        defaultAttackDamage = defaultAttackDamageSeed ^ 0xbefa711dd69b459eL;
        defaultMaxHealth = defaultMaxHealthSeed ^ 0xbefa711dd69b459eL;
        defaultMovementSpeed = defaultMovementSpeedSeed ^ 0xbefa711dd69b459eL;
        lookDistance = lookDistanceSeed ^ 0xbefa711dd69b459eL;
        followDistance = statItemChain ^ 0xbefa711dd69b459eL;
        approachGoalValue = approachGoalValueSeed ^ 0xbefa711dd69b459eL;
        huntGoalSpeed = huntGoalSpeedSeed ^ 0xbefa711dd69b459eL;
        huntGoalRange = packedSeed ^ 0xbefa711dd69b459eL;
    }

    /**
     * Zeroes the masked animation fields through the mask. It then calls the setTame override
     * below with false, which applies the untamed max-health and attack-damage bases.
     */
    public Wolf(EntityType<? extends Wolf> entityType, Level level) {
        super(entityType, level);
        this.shakeTimer = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        this.sittingFlag = (int) (0L ^ FIELD_KEY);
        this.wetFlag = (int) (0L ^ FIELD_KEY);
        this.tailFlapAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        this.wagAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        this.setTame(false);
    }

    @Override
    protected void registerGoals() {
        // Goals are added with priorities 1 to 10, and two goals share priority 10. A float
        // argument decodes the low 32 bits of its tuning long; a double decodes all 64.
        this.goalSelector.addGoal(1, new RandomJumpGoal(this));
        this.goalSelector.addGoal(2, new SitGoal(this));
        // Walk and sprint speed both decode huntGoalSpeed, so they are equal.
        this.goalSelector.addGoal(3, new Wolf.HuntTargetGoal(this, Llama.class, Float.intBitsToFloat((int) (huntGoalRange ^ 0xfa312921f9255722L)), Double.longBitsToDouble(huntGoalSpeed ^ 0xfa312921f9255722L), Double.longBitsToDouble(huntGoalSpeed ^ 0xfa312921f9255722L)));
        this.goalSelector.addGoal(4, new ApproachTargetGoal2(this, Float.intBitsToFloat((int) (approachGoalValue ^ 0xfa312921f9255722L))));
        this.goalSelector.addGoal(5, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(6, new FollowOwnerGoal(this, 1.0, Float.intBitsToFloat((int) (followDistance ^ 0xfa312921f9255722L)), 2.0F, false));
        this.goalSelector.addGoal(7, new MoveToTargetGoal3(this, 1.0));
        this.goalSelector.addGoal(8, new LookAtGoal(this, 1.0));
        // lookDistance is decoded for both this goal and the ChaseGoal below, so they share one
        // distance.
        this.goalSelector.addGoal(9, new ArrowAttackGoal(this, Float.intBitsToFloat((int) (lookDistance ^ 0xfa312921f9255722L))));
        this.goalSelector.addGoal(10, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (lookDistance ^ 0xfa312921f9255722L))));
        this.goalSelector.addGoal(10, new WanderGoal(this));
        this.targetSelector.addGoal(1, new NearestTargetGoal(this));
        this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(3, new TargetingGoal(this).setTargetClasses(new Class[0]));
        // Uses isAngryAt as the filter, so only players this wolf is angry at are chosen.
        this.targetSelector.addGoal(4, new NearestTargetGoal2<>(this, PlayerEntity.class, 10, true, false, this::isAngryAt));
        this.targetSelector.addGoal(5, new NearestAttackableTargetGoal(this, BreedableAnimal.class, false, PREY_SELECTOR));
        // Turtle.ENTITY_SELECTOR decides which turtles qualify.
        this.targetSelector.addGoal(6, new NearestAttackableTargetGoal(this, Turtle.class, false, Turtle.ENTITY_SELECTOR));
        this.targetSelector.addGoal(7, new NearestTargetGoal2(this, AbstractAxolotl.class, false));
        this.targetSelector.addGoal(8, new CreeperFuseGoal(this, true));
    }

    /**
     * Decodes each base value with Double.longBitsToDouble over all 64 bits, unlike the float
     * values, which use only the low 32.
     */
    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes().add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(defaultMovementSpeed ^ 0x2b898c1d1105468L)).add(Attributes.MAX_HEALTH, Double.longBitsToDouble(defaultMaxHealth ^ 0x2b898c1d1105468L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(defaultAttackDamage ^ 0x2b898c1d1105468L));
    }

    @Override
    protected void defineSynchedData() {
        // The three keys must be defined here before any get or set on them. The super call
        // defines the parent's keys first.
        super.defineSynchedData();
        this.entityData.define(DATA_IS_BEGGING, false);
        this.entityData.define(DATA_COLLAR_COLOR, DyeColor.RED.getId());
        this.entityData.define(DATA_ANGER_TIME, 0);
    }

    @Override
    protected void playStepSound(BlockPos pos, CachedBlockState state) {
        // Plays at a fixed pitch of 1.0, with the volume decoded from stepVolume.
        this.playSound(SoundEvents.WOLF_STEP, Float.intBitsToFloat((int) (stepVolume ^ 0xf9a2e08670ba02fdL)), 1.0F);
    }

    @Override
    public void writeLoveData(NbtCompound nbt) {
        super.writeLoveData(nbt);
        // Stores the collar as a byte of the dye id. Anger data is added through addAngerSaveData.
        nbt.setByte("CollarColor", (byte)this.getCollarColor().getId());
        this.addAngerSaveData(nbt);
    }

    @Override
    public void readLoveData(NbtCompound nbt) {
        super.readLoveData(nbt);
        // The collar is restored only when hasTagOfType accepts the tag for type 99. Otherwise the
        // red default from defineSynchedData stays.
        if (nbt.hasTagOfType("CollarColor", 99)) {
            this.setCollarColor(DyeColor.byId(nbt.getInt("CollarColor")));
        }

        // Anger data is read on every load, whether or not a collar tag was present.
        this.readAngerSaveData(this.level, nbt);
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        // An angry wolf always growls. Otherwise nextInt(3) gives the plain ambient sound for 1 or
        // 2, two times in three. On 0, a tame wolf below the decoded health threshold whines and
        // any other wolf pants.
        if (this.isAngry()) {
            return SoundEvents.WOLF_GROWL;
        } else if (this.random.nextInt(3) != 0) {
            return SoundEvents.WOLF_AMBIENT;
        } else {
            return this.isTame() && this.getHealth() < Float.intBitsToFloat((int) (lowHealthThreshold ^ 0xbf38d53a9a5df3ecL)) ? SoundEvents.WOLF_WHINE : SoundEvents.WOLF_PANT;
        }
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.WOLF_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.WOLF_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return Float.intBitsToFloat((int) (soundVolumeBase ^ 0x5e470e17a60471fcL));
    }

    @Override
    public void tickLiving() {
        super.tickLiving();
        // Only on the server: a wet wolf that is not already shaking, has finished navigating and
        // is on the ground starts a shake. Both timers reset and event 8 tells clients to do the
        // same.
        if (!this.level.isClientSide && this.isWet(this) && !this.isSitting(this) && this.getNavigation().isDone() && Entity2.isOnGround(this)) {
            this.setSitting(this, true);
            this.setShakeTimer(this, 0.0F);
            this.setShakeProgress(this, 0.0F);
            this.level.broadcastEntityEvent(this, (byte)8);
        }

        if (!this.level.isClientSide) {
            // Anger counts down every server tick, whether or not a shake started.
            this.tickAnger((ServerLevel)this.level, true);
        }

    }

    @Override
    public void tick() {
        super.tick();
        if (this.isAlive()) {
            // Saves the previous wag amount before it changes, so getShakeAngle can interpolate
            // between the last and the current tick.
            this.setTailFlapAmount(this, this.getWagAmount(this));
            if (this.isBegging()) {
                // Eases the wag toward 1 while begging and toward 0 otherwise. With factor k, a
                // wag w becomes w + (1 - w)k. For example, with k 0.2 a wag of 0 reaches 0.2, then
                // 0.36.
                this.setWagAmount(this, this.getWagAmount(this) + (1.0F - this.getWagAmount(this)) * Float.intBitsToFloat((int) (shakeDecay ^ 0xead4afb5585c1b44L)));
            } else {
                this.setWagAmount(this, this.getWagAmount(this) + (0.0F - this.getWagAmount(this)) * Float.intBitsToFloat((int) (shakeDecay ^ 0xead4afb5585c1b44L)));
            }

            if (this.isInWaterOrRain()) {
                this.setWet(this, true);
                // Water or rain keeps the wolf wet. Any shake running on the server is cancelled
                // and event 56 tells clients, so the wolf can only shake dry once out of the
                // water.
                if (this.isSitting(this) && !this.level.isClientSide) {
                    this.level.broadcastEntityEvent(this, (byte)56);
                    this.resetShakeState();
                }
            } else if ((this.isWet(this) || this.isSitting(this)) && this.isSitting(this)) {
                // A timer still at zero marks the first tick of a shake. The pitch is 1 plus the
                // difference of two uniform floats times the spread, so it is centred on 1.
                if (this.getShakeTimer(this) == 0.0F) {
                    this.playSound(SoundEvents.WOLF_SHAKE, this.getSoundVolume(), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int) (shakePitchSpread ^ 0xead4afb5585c1b44L)) + 1.0F);
                    this.gameEvent(GameEvent.ENTITY_SHAKE);
                }

                // Progress takes the timer's old value before the timer advances, so it lags by
                // one step. The shake therefore ends on the tick after the timer passes 2.0, when
                // the wet and shake flags clear.
                this.setShakeProgress(this, this.getShakeTimer(this));
                this.setShakeTimer(this, this.getShakeTimer(this) + Float.intBitsToFloat((int) (shakeTimerStep ^ 0xead4afb5585c1b44L)));
                if (this.getShakeProgress(this) >= 2.0F) {
                    this.setWet(this, false);
                    this.setSitting(this, false);
                    this.setShakeProgress(this, 0.0F);
                    this.setShakeTimer(this, 0.0F);
                }

                // Splashes appear only once the timer passes the decoded threshold. The count is
                // (int)(sin((timer - threshold) * scale) * frequency), truncated toward zero, so a
                // negative sine gives no particles.
                if (this.getShakeTimer(this) > Float.intBitsToFloat((int) (shakeDecay ^ 0xead4afb5585c1b44L))) {
                    float f = (float)this.getY();
                    int i = (int)(MathHelper.sin((this.getShakeTimer(this) - Float.intBitsToFloat((int) (shakeDecay ^ 0xead4afb5585c1b44L))) * Float.intBitsToFloat((int) (particleCountScale ^ 0xead4afb5585c1b44L))) * Float.intBitsToFloat((int) (shakeFrequency ^ 0xead4afb5585c1b44L)));
                    Vec32 vec3 = this.getDeltaMovement();

                    for(int j = 0; j < i; ++j) {
                        // Offsets are uniform in plus or minus width times the spread factor
                        // around x and z. Each splash gets the wolf's current velocity.
                        float g = (this.random.nextFloat() * 2.0F - 1.0F) * this.getBbWidth() * Float.intBitsToFloat((int) (particleSpread2 ^ 0xead4afb5585c1b44L));
                        float h = (this.random.nextFloat() * 2.0F - 1.0F) * this.getBbWidth() * Float.intBitsToFloat((int) (particleSpread2 ^ 0xead4afb5585c1b44L));
                        this.level.addParticle(ParticleTypes.SPLASH, this.getX() + g, f + Float.intBitsToFloat((int) (particleHeightOffset ^ 0xead4afb5585c1b44L)), this.getZ() + h, vec3.x, vec3.y, vec3.z);
                    }
                }
            }

        }
    }

    /**
     * Leaves the wet flag set, so after leaving water the next server tickLiving can start a new
     * shake.
     */
    private void resetShakeState() {
        this.setSitting(this, false);
        this.setShakeTimer(this, 0.0F);
        this.setShakeProgress(this, 0.0F);
    }

    @Override
    public void die(DamageContext source) {
        // Clears all shake state before the parent handles death.
        this.setWet(this, false);
        this.setSitting(this, false);
        this.setShakeProgress(this, 0.0F);
        this.setShakeTimer(this, 0.0F);
        super.die(source);
    }

    /**
     * Returns the wet flag alone; it does not check whether a shake is running.
     */
    public boolean isWetAndShaking() {
        return this.isWet(this);
    }

    public float getBodyRollAngle(float partialTicks) {
        // Interpolates from the previous value (progress) to the current one (timer) by
        // partialTicks, halves it, scales it by the decoded base, adds the base again and caps the
        // result at 1.0.
        return Math.min(Float.intBitsToFloat((int) (bodyRollBase ^ 0x1d28f6c77b592a2eL)) + MathHelper.lerp(partialTicks, this.getShakeProgress(this), this.getShakeTimer(this)) / 2.0F * Float.intBitsToFloat((int) (bodyRollBase ^ 0x1d28f6c77b592a2eL)), 1.0F);
    }

    public float getShakeOffset(float currentShakeProgress, float shakeRotation) {
        // The interpolated shake value plus shakeRotation is divided by the decoded duration and
        // clamped to 0 to 1. The result is a product of two sines of that fraction, one at a
        // higher frequency, times peak and amplitude factors.
        float f = (MathHelper.lerp(currentShakeProgress, this.getShakeProgress(this), this.getShakeTimer(this)) + shakeRotation) / Float.intBitsToFloat((int) (shakeDuration ^ 0x96e5645c6be89e98L));
        if (f < 0.0F) {
            f = 0.0F;
        } else if (f > 1.0F) {
            f = 1.0F;
        }

        return MathHelper.sin(f * Float.intBitsToFloat((int) (shakeAmplitude ^ 0x96e5645c6be89e98L))) * MathHelper.sin(f * Float.intBitsToFloat((int) (shakeAmplitude ^ 0x96e5645c6be89e98L)) * Float.intBitsToFloat((int) (shakeWaveScale ^ 0x96e5645c6be89e98L))) * Float.intBitsToFloat((int) (shakePeak ^ 0x96e5645c6be89e98L)) * Float.intBitsToFloat((int) (shakeAmplitude ^ 0x96e5645c6be89e98L));
    }

    public float getShakeAngle(float currentShakeProgress) {
        // Interpolates from the previous wag (tailFlapAmount) to the current wag and scales by two
        // decoded factors, so the angle follows begging smoothly between ticks.
        return MathHelper.lerp(currentShakeProgress, this.getTailFlapAmount(this), this.getWagAmount(this)) * Float.intBitsToFloat((int) (wetAngleScaleA ^ 0x8ee6d9f052a7f6e5L)) * Float.intBitsToFloat((int) (wetAngleScaleB ^ 0x8ee6d9f052a7f6e5L));
    }

    @Override
    protected float getStandingEyeHeight(Pose pose, BoxSize size) {
        // Eye height is the box height times a decoded factor, for every pose.
        return BoxSize.getHeight(size) * Float.intBitsToFloat((int) (damageMultiplier ^ 0x1c1bfd133dcdb4f3L));
    }

    @Override
    public int getExperienceReward() {
        // Gives a fixed 20 in the sitting pose and otherwise defers to the parent.
        return this.isInSittingPose() ? 20 : super.getExperienceReward();
    }

    @Override
    public boolean hurt(DamageContext source, float amount) {
        // Damage the wolf is invulnerable to does not make it stand up.
        if (this.isInvulnerableTo(source)) {
            return false;
        } else {
            Entity2 entity = source.getEntity();
            this.setOrderedToSit(false);
            // Attacks from entities other than players and arrows are reduced to (amount + 1) / 2.
            // For example, 9 becomes 5. Damage with no source entity stays the same.
            if (entity != null && !(entity instanceof PlayerEntity) && !(entity instanceof AbstractArrow)) {
                amount = (amount + 1.0F) / 2.0F;
            }

            return super.hurt(source, amount);
        }
    }

    @Override
    public boolean doHurtTarget(Entity2 target) {
        // The ATTACK_DAMAGE value is truncated to an int, so 4.9 deals 4. Enchantment effects
        // apply only when the hit lands.
        boolean hurt = target.hurt(DamageContext.mobAttack(this), (int)this.getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt) {
            this.doEnchantDamageEffects(this, target);
        }

        return hurt;
    }

    @Override
    public void setTame(boolean tame) {
        super.setTame(tame);
        if (tame) {
            // When tamed, the MAX_HEALTH base is decoded from tamedMoveSpeed and health is then
            // set from tamedMaxHealth. When untamed, only the max-health base changes. Attack
            // damage is set in both cases.
            this.getAttributeInstance(Attributes.MAX_HEALTH).setBaseValue(Double.longBitsToDouble(tamedMoveSpeed ^ 0xe16fe28260032a08L));
            this.setHealth(Float.intBitsToFloat((int) (tamedMaxHealth ^ 0xe16fe28260032a08L)));
        } else {
            this.getAttributeInstance(Attributes.MAX_HEALTH).setBaseValue(Double.longBitsToDouble(untamedMaxHealth ^ 0xe16fe28260032a08L));
        }

        this.getAttributeInstance(Attributes.ATTACK_DAMAGE).setBaseValue(Double.longBitsToDouble(attackDamageValue ^ 0xe16fe28260032a08L));
    }

    @Override
    public InteractionResult interactWithFood(PlayerEntity player, Hand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        Item item = itemStack.getItem();
        // The client predicts the server's answer: it consumes for the owner, for any tame wolf,
        // or for a bone offered to a wild, calm wolf, and passes otherwise.
        if (this.level.isClientSide) {
            boolean bl = this.isOwner(player) || this.isTame() || itemStack.is(Items.bone) && !this.isTame() && !this.isAngry();
            return bl ? InteractionResult.CONSUME : InteractionResult.PASS;
        } else if (this.isTame()) {
            // Food heals a tame wolf only when it is below max health. One item is used up unless
            // the player can build instantly, and healing equals getSlots of the food.
            if (this.isBreedingFood(itemStack) && this.getHealth() < this.getMaxHealth()) {
                if (!ItemUtils.isInstabuild(player.getAbilities())) {
                    itemStack.shrink(1);
                }

                this.heal(item.getFoodProperties().getSlots());
                this.gameEvent(GameEvent.EAT, this);
                return InteractionResult.SUCCESS;
            } else {
                if (!(item instanceof KindedInteraction)) {
                    InteractionResult interactionResult = super.interactWithFood(player, hand);
                    // This parses as (consumed and not isUsingItemFreely) or not owner. Either way
                    // the parent's result is returned; otherwise the owner toggles sitting, and
                    // navigation and the anger target are cleared.
                    if (interactionResult.consumesAction() && !this.isUsingItemFreely() || !this.isOwner(player)) {
                        return interactionResult;
                    }

                    this.setOrderedToSit(!this.isOrderedToSit());
                    LivingEntity.setDead(this, false);
                    this.navigation.stop();
                    this.setAngerTarget((LivingEntity)null);
                    return InteractionResult.SUCCESS;
                }

                DyeColor dyeColor = ((KindedInteraction)item).getKind();
                // A dye that matches the current collar changes nothing and falls through to the
                // parent call at the end.
                if (dyeColor != this.getCollarColor()) {
                    this.setCollarColor(dyeColor);
                    if (!ItemUtils.isInstabuild(player.getAbilities())) {
                        itemStack.shrink(1);
                    }

                    return InteractionResult.SUCCESS;
                }
            }
        } else if (itemStack.is(Items.bone) && !this.isAngry()) {
            if (!ItemUtils.isInstabuild(player.getAbilities())) {
                itemStack.shrink(1);
            }

            if (this.random.nextInt(3) == 0) {
                this.tame(player);
                this.navigation.stop();
                this.setAngerTarget((LivingEntity)null);
                this.setOrderedToSit(true);
                this.level.broadcastEntityEvent(this, (byte)7);
            } else {
                this.level.broadcastEntityEvent(this, (byte)6);
            }

            return InteractionResult.SUCCESS;
        }

        return super.interactWithFood(player, hand);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Replays the server's events on the client: 8 starts a shake with zeroed timers and 56
        // cancels it. Every other id goes to the parent.
        if (id == 8) {
            this.setSitting(this, true);
            this.setShakeTimer(this, 0.0F);
            this.setShakeProgress(this, 0.0F);
        } else if (id == 56) {
            this.resetShakeState();
        } else {
            super.handleEntityEvent(id);
        }

    }

    public float getTailRotation() {
        // An angry wolf uses a fixed angle, and so does a wild one. A tame wolf's angle is (base -
        // missing health * factor) * scale, so it changes in step with lost health.
        if (this.isAngry()) {
            return Float.intBitsToFloat((int) (angryTailRotation ^ 0xb2a5e5257e2b73a8L));
        } else {
            return this.isTame() ? (Float.intBitsToFloat((int) (tamedTailRotation ^ 0xb2a5e5257e2b73a8L)) - (this.getMaxHealth() - this.getHealth()) * Float.intBitsToFloat((int) (tailHealthFactor ^ 0xb2a5e5257e2b73a8L))) * Float.intBitsToFloat((int) (tailRotationScale ^ 0xb2a5e5257e2b73a8L)) : Float.intBitsToFloat((int) (wildTailRotation ^ 0xb2a5e5257e2b73a8L));
        }
    }

    @Override
    public boolean isBreedingFood(ItemStack stack) {
        Item item = stack.getItem();
        // Any item that is edible and whose food properties report isVisible counts as breeding
        // food.
        return item.isEdible() && item.getFoodProperties().isVisible();
    }

    @Override
    public int getMaxHeadYRot() {
        return 8;
    }

    @Override
    public int getAngerTime() {
        // Anger time lives in synced data, so clients see the same value the server sets.
        return this.entityData.get(DATA_ANGER_TIME);
    }

    @Override
    public void setAngerTime(int time) {
        this.entityData.set(DATA_ANGER_TIME, time);
    }

    @Override
    public void resetTarget() {
        // Each reset draws a new anger time from angerTimeRange using the wolf's own random.
        this.setAngerTime(angerTimeRange.sample(this.random));
    }

    @Override
    @Nullable
    public UUID getAngryAt() {
        return this.ownerUUID;
    }

    @Override
    public void setAngryAt(@Nullable UUID target) {
        this.ownerUUID = target;
    }

    public DyeColor getCollarColor() {
        return DyeColor.byId(this.entityData.get(DATA_COLLAR_COLOR));
    }

    public void setCollarColor(DyeColor color) {
        this.entityData.set(DATA_COLLAR_COLOR, color.getId());
    }

    @Override
    public Wolf getBreedOffspring(ServerLevel world, Animal entity) {
        // The pup's owner is this wolf's own getUuid(), and a pup that gets an owner is made tame.
        Wolf wolf = EntityType.WOLF.create(world);
        UUID uUID = this.getUuid();
        if (uUID != null) {
            wolf.setOwnerUUID(uUID);
            wolf.setTame(true);
        }

        return wolf;
    }

    public void setBegging(boolean isBegging) {
        this.entityData.set(DATA_IS_BEGGING, isBegging);
    }

    @Override
    public boolean canMateWith(BreedableAnimal other) {
        // Mating needs two different tame wolves, both in love, and a partner not in the sitting
        // pose.
        if (other == this) {
            return false;
        } else if (!this.isTame()) {
            return false;
        } else if (!(other instanceof Wolf)) {
            return false;
        } else {
            Wolf wolf = (Wolf)other;
            if (!wolf.isTame()) {
                return false;
            } else if (wolf.isInSittingPose()) {
                return false;
            } else {
                return this.isInLove() && wolf.isInLove();
            }
        }
    }

    public boolean isBegging() {
        return this.entityData.get(DATA_IS_BEGGING);
    }

    @Override
    public boolean canAttackWithOwner(LivingEntity target, LivingEntity owner) {
        // Creepers of both types are never valid. Another wolf is valid only if it is wild or has
        // a different owner. A player is invalid when the owner cannot harm it. Tame horses and
        // tame Mob5 are never valid.
        if (!(target instanceof Creeper2) && !(target instanceof Creeper)) {
            if (target instanceof Wolf) {
                Wolf wolf = (Wolf)target;
                return !wolf.isTame() || wolf.getOwner() != owner;
            } else if (target instanceof PlayerEntity && owner instanceof PlayerEntity && !((PlayerEntity)owner).canHarmPlayer((PlayerEntity)target)) {
                return false;
            } else if (target instanceof AbstractHorse && ((AbstractHorse)target).isTame()) {
                return false;
            } else {
                return !(target instanceof Mob5) || !((Mob5)target).isTame();
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean canBeLeashed(PlayerEntity player) {
        // An angry wolf can never be leashed, whatever the parent allows.
        return !this.isAngry() && super.canBeLeashed(player);
    }

    @Override
    public Vec32 getLeashOffset() {
        // The leash point sits at a decoded fraction of the eye height and a decoded fraction of
        // the width forward, centred on x.
        return new Vec32(0.0D, Float.intBitsToFloat((int) (leashOffsetY ^ 0x5a80d17a0aa7c730L)) * this.getEyeHeight(), this.getBbWidth() * Float.intBitsToFloat((int) (leashOffsetZ ^ 0x5a80d17a0aa7c730L)));
    }

    public static boolean checkSpawnRules(EntityType<Wolf> entityType, WorldAccess world, MobSpawnType reason, BlockPos pos, Random random) {
        // Spawning needs a block tagged WOLVES_SPAWNABLE_ON directly below and enough brightness
        // at pos.
        return world.getBlockState(pos.below()).is(BlockTags3.WOLVES_SPAWNABLE_ON) && isBrightEnoughToSpawn(world, pos);
    }

    public static Random getRandom(Wolf wolf) {
        // Gives the inner hunt goal access to this wolf's random.
        return wolf.random;
    }

    public static float getWagAmount(Wolf wolf) {
        // Each getter and setter XORs with the same FIELD_KEY, so reading back a stored value
        // undoes the mask. Callers inside the class pass this explicitly.
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(wolf.wagAmount) ^ FIELD_KEY));
    }

    public static void setWagAmount(Wolf wolf, float value) {
        wolf.wagAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float getTailFlapAmount(Wolf wolf) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(wolf.tailFlapAmount) ^ FIELD_KEY));
    }

    public static void setTailFlapAmount(Wolf wolf, float value) {
        wolf.tailFlapAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static boolean isWet(Wolf wolf) {
        // Unmasks the stored int and tests its low bit.
        return ((int) (wolf.wetFlag ^ FIELD_KEY) & 1) != 0;
    }

    public static void setWet(Wolf wolf, boolean value) {
        wolf.wetFlag = (int) ((long) (value ? 1 : 0) ^ FIELD_KEY);
    }

    public static boolean isSitting(Wolf wolf) {
        return ((int) (wolf.sittingFlag ^ FIELD_KEY) & 1) != 0;
    }

    public static void setSitting(Wolf wolf, boolean value) {
        wolf.sittingFlag = (int) ((long) (value ? 1 : 0) ^ FIELD_KEY);
    }

    public static float getShakeTimer(Wolf wolf) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(wolf.shakeTimer) ^ FIELD_KEY));
    }

    public static void setShakeTimer(Wolf wolf, float value) {
        wolf.shakeTimer = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float getShakeProgress(Wolf wolf) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(wolf.shakeProgress) ^ FIELD_KEY));
    }

    public static void setShakeProgress(Wolf wolf, float value) {
        wolf.shakeProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    static {
        // Runs after the first static block, in text order. It creates the synced-data keys, the
        // prey filter and the anger-time range.
        DATA_IS_BEGGING = SynchedEntityData.defineId(Wolf.class, DataSerializers.BOOLEAN);
        DATA_COLLAR_COLOR = SynchedEntityData.defineId(Wolf.class, DataSerializers.INTEGER);
        DATA_ANGER_TIME = SynchedEntityData.defineId(Wolf.class, DataSerializers.INTEGER);
        PREY_SELECTOR = (entity) -> {
            EntityType<?> entityType = entity.getType();
            return entityType == EntityType.SHEEP || entityType == EntityType.RABBIT || entityType == EntityType.FOX;
        };
        angerTimeRange = IntRange.of(20, 39);
    }

    /**
     * An inner class that reads Wolf.this for its random and anger target, so it can only be
     * created from a wolf instance.
     */
    class HuntTargetGoal<T extends LivingEntity> extends NearestTargetGoal3<T> {
        private final Wolf wolf;

        public HuntTargetGoal(Wolf wolf, Class<T> targetClass, float range, double walkSpeed, double sprintSpeed) {
            super(wolf, targetClass, range, walkSpeed, sprintSpeed);
            this.wolf = wolf;
        }

        @Override
        public boolean canUse() {
            // Runs only when the parent finds a Llama and this wolf is wild.
            if (super.canUse() && this.target instanceof Llama) {
                return !this.wolf.isTame() && this.isPreyValid((Llama)this.target);
            } else {
                return false;
            }
        }

        private boolean isPreyValid(Llama llama) {
            // nextInt(5) yields 0 to 4. A llama of strength 3 passes on rolls 0 to 3, four times
            // in five, and strength 4 or more always passes.
            return llama.getStrength() >= Wolf.getRandom(Wolf.this).nextInt(5);
        }

        @Override
        public void start() {
            // The anger target is cleared on start and again on every tick of this goal, so anger
            // set elsewhere does not last while it runs.
            Wolf.this.setAngerTarget((LivingEntity)null);
            super.start();
        }

        @Override
        public void tick() {
            Wolf.this.setAngerTarget((LivingEntity)null);
            super.tick();
        }
    }
}
