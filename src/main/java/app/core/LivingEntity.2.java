package app.core;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Abstract base for entities that have health, effects and movement. Its static state (one
 * attribute modifier, data keys and tuning values) is built once when the class initializes,
 * before any instance exists, and is shared by every subclass.
 */
public abstract class LivingEntity extends Entity {

    /**
     * The three ids are parsed from fixed strings in the static block, so they are identical on
     * every run and in every instance. Only the first one is used here, as the id of the sprinting
     * modifier.
     */
    private static final UUID SPRINTING_SPEED_MODIFIER_ID;
    private static final UUID SECOND_MODIFIER_UUID;
    private static final UUID THIRD_MODIFIER_UUID;
    /**
     * Built in the static block after its id and after the masked values are assigned. It is one
     * shared instance, not one per entity.
     */
    private static final AttributeModifier SPRINTING_SPEED_MODIFIER;
    /**
     * Data keys are class-level handles shared by all instances. The per-entity values live
     * elsewhere. This one is protected so subclasses can use the same key.
     */
    protected static final DataParameter<Byte> livingFlags;
    private static final DataParameter<Float> HEALTH;
    private static final DataParameter<Integer> POTION_COLOR;
    private static final DataParameter<Boolean> POTION_AMBIENT;
    private static final DataParameter<Integer> arrowCount2;
    private static final DataParameter<Integer> arrowCountData;
    /**
     * Wrapped in Optional, so this key can carry "no position" as well as a position.
     */
    private static final DataParameter<Optional<BlockPos>> sleepingPos;
    /**
     * Both dimensions are taken from one masked value in the static block, so width and height are
     * always equal.
     */
    protected static final EntitySize sleepingSize;
    /**
     * Drawn once per class load from ThreadLocalRandom. It differs between runs and cannot be
     * reproduced from any seed this code holds.
     */
    private static final long randomSalt;
    /**
     * These fields are public and not final, so any code may overwrite them after the static
     * block. The assigned values are only starting values. Because they are volatile, each read or
     * write of the 64-bit long is atomic and visible to other threads right away. Updates that
     * read the old value and then write a new one are still not atomic.
     */
    public static volatile long swingDurationBase;
    public static volatile long swingDurationHaste;
    public static volatile long swingDurationFatigue;
    public static volatile long absorptionLimit;
    public static volatile long healthLimit;
    public static volatile long lastHurtTimeout;
    public static volatile long armorSlotCount;
    public static volatile long handSlotCount;
    public static volatile long equipmentSlotCount;
    public static volatile long effectDurationScale;
    public static volatile long effectAmplifierScale;
    public static volatile long effectParticleChance;
    public static volatile long fallDamageReduction;
    public static volatile long fallDamageThreshold;
    public static volatile long landingParticleScale;
    public static volatile long itemBreakPitchBase;
    public static volatile long itemBreakPitchRange;
    public static volatile long itemBreakVolume;
    public static volatile long deathParticleCount;
    public static volatile long deathParticleSpread;
    public static volatile long deathParticleSpeed;
    public static volatile long experienceDropScale;
    public static volatile long experienceDropLimit;
    public static volatile long particleColorScaleA;
    public static volatile long particleOffsetScale;
    public static volatile long speedFactorBase;
    public static volatile long minSpeedFactor;
    public static volatile long sprintSpeedFactor;
    public static volatile long armorVisibilityFactor;
    public static volatile long damageResistanceBase;
    public static volatile long healthThresholdScale;
    public static volatile long thornsScale;
    public static volatile long knockbackMinDistSq;
    public static volatile long knockbackRandomScale;
    public static volatile long knockbackMagnitude;
    public static volatile long knockbackForceScale;
    public static volatile long randomAngleScale;
    public static volatile long sufferDamageThreshold;
    public static volatile long thornsKnockbackScale;
    public static volatile long lastDamageTimeout;
    public static volatile long hurtSoundPitchBase;
    public static volatile long hurtSoundPitchRange;
    public static volatile long fluidMoveDivisor;
    public static volatile long maxFluidRise;
    public static volatile long bodyOffset;
    public static volatile long yOffset;
    public static volatile long forwardScale;
    public static volatile long sidewaysScale;
    public static volatile long damageReduceFactor;
    public static volatile long minDamageThreshold;
    public static volatile long damageStatScale;
    public static volatile long minDamageFeedback;
    public static volatile long damageStatMultiplier;
    public static volatile long attackStrength;
    public static volatile long attackSoundVolume;
    public static volatile long idleSoundBase;
    public static volatile long idleSoundRange;
    public static volatile long particleSpacing;
    public static volatile long attackReachScale;
    public static volatile long attackSpeedScale;
    public static volatile long attackDamageScale;
    public static volatile long attackKnockbackScale;
    public static volatile long deathDamage;
    public static volatile long soundPitchRange;
    public static volatile long soundPitchBase;
    public static volatile long movementSpeedFactor;
    public static volatile long speedPerLevel;
    public static volatile long rotationScale;
    public static volatile long jumpPushScale;
    public static volatile long swimUpVelocity;
    public static volatile long climbVelocity;
    public static volatile long hurtSoundVolume;
    public static volatile long slowFallSpeed;
    public static volatile long slowFallFriction;
    public static volatile long slipperyFloatSpeed;
    public static volatile long sidewaysSpeed;
    public static volatile long maxRotationStep;
    public static volatile long groundSpeedFactor;
    public static volatile long sprintSpeed;
    public static volatile long walkSpeedOverride;
    public static volatile long jumpGravityFactor;
    public static volatile long verticalDragFactor;
    public static volatile long fallDistanceLimit;
    public static volatile long fallRecoveryStep;
    public static volatile long baseSwimSpeed;
    public static volatile long waterDragDivisor;
    public static volatile long waterSurfaceThreshold;
    public static volatile long swimBobAmplitude;
    public static volatile long swimDragThreshold;
    public static volatile long swimBaseBuoyancy;
    public static volatile long swimLiftFactor;
    public static volatile long swimBuoyancyScale;
    public static volatile long lavaSpeedFactor;
    public static volatile long lavaLiftFactor;
    public static volatile long lavaDragFactor;
    public static volatile long climbSpeedLimit;
    public static volatile long climbSpeedFactor;
    public static volatile long headingScale;
    public static volatile long headingOffset;
    public static volatile long headingBase;
    public static volatile long riptideSpeed;
    public static volatile long knockbackScale;
    public static volatile long knockbackDamping;
    public static volatile long worldBorderPadding;
    public static volatile long stepHeightThreshold;
    public static volatile long stepDistanceThreshold;
    public static volatile long gravityDivisor;
    public static volatile long stepOverrideValue;
    public static volatile long borderMinValue;
    public static volatile long borderClampMin;
    public static volatile long borderClampMax;
    public static volatile long frictionNumerator;
    public static volatile long headTurnThreshold;
    public static volatile long headTurnDistanceScale;
    public static volatile long headTurnAngleScale;
    public static volatile long headTurnAngleOffset;
    public static volatile long headTurnMinDelta;
    public static volatile long headTurnMaxDelta;
    public static volatile long headTurnStep;
    public static volatile long headTurnDecay;
    public static volatile long rangeMinLimit;
    public static volatile long rangeStep;
    public static volatile long bodyTurnScale;
    public static volatile long bodyTurnLowThreshold;
    public static volatile long bodyTurnHighThreshold;
    public static volatile long bodyTurnMinClamp;
    public static volatile long bodyTurnMaxClamp;
    public static volatile long bodyTurnSpeedThreshold;
    public static volatile long bodyTurnStep;
    public static volatile long bodyTurnAirFactor;
    public static volatile long fallbackMotion;
    public static volatile long motionEpsilon;
    public static volatile long travelScale;
    public static volatile long pushLimit;
    public static volatile long pushForce;
    public static volatile long pushRange;
    public static volatile long attackCooldownStep;
    public static volatile long eatSoundVolume;
    public static volatile long drinkPitchVariance;
    public static volatile long drinkPitchBase;
    public static volatile long eatPitchVariance;
    public static volatile long particleSpread;
    public static volatile long particleRadius;
    public static volatile long particleJitterScale;
    public static volatile long particleVelocityY;
    public static volatile long particleSpeedX;
    public static volatile long particleHeightOffset;
    public static volatile long sleepOffsetX;
    public static volatile long sleepOffsetY;
    public static volatile long sleepingEyeHeight;
    public static volatile long pitchKey;
    public static volatile long headKey;
    public static volatile long posKey;
    public static volatile long angleKey;
    public static volatile long velocityKey;
    public static volatile long wakePushScale;
    public static volatile long wakeOffsetX;

    static {
        // Masked constant values; each is unmasked with the same XOR key further down.
        sprintingSpeedBoostEncoded = -2445741097909225508L;
        // Each masked value is turned into its real value below by XOR with one shared 64-bit key.
        // XOR undoes itself. With small numbers: 1010 ^ 0110 = 1100, and 1100 ^ 0110 = 1010 again.
        // Any new value added here must be masked with that same key, or it unmasks to something
        // else.
        swingDurationBaseEncoded = -5904061692468215441L;
        swingDurationHasteEncoded = -7956464391496198555L;
        swingDurationFatigueEncoded = -5904061694445703579L;
        absorptionLimitEncoded = -1294311206750579099L;
        healthLimitEncoded = -5904061692411998209L;
        lastHurtTimeoutEncoded = 1213723556861478388L;
        armorSlotCountEncoded = 452861556102590020L;
        handSlotCountEncoded = 452861557477483145L;
        equipmentSlotCountEncoded = 452861556084764228L;
        effectDurationScaleEncoded = 5065673475506368068L;
        effectAmplifierScaleEncoded = 5055892220065672772L;
        effectParticleChanceEncoded = 4146636703147028036L;
        fallDamageReductionEncoded = 829790016835501397L;
        fallDamageThresholdEncoded = 855006656583214287L;
        landingParticleScaleEncoded = -8381876179153673009L;
        itemBreakPitchBaseEncoded = 3775144172360167832L;
        itemBreakPitchRangeEncoded = 3775144172349250355L;
        itemBreakVolumeEncoded = 3775144172348810447L;
        deathParticleCountEncoded = -720362977493173118L;
        deathParticleSpreadEncoded = -720362977455518402L;
        deathParticleSpeedEncoded = -720362977496454905L;
        experienceDropScaleEncoded = -7096854861809656774L;
        experienceDropLimitEncoded = 1864584546870812208L;
        particleColorScaleAEncoded = -6921102140719974520L;
        particleOffsetScaleEncoded = -2270748497366960248L;
        speedFactorBaseEncoded = -8642442429208061586L;
        minSpeedFactorEncoded = -5195330980459623367L;
        sprintSpeedFactorEncoded = -8646876540267272558L;
        armorVisibilityFactorEncoded = -8645088294560628492L;
        damageResistanceBaseEncoded = -8486174883513488677L;
        healthThresholdScaleEncoded = -8486174883205207333L;
        thornsScaleEncoded = -8486174883505100069L;
        knockbackMinDistSqEncoded = -5394967083810657802L;
        knockbackRandomScaleEncoded = -5350428060691186016L;
        knockbackMagnitudeEncoded = -3857428482643055909L;
        knockbackForceScaleEncoded = -5340541839011861797L;
        randomAngleScaleEncoded = -3874488865836881189L;
        sufferDamageThresholdEncoded = -8486174882472991209L;
        thornsKnockbackScaleEncoded = 7358561267476822677L;
        lastDamageTimeoutEncoded = 7418198431627532549L;
        hurtSoundPitchBaseEncoded = -5357066856473640722L;
        hurtSoundPitchRangeEncoded = -5357066856498806546L;
        fluidMoveDivisorEncoded = -7604843263936271939L;
        maxFluidRiseEncoded = -1607869942486011865L;
        bodyOffsetEncoded = 8175275293573180636L;
        yOffsetEncoded = -3201414980703879470L;
        forwardScaleEncoded = -1415305038430470446L;
        sidewaysScaleEncoded = -1415305038426276142L;
        damageReduceFactorEncoded = 6789043451889139820L;
        minDamageThresholdEncoded = 6789043451285441696L;
        damageStatScaleEncoded = 6789043451886518380L;
        minDamageFeedbackEncoded = -384647671860471846L;
        damageStatMultiplierEncoded = -384647672717403370L;
        attackStrengthEncoded = -3064643702695931317L;
        attackSoundVolumeEncoded = -3064643702721405306L;
        idleSoundBaseEncoded = -3064643702704628090L;
        idleSoundRangeEncoded = -3064643702713016698L;
        particleSpacingEncoded = -7698918088058875317L;
        attackReachScaleEncoded = -3064643702700125621L;
        attackSpeedScaleEncoded = -1542427028699229621L;
        attackDamageScaleEncoded = -7676329721177845173L;
        attackKnockbackScaleEncoded = -6028824026792908648L;
        deathDamageEncoded = 2234865426651941203L;
        soundPitchRangeEncoded = -6305320380898192175L;
        soundPitchBaseEncoded = -6305320380923602916L;
        movementSpeedFactorEncoded = 7055456764637944655L;
        speedPerLevelEncoded = 5770423724211013149L;
        rotationScaleEncoded = -2103766695090639791L;
        jumpPushScaleEncoded = -2103766695069803863L;
        swimUpVelocityEncoded = -1705980540033681571L;
        climbVelocityEncoded = -2561384520224886341L;
        hurtSoundVolumeEncoded = 2013811226199884477L;
        slowFallSpeedEncoded = 5537023566238095153L;
        slowFallFrictionEncoded = 5541527165865465649L;
        slipperyFloatSpeedEncoded = 8314506352145655084L;
        sidewaysSpeedEncoded = 8314506352132838464L;
        maxRotationStepEncoded = 8314506353137189706L;
        groundSpeedFactorEncoded = 8314506352143139658L;
        sprintSpeedEncoded = 8314506352142796259L;
        walkSpeedOverrideEncoded = 8314506352144499141L;
        jumpGravityFactorEncoded = 5524393781817842384L;
        verticalDragFactorEncoded = 5515386583512548170L;
        fallDistanceLimitEncoded = 5512472236138201930L;
        fallRecoveryStepEncoded = 5525983035020313418L;
        baseSwimSpeedEncoded = 5513267383834805066L;
        waterDragDivisorEncoded = 3707323933259236170L;
        waterSurfaceThresholdEncoded = -3710104653019970742L;
        swimBobAmplitudeEncoded = 8314506352134617471L;
        swimDragThresholdEncoded = 5528897381445212880L;
        swimBaseBuoyancyEncoded = -3705601053392600246L;
        swimLiftFactorEncoded = 5515519183648490314L;
        swimBuoyancyScaleEncoded = -3685467456154821936L;
        lavaSpeedFactorEncoded = 5532519966610724657L;
        lavaLiftFactorEncoded = 3704939532360162000L;
        lavaDragFactorEncoded = 5537904580699953872L;
        climbSpeedLimitEncoded = 5515961133635765066L;
        climbSpeedFactorEncoded = 5515875249322230602L;
        headingScaleEncoded = 3694939034283967306L;
        headingOffsetEncoded = 3705072133445550922L;
        headingBaseEncoded = 8314506352144709257L;
        riptideSpeedEncoded = 5533400981072583376L;
        knockbackScaleEncoded = 5840440570185421798L;
        knockbackDampingEncoded = 5840440570826350379L;
        worldBorderPaddingEncoded = -971063057343797724L;
        stepHeightThresholdEncoded = -1128455716819324856L;
        stepDistanceThresholdEncoded = -1132090067549037879L;
        gravityDivisorEncoded = -8137281733699066829L;
        stepOverrideValueEncoded = 8091281969305737929L;
        borderMinValueEncoded = 6002604436449487037L;
        borderClampMinEncoded = -1400975872045289177L;
        borderClampMaxEncoded = 7822396164809486631L;
        frictionNumeratorEncoded = -7015433999062403268L;
        headTurnThresholdEncoded = -3036272793554149797L;
        headTurnDistanceScaleEncoded = -3036272792927057584L;
        headTurnAngleScaleEncoded = -3036272792895789136L;
        headTurnAngleOffsetEncoded = -3036272792890619568L;
        headTurnMinDeltaEncoded = -3036272792890226352L;
        headTurnMaxDeltaEncoded = -3036272792872761008L;
        headTurnStepEncoded = -3036272792882230960L;
        headTurnDecayEncoded = -3036272793491615542L;
        rangeMinLimitEncoded = 3036272793522162000L;
        rangeStepEncoded = -3036272792873842352L;
        bodyTurnScaleEncoded = 6536450233300524170L;
        bodyTurnLowThresholdEncoded = -6536450233238813424L;
        bodyTurnHighThresholdEncoded = 6536450235244741904L;
        bodyTurnMinClampEncoded = -6536450233236585200L;
        bodyTurnMaxClampEncoded = 6536450235246970128L;
        bodyTurnSpeedThresholdEncoded = 6536450235254719760L;
        bodyTurnStepEncoded = 6536450233288673757L;
        bodyTurnAirFactorEncoded = -6536450235198339824L;
        fallbackMotionEncoded = -2562134257738832351L;
        motionEpsilonEncoded = -2524629141803313273L;
        travelScaleEncoded = -2045157188491130827L;
        pushLimitEncoded = -490484330438801663L;
        pushForceEncoded = -5862063435857846984L;
        pushRangeEncoded = -6209868659142444264L;
        attackCooldownStepEncoded = 1511544078702308062L;
        eatSoundVolumeEncoded = 3488751592356550140L;
        drinkPitchVarianceEncoded = 3488751592309610801L;
        drinkPitchBaseEncoded = 3488751592350151578L;
        eatPitchVarianceEncoded = 3488751592334776625L;
        particleSpreadEncoded = -2231323583833721396L;
        particleRadiusEncoded = -2210943489007801258L;
        particleJitterScaleEncoded = -2384445970299662343L;
        particleVelocityYEncoded = -2230535022755936513L;
        particleSpeedXEncoded = -2217024223873825025L;
        particleHeightOffsetEncoded = -2215447088635171754L;
        sleepOffsetXEncoded = 1847740481749265531L;
        sleepOffsetYEncoded = 1847177531795844219L;
        sleepingEyeHeightEncoded = 1064025386811037870L;
        pitchKeyEncoded = -3270724724183410504L;
        headKeyEncoded = 1931004326580380625L;
        posKeyEncoded = 2678601865747293137L;
        angleKeyEncoded = -1289851938851910099L;
        velocityKeyEncoded = -1289851938823205331L;
        wakePushScaleEncoded = 7406380747820187793L;
        wakePushOffsetEncoded = 7409237021331112081L;
        wakeOffsetXEncoded = 3942584983962590795L;
        wakeOffsetYEncoded = 3958516458198697937L;
        // The unmasking runs in the reverse order of the masked assignments. The order does not
        // matter, because each line reads only its own masked value and the key. The key literal
        // is repeated on every line and in the modifier and size setup, so changing it in one
        // place alone corrupts every value that still uses the old key.
        wakeOffsetY = wakeOffsetYEncoded ^ 0xe1ddc85eb68bf7dcL;
        wakeOffsetX = wakeOffsetXEncoded ^ 0xe1ddc85eb68bf7dcL;
        wakePushOffset = wakePushOffsetEncoded ^ 0xe1ddc85eb68bf7dcL;
        wakePushScale = wakePushScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        velocityKey = velocityKeyEncoded ^ 0xe1ddc85eb68bf7dcL;
        angleKey = angleKeyEncoded ^ 0xe1ddc85eb68bf7dcL;
        posKey = posKeyEncoded ^ 0xe1ddc85eb68bf7dcL;
        headKey = headKeyEncoded ^ 0xe1ddc85eb68bf7dcL;
        pitchKey = pitchKeyEncoded ^ 0xe1ddc85eb68bf7dcL;
        sleepingEyeHeight = sleepingEyeHeightEncoded ^ 0xe1ddc85eb68bf7dcL;
        sleepOffsetY = sleepOffsetYEncoded ^ 0xe1ddc85eb68bf7dcL;
        sleepOffsetX = sleepOffsetXEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleHeightOffset = particleHeightOffsetEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleSpeedX = particleSpeedXEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleVelocityY = particleVelocityYEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleJitterScale = particleJitterScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleRadius = particleRadiusEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleSpread = particleSpreadEncoded ^ 0xe1ddc85eb68bf7dcL;
        eatPitchVariance = eatPitchVarianceEncoded ^ 0xe1ddc85eb68bf7dcL;
        drinkPitchBase = drinkPitchBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        drinkPitchVariance = drinkPitchVarianceEncoded ^ 0xe1ddc85eb68bf7dcL;
        eatSoundVolume = eatSoundVolumeEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackCooldownStep = attackCooldownStepEncoded ^ 0xe1ddc85eb68bf7dcL;
        pushRange = pushRangeEncoded ^ 0xe1ddc85eb68bf7dcL;
        pushForce = pushForceEncoded ^ 0xe1ddc85eb68bf7dcL;
        pushLimit = pushLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        travelScale = travelScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        motionEpsilon = motionEpsilonEncoded ^ 0xe1ddc85eb68bf7dcL;
        fallbackMotion = fallbackMotionEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnAirFactor = bodyTurnAirFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnStep = bodyTurnStepEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnSpeedThreshold = bodyTurnSpeedThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnMaxClamp = bodyTurnMaxClampEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnMinClamp = bodyTurnMinClampEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnHighThreshold = bodyTurnHighThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnLowThreshold = bodyTurnLowThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyTurnScale = bodyTurnScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        rangeStep = rangeStepEncoded ^ 0xe1ddc85eb68bf7dcL;
        rangeMinLimit = rangeMinLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnDecay = headTurnDecayEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnStep = headTurnStepEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnMaxDelta = headTurnMaxDeltaEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnMinDelta = headTurnMinDeltaEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnAngleOffset = headTurnAngleOffsetEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnAngleScale = headTurnAngleScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnDistanceScale = headTurnDistanceScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        headTurnThreshold = headTurnThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        frictionNumerator = frictionNumeratorEncoded ^ 0xe1ddc85eb68bf7dcL;
        borderClampMax = borderClampMaxEncoded ^ 0xe1ddc85eb68bf7dcL;
        borderClampMin = borderClampMinEncoded ^ 0xe1ddc85eb68bf7dcL;
        borderMinValue = borderMinValueEncoded ^ 0xe1ddc85eb68bf7dcL;
        stepOverrideValue = stepOverrideValueEncoded ^ 0xe1ddc85eb68bf7dcL;
        gravityDivisor = gravityDivisorEncoded ^ 0xe1ddc85eb68bf7dcL;
        stepDistanceThreshold = stepDistanceThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        stepHeightThreshold = stepHeightThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        worldBorderPadding = worldBorderPaddingEncoded ^ 0xe1ddc85eb68bf7dcL;
        knockbackDamping = knockbackDampingEncoded ^ 0xe1ddc85eb68bf7dcL;
        knockbackScale = knockbackScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        riptideSpeed = riptideSpeedEncoded ^ 0xe1ddc85eb68bf7dcL;
        headingBase = headingBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        headingOffset = headingOffsetEncoded ^ 0xe1ddc85eb68bf7dcL;
        headingScale = headingScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        climbSpeedFactor = climbSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        climbSpeedLimit = climbSpeedLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        lavaDragFactor = lavaDragFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        lavaLiftFactor = lavaLiftFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        lavaSpeedFactor = lavaSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimBuoyancyScale = swimBuoyancyScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimLiftFactor = swimLiftFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimBaseBuoyancy = swimBaseBuoyancyEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimDragThreshold = swimDragThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimBobAmplitude = swimBobAmplitudeEncoded ^ 0xe1ddc85eb68bf7dcL;
        waterSurfaceThreshold = waterSurfaceThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        waterDragDivisor = waterDragDivisorEncoded ^ 0xe1ddc85eb68bf7dcL;
        baseSwimSpeed = baseSwimSpeedEncoded ^ 0xe1ddc85eb68bf7dcL;
        fallRecoveryStep = fallRecoveryStepEncoded ^ 0xe1ddc85eb68bf7dcL;
        fallDistanceLimit = fallDistanceLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        verticalDragFactor = verticalDragFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        jumpGravityFactor = jumpGravityFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        walkSpeedOverride = walkSpeedOverrideEncoded ^ 0xe1ddc85eb68bf7dcL;
        sprintSpeed = sprintSpeedEncoded ^ 0xe1ddc85eb68bf7dcL;
        groundSpeedFactor = groundSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        maxRotationStep = maxRotationStepEncoded ^ 0xe1ddc85eb68bf7dcL;
        sidewaysSpeed = sidewaysSpeedEncoded ^ 0xe1ddc85eb68bf7dcL;
        slipperyFloatSpeed = slipperyFloatSpeedEncoded ^ 0xe1ddc85eb68bf7dcL;
        slowFallFriction = slowFallFrictionEncoded ^ 0xe1ddc85eb68bf7dcL;
        slowFallSpeed = slowFallSpeedEncoded ^ 0xe1ddc85eb68bf7dcL;
        hurtSoundVolume = hurtSoundVolumeEncoded ^ 0xe1ddc85eb68bf7dcL;
        climbVelocity = climbVelocityEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimUpVelocity = swimUpVelocityEncoded ^ 0xe1ddc85eb68bf7dcL;
        jumpPushScale = jumpPushScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        rotationScale = rotationScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        speedPerLevel = speedPerLevelEncoded ^ 0xe1ddc85eb68bf7dcL;
        movementSpeedFactor = movementSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        soundPitchBase = soundPitchBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        soundPitchRange = soundPitchRangeEncoded ^ 0xe1ddc85eb68bf7dcL;
        deathDamage = deathDamageEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackKnockbackScale = attackKnockbackScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackDamageScale = attackDamageScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackSpeedScale = attackSpeedScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackReachScale = attackReachScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleSpacing = particleSpacingEncoded ^ 0xe1ddc85eb68bf7dcL;
        idleSoundRange = idleSoundRangeEncoded ^ 0xe1ddc85eb68bf7dcL;
        idleSoundBase = idleSoundBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackSoundVolume = attackSoundVolumeEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackStrength = attackStrengthEncoded ^ 0xe1ddc85eb68bf7dcL;
        damageStatMultiplier = damageStatMultiplierEncoded ^ 0xe1ddc85eb68bf7dcL;
        minDamageFeedback = minDamageFeedbackEncoded ^ 0xe1ddc85eb68bf7dcL;
        damageStatScale = damageStatScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        minDamageThreshold = minDamageThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        damageReduceFactor = damageReduceFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        sidewaysScale = sidewaysScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        forwardScale = forwardScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        yOffset = yOffsetEncoded ^ 0xe1ddc85eb68bf7dcL;
        bodyOffset = bodyOffsetEncoded ^ 0xe1ddc85eb68bf7dcL;
        maxFluidRise = maxFluidRiseEncoded ^ 0xe1ddc85eb68bf7dcL;
        fluidMoveDivisor = fluidMoveDivisorEncoded ^ 0xe1ddc85eb68bf7dcL;
        hurtSoundPitchRange = hurtSoundPitchRangeEncoded ^ 0xe1ddc85eb68bf7dcL;
        hurtSoundPitchBase = hurtSoundPitchBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        lastDamageTimeout = lastDamageTimeoutEncoded ^ 0xe1ddc85eb68bf7dcL;
        thornsKnockbackScale = thornsKnockbackScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        sufferDamageThreshold = sufferDamageThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        randomAngleScale = randomAngleScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        knockbackForceScale = knockbackForceScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        knockbackMagnitude = knockbackMagnitudeEncoded ^ 0xe1ddc85eb68bf7dcL;
        knockbackRandomScale = knockbackRandomScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        knockbackMinDistSq = knockbackMinDistSqEncoded ^ 0xe1ddc85eb68bf7dcL;
        thornsScale = thornsScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        healthThresholdScale = healthThresholdScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        damageResistanceBase = damageResistanceBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        armorVisibilityFactor = armorVisibilityFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        sprintSpeedFactor = sprintSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        minSpeedFactor = minSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        speedFactorBase = speedFactorBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleOffsetScale = particleOffsetScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleColorScaleA = particleColorScaleAEncoded ^ 0xe1ddc85eb68bf7dcL;
        experienceDropLimit = experienceDropLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        experienceDropScale = experienceDropScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        deathParticleSpeed = deathParticleSpeedEncoded ^ 0xe1ddc85eb68bf7dcL;
        deathParticleSpread = deathParticleSpreadEncoded ^ 0xe1ddc85eb68bf7dcL;
        deathParticleCount = deathParticleCountEncoded ^ 0xe1ddc85eb68bf7dcL;
        itemBreakVolume = itemBreakVolumeEncoded ^ 0xe1ddc85eb68bf7dcL;
        itemBreakPitchRange = itemBreakPitchRangeEncoded ^ 0xe1ddc85eb68bf7dcL;
        itemBreakPitchBase = itemBreakPitchBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        landingParticleScale = landingParticleScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        fallDamageThreshold = fallDamageThresholdEncoded ^ 0xe1ddc85eb68bf7dcL;
        fallDamageReduction = fallDamageReductionEncoded ^ 0xe1ddc85eb68bf7dcL;
        effectParticleChance = effectParticleChanceEncoded ^ 0xe1ddc85eb68bf7dcL;
        effectAmplifierScale = effectAmplifierScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        effectDurationScale = effectDurationScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        equipmentSlotCount = equipmentSlotCountEncoded ^ 0xe1ddc85eb68bf7dcL;
        handSlotCount = handSlotCountEncoded ^ 0xe1ddc85eb68bf7dcL;
        armorSlotCount = armorSlotCountEncoded ^ 0xe1ddc85eb68bf7dcL;
        lastHurtTimeout = lastHurtTimeoutEncoded ^ 0xe1ddc85eb68bf7dcL;
        healthLimit = healthLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        absorptionLimit = absorptionLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        swingDurationFatigue = swingDurationFatigueEncoded ^ 0xe1ddc85eb68bf7dcL;
        swingDurationHaste = swingDurationHasteEncoded ^ 0xe1ddc85eb68bf7dcL;
        swingDurationBase = swingDurationBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        // Independent of the masked values, so its position in the block has no effect on them.
        randomSalt = ThreadLocalRandom.current().nextLong();
        // UUID.fromString parses the hex digits into two longs, so upper- and lower-case strings
        // yield equal ids. A malformed string throws IllegalArgumentException here, which fails
        // class initialization, so no LivingEntity can then be loaded.
        SPRINTING_SPEED_MODIFIER_ID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
        SECOND_MODIFIER_UUID = UUID.fromString("87f46a96-686f-4796-b035-22e16ee9e038");
        THIRD_MODIFIER_UUID = UUID.fromString("1eaf83ff-7207-4596-b37a-d7a07b3ec4ce");
        // This must come after the id is assigned, because the modifier takes the id when it is
        // built. Double.longBitsToDouble reinterprets all 64 unmasked bits as an IEEE 754 double
        // rather than converting a number. So the masked value must hold a full double bit
        // pattern, not an integer amount.
        SPRINTING_SPEED_MODIFIER = new AttributeModifier(SPRINTING_SPEED_MODIFIER_ID,
                "Sprinting speed boost", Double.longBitsToDouble(sprintingSpeedBoostEncoded ^ 0xe1ddc85eb68bf7dcL),
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Every key is created against LivingEntity.class, not the runtime subclass, because this
        // block runs only once for the class itself.
        livingFlags = DataManager.createKey(LivingEntity.class, DataSerializers.BYTE);
        HEALTH = DataManager.createKey(LivingEntity.class, DataSerializers.FLOAT);
        POTION_COLOR = DataManager.createKey(LivingEntity.class, DataSerializers.INTEGER);
        POTION_AMBIENT = DataManager.createKey(LivingEntity.class, DataSerializers.BOOLEAN);
        arrowCount2 = DataManager.createKey(LivingEntity.class, DataSerializers.INTEGER);
        arrowCountData = DataManager.createKey(LivingEntity.class, DataSerializers.INTEGER);
        // This uses the Optional-aware serializer, matching the Optional<BlockPos> type of the
        // field.
        sleepingPos = DataManager.createKey(LivingEntity.class, DataSerializers.OPTIONAL_BLOCK_POS);
        // The cast to int keeps only the low 32 bits of the unmasked long, and
        // Float.intBitsToFloat reinterprets them as a float. For example, a long whose low half is
        // 0x3F800000 gives 1.0f, whatever the high half holds. The same expression is passed for
        // both arguments, so both sizes get the same float.
        sleepingSize = EntitySize.fixed(Float.intBitsToFloat((int) (sleepingSizeEncoded ^ 0xe1ddc85eb68bf7dcL)),
                Float.intBitsToFloat((int) (sleepingSizeEncoded ^ 0xe1ddc85eb68bf7dcL)));
    }

}
