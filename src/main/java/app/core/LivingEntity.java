/*
 * Base class for every entity that has health. It runs the damage path (hurt, then armor,
 * resistance and enchantments, then absorption, then synced health), keeps a map of active status
 * effects that it ticks, and runs per-tick movement through tick, then tickLiving, then travel. It
 * also handles item use, sleeping, equipment sync to clients, saving and loading, and the entity
 * events that replay hurt, death and item-break effects on clients. Many per-instance scalars are
 * stored XORed with the per-run randomSalt and must be read and written only through the static
 * accessors near the end. Numeric tuning values live in public static longs that the static block
 * fills, and each use site XORs them again with its own key and reinterprets the bits as a float
 * or double.
 */
package app.core;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract because subclasses must supply getHandAndArmorItems, getItemBySlot and setItemBySlot.
 * Every equipment read here, from hand lookups to getItemUsableFraction, goes through those
 * methods, while the handItems and armorItems lists in this class hold only the last copies sent
 * to clients.
 */
public abstract class LivingEntity extends Entity2 {
   /**
    * Fixed modifier ids let code find and remove a modifier it added earlier. setSprinting uses
    * this one, the soul speed boost uses SECOND_MODIFIER_UUID and powder snow slow uses
    * THIRD_MODIFIER_UUID. Changing a value would orphan any modifier already on a live or loaded
    * MOVEMENT_SPEED attribute.
    */
   private static final UUID SPRINTING_SPEED_MODIFIER_ID;
   private static final UUID SECOND_MODIFIER_UUID;
   private static final UUID THIRD_MODIFIER_UUID;
   /**
    * Built once in the static block as a MULTIPLY_TOTAL modifier whose amount comes from a masked
    * long. setSprinting removes it before adding it again, so the attribute never holds two
    * copies.
    */
   private static final AttributeModifier SPRINTING_SPEED_MODIFIER;
   public static final int FLAG_A = 2;
   public static final int FLAG_B = 4;
   /**
    * These match the literals slotFromStatus compares against: 98 maps to the main hand, 99 to the
    * off hand, and 100 plus an armor slot index maps to that armor slot.
    */
   public static final int LIMIT_A = 98;
   public static final int LIMIT_B = 100;
   public static final int COUNT_A = 6;
   public static final int LIMIT_C = 100;
   private static final int DURATION_A = 40;
   public static final double EPSILON = 0.003D;
   public static final double SCALE_A = 0.08;
   public static final int TICKS_A = 20;
   private static final int COUNT_B = 7;
   private static final int COUNT_C = 10;
   private static final int COUNT_D = 2;
   public static final int COUNT_E = 4;
   private static final double DISTANCE = 128.0D;
   /**
    * These equal the literal masks passed to setLivingFlag. Bit 1 marks an item in use, bit 2 says
    * the used item is in the off hand, and bit 4 is the bit isSpinAttacking tests.
    */
   protected static final int FLAG_C = 1;
   protected static final int FLAG_D = 2;
   protected static final int FLAG_E = 4;
   /**
    * Synced data keys are created once per class in the static block, and defineSynchedData gives
    * each its starting value per instance. arrowCount2 backs getArrowCount, arrowCountData backs
    * getStingerCount, and sleepingPos being present is what isSleeping tests.
    */
   protected static final EntityDataKey<Byte> livingFlags;
   private static final EntityDataKey<Float> HEALTH;
   private static final EntityDataKey<Integer> POTION_COLOR;
   private static final EntityDataKey<Boolean> POTION_AMBIENT;
   private static final EntityDataKey<Integer> arrowCount2;
   private static final EntityDataKey<Integer> arrowCountData;
   private static final EntityDataKey<Optional<BlockPos>> sleepingPos;
   protected static final float standingEyeHeight = 1.74F;
   /**
    * Fixed box returned by getEyeSizeForPose for the SLEEPING pose in place of the pose-scaled
    * size. getPoseBoundingBox and getLocalBoundsForPose inherit it from there.
    */
   protected static final BoxSize sleepingSize;
   public static final float fallDistanceScale = 0.5F;
   /**
    * Created in the constructor from the defaults registered for this entity type. It must exist
    * before setHealth runs, because getMaxHealth reads MAX_HEALTH from it.
    */
   private final AttributeMap attributes;
   private final CombatTracker combatTracker;
   /**
    * At most one instance per effect, since the effect itself is the key. addEffectWithSource
    * merges into an existing instance, forceAddEffect replaces it, and removeEffect drops it
    * without calling the removal callback.
    */
   private final Map<MobEffect, MobEffectInstance> activeEffects;
   /**
    * Two hand slots and four armor slots, filled with EMPTY at the start. collectEquipmentChanges
    * compares the real equipment against these copies each server tick and sendEquipmentChanges
    * overwrites them, so they always hold what clients were last told.
    */
   private final DefaultedList<ItemStack> handItems;
   private final DefaultedList<ItemStack> armorItems;
   /**
    * Holds a swing-in-progress bit XORed with randomSalt. swingHand sets it and
    * updateAttackCooldown clears it once the cooldown has run out. A raw read returns salted bits,
    * so use isSwimming and setSwimming.
    */
   public int swimming;
   private int sneaking;
   public Hand activeHand;
   /**
    * Masked counter shared by getDeathTime and setDeathTime. tickHurtAndDie counts it up to remove
    * the entity, while swingHand and updateAttackCooldown use the same counter for swing progress.
    */
   public int deathTime2;
   /**
    * Masked counter behind getHurtTime. hurt animations set it, baseTick counts it down, and tick
    * also uses it as the per-arrow removal timer.
    */
   public int hurtTime2;
   public int lastHurtTime;
   public int age;
   public int invulnerableTime;
   public float walkSpeed;
   public int arrowCount;
   public float bodyYaw;
   public float headYaw;
   protected int hurtTime;
   public float absorptionAmount;
   public float limbSwingAmount;
   public float swingProgress;
   /**
    * Taken from getMaxAirSupply once during construction and not masked. Later changes to that
    * method's result do not reach this field.
    */
   public final int maxAir;
   /**
    * Masked with randomSalt. getWidth reads it, so the constructor's random value comes back only
    * through that accessor.
    */
   public final float randomScale;
   public final float height;
   public float rotationPitch;
   public float prevRotationPitch;
   public float prevBodyYaw;
   public float prevHeadYaw;
   public float attackCooldown;
   @Nullable
   protected PlayerEntity lastHurtByMob;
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
   public float prevSwing;
   public float swingTick;
   protected int tickCount;
   protected double x;
   protected double y;
   protected double z;
   protected double lastX;
   protected double lastY;
   protected double lastZ;
   protected int combatTime;
   private int lastHurtTimestamp;
   @Nullable
   private LivingEntity lastHurtByLiving;
   private int stuckArrows;
   /**
    * Living target recorded by setLastHurtMob. baseTick clears it once the target is no longer
    * alive.
    */
   private LivingEntity lastAttackedEntity;
   private int deathTime;
   private float lastDamage2;
   private int lastHurtBy;
   private float speedMod;
   /**
    * The stack being used. It is EMPTY whenever no item is in use; clearActiveItem and
    * onSyncedDataUpdated put it back to EMPTY.
    */
   protected ItemStack activeItem;
   protected int revengeTime;
   protected int lastDeath;
   private BlockPos lastSleepingPos;
   /**
    * Set by trySleep when the entity stands on a climbable block or a qualifying trapdoor, and
    * cleared when setSleeping(true) runs. baseTick moves the entity back to this position while it
    * is in lava.
    */
   private Optional<BlockPos> lastClimbablePos;
   @Nullable
   private DamageContext lastDamageSource;
   private long uuidBits;
   protected int experience;
   private float eyeHeight;
   // zero float whose bits are masked with the class salt
   private float scaleFactor = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ LivingEntity.randomSalt));
   protected Brain<?> brain;
   /**
    * Random per run and per class load. Every masked field changes its raw bits between runs, so
    * only the unmasked values from the accessors may be saved or compared; addAdditionalSaveData
    * saves values read through those accessors.
    */
   private static final long randomSalt;
   public static volatile long offset1;
   public static volatile long offset2;
   public static volatile long offset3;
   public static volatile long offset4;
   public static volatile long offset5;
   public static volatile long offset6;
   public static volatile long offset7;
   public static volatile long offset8;
   public static volatile long offset9;
   public static volatile long offset10;
   public static volatile long offset11;
   public static volatile long offset12;
   public static volatile long offset13;
   public static volatile long offset14;
   public static volatile long offset15;
   public static volatile long offset16;
   public static volatile long offset17;
   public static volatile long offset18;
   public static volatile long offset19;
   public static volatile long offset20;
   public static volatile long offset21;
   public static volatile long offset22;
   public static volatile long offset23;
   /**
    * Set in the static block from their encoded partners. tickActiveEffects XORs them again with a
    * local key and uses them as doubles, the colour divisor and the particle offset scale.
    */
   public static volatile long particleColorScaleA;
   public static volatile long particleOffsetScale;
   public static volatile long offset24;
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
   public static volatile long particleOffsetCenter;
   public static volatile long spreadCenter;
   public static volatile long spreadScale;
   public static volatile long smokeSpread;
   public static volatile long deathDamage;
   public static volatile long soundPitchRange;
   public static volatile long soundPitchBase;
   public static volatile long movementSpeedFactor;
   public static volatile long speedPerLevel;
   public static volatile long rotationScale;
   public static volatile long jumpPushScale;
   public static volatile long swimUpVelocity;
   public static volatile long climbVelocity;
   public static volatile long offset25;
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
   public static volatile long swimBuoyancyScale;
   public static volatile long swimLiftFactor;
   public static volatile long lavaSpeedFactor;
   public static volatile long lavaLiftFactor;
   public static volatile long lavaDragFactor;
   public static volatile long climbSpeedLimit;
   public static volatile long climbSpeedFactor;
   public static volatile long headingScale;
   public static volatile long headingOffset;
   public static volatile long flyingSpeedFactor;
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
   public static volatile long collisionDamage;
   public static volatile long pushForce;
   public static volatile long collisionDistance;
   public static volatile long attackCooldownStep;
   public static volatile long eatSoundVolume;
   public static volatile long drinkPitchVariance;
   public static volatile long drinkPitchBase;
   public static volatile long eatPitchVariance;
   public static volatile long particleSpread;
   public static volatile long particleRadius;
   public static volatile long particleOffsetScale2;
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
   public static volatile long wakePushOffset;
   public static volatile long wakeOffsetX;
   public static volatile long wakeOffsetY;
   public static volatile long offset26;
   public static volatile long offset27;
   public static volatile long offset28;
   public static volatile long offset29;
   public static volatile long offset30;
   public static volatile long offset31;
   public static volatile long offset32;
   public static volatile long offset33;
   public static volatile long offset34;
   public static volatile long offset35;
   public static volatile long offset36;
   public static volatile long offset37;
   public static volatile long offset38;
   public static volatile long offset39;
   public static volatile long offset40;
   public static volatile long offset41;
   public static volatile long offset42;
   public static volatile long offset43;
   public static volatile long offset44;
   public static volatile long offset45;
   public static volatile long offset46;
   public static volatile long offset47;
   public static volatile long offset48;
   public static volatile long offset49;
   public static volatile long offset50;
   public static volatile long offset51;
   public static volatile long offset52;
   public static volatile long offset53;
   public static volatile long offset54;
   public static volatile long offset55;
   public static volatile long offset56;
   public static volatile long offset57;
   public static volatile long offset58;
   public static volatile long offset59;
   public static volatile long offset60;
   public static volatile long offset61;
   public static volatile long offset62;
   public static volatile long offset63;
   public static volatile long offset64;
   public static volatile long offset65;
   public static volatile long offset66;
   public static volatile long offset67;
   public static volatile long offset68;
   public static volatile long offset69;
   public static volatile long offset70;
   public static volatile long offset71;
   public static volatile long offset72;
   public static volatile long offset73;
   public static volatile long offset74;
   public static volatile long offset75;
   public static volatile long offset76;
   public static volatile long offset77;
   public static volatile long offset78;
   public static volatile long offset79;
   public static volatile long offset80;
   public static volatile long offset81;
   public static volatile long offset82;
   public static volatile long offset83;
   public static volatile long offset84;
   public static volatile long offset85;
   public static volatile long offset86;
   public static volatile long offset87;
   public static volatile long offset88;
   public static volatile long offset89;
   public static volatile long offset90;
   public static volatile long offset91;
   public static volatile long offset92;
   public static volatile long offset93;
   public static volatile long offset94;
   public static volatile long offset95;
   public static volatile long offset96;
   public static volatile long offset97;
   public static volatile long offset98;
   public static volatile long offset99;
   public static volatile long offset100;
   public static volatile long offset101;
   public static volatile long offset102;
   public static volatile long offset103;
   public static volatile long offset104;
   public static volatile long offset105;
   public static volatile long offset106;
   public static volatile long offset107;
   public static volatile long offset108;
   public static volatile long offset109;
   public static volatile long offset110;
   public static volatile long offset111;
   public static volatile long offset112;
   public static volatile long offset113;
   public static volatile long offset114;
   public static volatile long offset115;
   public static volatile long offset116;
   public static volatile long offset117;
   public static volatile long offset118;
   public static volatile long offset119;
   public static volatile long offset120;
   public static volatile long offset121;
   public static volatile long offset122;
   public static volatile long offset123;
   public static volatile long offset124;
   public static volatile long offset125;
   public static volatile long offset126;
   public static volatile long offset127;
   public static volatile long offset128;
   public static volatile long offset129;
   public static volatile long offset130;
   public static volatile long offset131;
   public static volatile long offset132;
   public static volatile long offset133;
   public static volatile long offset134;
   public static volatile long offset135;
   public static volatile long offset136;
   public static volatile long offset137;
   public static volatile long offset138;
   public static volatile long offset139;
   public static volatile long offset140;
   public static volatile long offset141;
   public static volatile long offset142;
   public static volatile long offset143;
   public static volatile long offset144;
   public static volatile long offset145;
   public static volatile long offset146;
   public static volatile long offset147;
   public static volatile long offset148;
   public static volatile long offset149;
   public static volatile long offset150;
   public static volatile long offset151;
   public static volatile long offset152;
   public static volatile long offset153;
   public static volatile long offset154;
   public static volatile long offset155;
   public static volatile long offset156;
   public static volatile long offset157;
   public static volatile long offset158;
   public static volatile long offset159;
   public static volatile long offset160;
   public static volatile long offset161;
   public static volatile long offset162;
   public static volatile long offset163;
   public static volatile long offset164;
   public static volatile long offset165;
   public static volatile long offset166;
   public static volatile long offset167;
   public static volatile long offset168;
   public static volatile long offset169;
   public static volatile long offset170;
   public static volatile long offset171;
   public static volatile long offset172;
   public static volatile long offset173;
   public static volatile long offset174;
   public static volatile long offset175;
   public static volatile long offset176;
   public static volatile long offset177;
   public static volatile long offset178;
   public static volatile long offset179;
   public static volatile long offset180;
   public static volatile long offset181;
   public static volatile long offset182;
   public static volatile long offset183;
   public static volatile long offset184;
   public static volatile long offset185;
   public static volatile long offsetLast = -2171359136975471855L;
    /**
     * Each field in this run gets its value in the static block from the matching or listed
     * encoded field. Use sites then apply a second XOR with a method-specific key and reinterpret
     * the bits through Float.intBitsToFloat or Double.longBitsToDouble, so both keys matter to the
     * final number.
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
    public static volatile long speedFactorBase;
    public static volatile long attackReachScale;
    public static volatile long attackSpeedScale;
    public static volatile long attackDamageScale;
    public static volatile long attackKnockbackScale;
    public static volatile long hurtSoundVolume;
    public static volatile long headingBase;
    public static volatile long pushLimit;
    public static volatile long pushRange;
    public static volatile long particleJitterScale;

    // Masked values assigned in the static block below.
    public static volatile long sleepingSizeEncoded;
    public static volatile long sprintingSpeedBoostEncoded;
    public static volatile long swingDurationBaseEncoded;
    public static volatile long swingDurationHasteEncoded;
    public static volatile long swingDurationFatigueEncoded;
    public static volatile long absorptionLimitEncoded;
    public static volatile long healthLimitEncoded;
    public static volatile long lastHurtTimeoutEncoded;
    public static volatile long armorSlotCountEncoded;
    public static volatile long handSlotCountEncoded;
    public static volatile long equipmentSlotCountEncoded;
    public static volatile long effectDurationScaleEncoded;
    public static volatile long effectAmplifierScaleEncoded;
    public static volatile long effectParticleChanceEncoded;
    public static volatile long fallDamageReductionEncoded;
    public static volatile long fallDamageThresholdEncoded;
    public static volatile long landingParticleScaleEncoded;
    public static volatile long itemBreakPitchBaseEncoded;
    public static volatile long itemBreakPitchRangeEncoded;
    public static volatile long itemBreakVolumeEncoded;
    public static volatile long deathParticleCountEncoded;
    public static volatile long deathParticleSpreadEncoded;
    public static volatile long deathParticleSpeedEncoded;
    public static volatile long experienceDropScaleEncoded;
    public static volatile long experienceDropLimitEncoded;
    public static volatile long particleColorScaleAEncoded;
    public static volatile long particleOffsetScaleEncoded;
    public static volatile long speedFactorBaseEncoded;
    public static volatile long minSpeedFactorEncoded;
    public static volatile long sprintSpeedFactorEncoded;
    public static volatile long armorVisibilityFactorEncoded;
    public static volatile long damageResistanceBaseEncoded;
    public static volatile long healthThresholdScaleEncoded;
    public static volatile long thornsScaleEncoded;
    public static volatile long knockbackMinDistSqEncoded;
    public static volatile long knockbackRandomScaleEncoded;
    public static volatile long knockbackMagnitudeEncoded;
    public static volatile long knockbackForceScaleEncoded;
    public static volatile long randomAngleScaleEncoded;
    public static volatile long sufferDamageThresholdEncoded;
    public static volatile long thornsKnockbackScaleEncoded;
    public static volatile long lastDamageTimeoutEncoded;
    public static volatile long hurtSoundPitchBaseEncoded;
    public static volatile long hurtSoundPitchRangeEncoded;
    public static volatile long fluidMoveDivisorEncoded;
    public static volatile long maxFluidRiseEncoded;
    public static volatile long bodyOffsetEncoded;
    public static volatile long yOffsetEncoded;
    public static volatile long forwardScaleEncoded;
    public static volatile long sidewaysScaleEncoded;
    public static volatile long damageReduceFactorEncoded;
    public static volatile long minDamageThresholdEncoded;
    public static volatile long damageStatScaleEncoded;
    public static volatile long minDamageFeedbackEncoded;
    public static volatile long damageStatMultiplierEncoded;
    public static volatile long attackStrengthEncoded;
    public static volatile long attackSoundVolumeEncoded;
    public static volatile long idleSoundBaseEncoded;
    public static volatile long idleSoundRangeEncoded;
    public static volatile long particleSpacingEncoded;
    public static volatile long attackReachScaleEncoded;
    public static volatile long attackSpeedScaleEncoded;
    public static volatile long attackDamageScaleEncoded;
    public static volatile long attackKnockbackScaleEncoded;
    public static volatile long deathDamageEncoded;
    public static volatile long soundPitchRangeEncoded;
    public static volatile long soundPitchBaseEncoded;
    public static volatile long movementSpeedFactorEncoded;
    public static volatile long speedPerLevelEncoded;
    public static volatile long rotationScaleEncoded;
    public static volatile long jumpPushScaleEncoded;
    public static volatile long swimUpVelocityEncoded;
    public static volatile long climbVelocityEncoded;
    public static volatile long hurtSoundVolumeEncoded;
    public static volatile long slowFallSpeedEncoded;
    public static volatile long slowFallFrictionEncoded;
    public static volatile long slipperyFloatSpeedEncoded;
    public static volatile long sidewaysSpeedEncoded;
    public static volatile long maxRotationStepEncoded;
    public static volatile long groundSpeedFactorEncoded;
    public static volatile long sprintSpeedEncoded;
    public static volatile long walkSpeedOverrideEncoded;
    public static volatile long jumpGravityFactorEncoded;
    public static volatile long verticalDragFactorEncoded;
    public static volatile long fallDistanceLimitEncoded;
    public static volatile long fallRecoveryStepEncoded;
    public static volatile long baseSwimSpeedEncoded;
    public static volatile long waterDragDivisorEncoded;
    public static volatile long waterSurfaceThresholdEncoded;
    public static volatile long swimBobAmplitudeEncoded;
    public static volatile long swimDragThresholdEncoded;
    public static volatile long swimBaseBuoyancyEncoded;
    public static volatile long swimLiftFactorEncoded;
    public static volatile long swimBuoyancyScaleEncoded;
    public static volatile long lavaSpeedFactorEncoded;
    public static volatile long lavaLiftFactorEncoded;
    public static volatile long lavaDragFactorEncoded;
    public static volatile long climbSpeedLimitEncoded;
    public static volatile long climbSpeedFactorEncoded;
    public static volatile long headingScaleEncoded;
    public static volatile long headingOffsetEncoded;
    public static volatile long headingBaseEncoded;
    public static volatile long riptideSpeedEncoded;
    public static volatile long knockbackScaleEncoded;
    public static volatile long knockbackDampingEncoded;
    public static volatile long worldBorderPaddingEncoded;
    public static volatile long stepHeightThresholdEncoded;
    public static volatile long stepDistanceThresholdEncoded;
    public static volatile long gravityDivisorEncoded;
    public static volatile long stepOverrideValueEncoded;
    public static volatile long borderMinValueEncoded;
    public static volatile long borderClampMinEncoded;
    public static volatile long borderClampMaxEncoded;
    public static volatile long frictionNumeratorEncoded;
    public static volatile long headTurnThresholdEncoded;
    public static volatile long headTurnDistanceScaleEncoded;
    public static volatile long headTurnAngleScaleEncoded;
    public static volatile long headTurnAngleOffsetEncoded;
    public static volatile long headTurnMinDeltaEncoded;
    public static volatile long headTurnMaxDeltaEncoded;
    public static volatile long headTurnStepEncoded;
    public static volatile long headTurnDecayEncoded;
    public static volatile long rangeMinLimitEncoded;
    public static volatile long rangeStepEncoded;
    public static volatile long bodyTurnScaleEncoded;
    public static volatile long bodyTurnLowThresholdEncoded;
    public static volatile long bodyTurnHighThresholdEncoded;
    public static volatile long bodyTurnMinClampEncoded;
    public static volatile long bodyTurnMaxClampEncoded;
    public static volatile long bodyTurnSpeedThresholdEncoded;
    public static volatile long bodyTurnStepEncoded;
    public static volatile long bodyTurnAirFactorEncoded;
    public static volatile long fallbackMotionEncoded;
    public static volatile long motionEpsilonEncoded;
    public static volatile long travelScaleEncoded;
    public static volatile long pushLimitEncoded;
    public static volatile long pushForceEncoded;
    public static volatile long pushRangeEncoded;
    public static volatile long attackCooldownStepEncoded;
    public static volatile long eatSoundVolumeEncoded;
    public static volatile long drinkPitchVarianceEncoded;
    public static volatile long drinkPitchBaseEncoded;
    public static volatile long eatPitchVarianceEncoded;
    public static volatile long particleSpreadEncoded;
    public static volatile long particleRadiusEncoded;
    public static volatile long particleJitterScaleEncoded;
    public static volatile long particleVelocityYEncoded;
    public static volatile long particleSpeedXEncoded;
    public static volatile long particleHeightOffsetEncoded;
    public static volatile long sleepOffsetXEncoded;
    public static volatile long sleepOffsetYEncoded;
    public static volatile long sleepingEyeHeightEncoded;
    public static volatile long pitchKeyEncoded;
    public static volatile long headKeyEncoded;
    public static volatile long posKeyEncoded;
    public static volatile long angleKeyEncoded;
    public static volatile long velocityKeyEncoded;
    public static volatile long wakePushScaleEncoded;
    public static volatile long wakePushOffsetEncoded;
    public static volatile long wakeOffsetXEncoded;
    public static volatile long wakeOffsetYEncoded;

    static {
        // Masked constant values; each is unmasked with the same XOR key further down.
        sprintingSpeedBoostEncoded = -2445741097909225508L;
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
        // Unmasking pass: each target receives an encoded field XORed with the one shared key. It
        // must follow every encoded assignment above, because a target assigned before its source
        // would get the bare key. Several targets are declared later in the class, which Java
        // allows for static fields assigned by simple name.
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
        angleScale = particleJitterScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleRadius = particleRadiusEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleSpread = particleSpreadEncoded ^ 0xe1ddc85eb68bf7dcL;
        eatPitchVariance = eatPitchVarianceEncoded ^ 0xe1ddc85eb68bf7dcL;
        drinkPitchBase = drinkPitchBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        drinkPitchVariance = drinkPitchVarianceEncoded ^ 0xe1ddc85eb68bf7dcL;
        eatSoundVolume = eatSoundVolumeEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimAmountStep = attackCooldownStepEncoded ^ 0xe1ddc85eb68bf7dcL;
        pushRange = pushRangeEncoded ^ 0xe1ddc85eb68bf7dcL;
        pushForce = pushForceEncoded ^ 0xe1ddc85eb68bf7dcL;
        pushLimit = pushLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        inputDecay = travelScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        minMotion = motionEpsilonEncoded ^ 0xe1ddc85eb68bf7dcL;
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
        swimLiftFactor = swimBuoyancyScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        swimBuoyancyScale = swimLiftFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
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
        smokeSpread = attackKnockbackScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackDamageScale = attackDamageScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        attackSpeedScale = attackSpeedScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        particleOffsetCenter = attackReachScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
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
        invulnerableThreshold = healthThresholdScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        damageResistanceBase = damageResistanceBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        armorVisibilityFactor = armorVisibilityFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        sprintSpeedFactor = sprintSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
        armorCoverFloor = minSpeedFactorEncoded ^ 0xe1ddc85eb68bf7dcL;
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
        fallScale = effectAmplifierScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        fallMax = effectDurationScaleEncoded ^ 0xe1ddc85eb68bf7dcL;
        equipmentSlotCount = equipmentSlotCountEncoded ^ 0xe1ddc85eb68bf7dcL;
        handSlotCount = handSlotCountEncoded ^ 0xe1ddc85eb68bf7dcL;
        fallThreshold = armorSlotCountEncoded ^ 0xe1ddc85eb68bf7dcL;
        suffocateBits = lastHurtTimeoutEncoded ^ 0xe1ddc85eb68bf7dcL;
        healthLimit = healthLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        randomOffsetBits = absorptionLimitEncoded ^ 0xe1ddc85eb68bf7dcL;
        randomScaleBits = swingDurationFatigueEncoded ^ 0xe1ddc85eb68bf7dcL;
        heightJitter = swingDurationHasteEncoded ^ 0xe1ddc85eb68bf7dcL;
        swingDurationBase = swingDurationBaseEncoded ^ 0xe1ddc85eb68bf7dcL;
        // Assigned after the constant pass and before any instance exists. Class initialisation
        // finishes before a constructor runs, so the scaleFactor initializer and the constructor
        // see the final salt.
        randomSalt = ThreadLocalRandom.current().nextLong();
        SPRINTING_SPEED_MODIFIER_ID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
        SECOND_MODIFIER_UUID = UUID.fromString("87f46a96-686f-4796-b035-22e16ee9e038");
        THIRD_MODIFIER_UUID = UUID.fromString("1eaf83ff-7207-4596-b37a-d7a07b3ec4ce");
        // The amount comes straight from sprintingSpeedBoostEncoded XOR the shared key, not from
        // an unmasked field, so this line depends only on the encoded assignment at the top of the
        // block.
        SPRINTING_SPEED_MODIFIER = new AttributeModifier(SPRINTING_SPEED_MODIFIER_ID,
                "Sprinting speed boost", Double.longBitsToDouble(sprintingSpeedBoostEncoded ^ 0xe1ddc85eb68bf7dcL),
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        livingFlags = SynchedEntityData.defineId(LivingEntity.class, DataSerializers.BYTE);
        HEALTH = SynchedEntityData.defineId(LivingEntity.class, DataSerializers.FLOAT);
        POTION_COLOR = SynchedEntityData.defineId(LivingEntity.class, DataSerializers.INTEGER);
        POTION_AMBIENT = SynchedEntityData.defineId(LivingEntity.class, DataSerializers.BOOLEAN);
        arrowCount2 = SynchedEntityData.defineId(LivingEntity.class, DataSerializers.INTEGER);
        arrowCountData = SynchedEntityData.defineId(LivingEntity.class, DataSerializers.INTEGER);
        sleepingPos = SynchedEntityData.defineId(LivingEntity.class, DataSerializers.OPTIONAL_BLOCK_POS);
        // Width and height are the same unmasked value, so the sleeping box is as wide as it is
        // tall.
        sleepingSize = BoxSize.fixed(Float.intBitsToFloat((int) (sleepingSizeEncoded ^ 0xe1ddc85eb68bf7dcL)),
                Float.intBitsToFloat((int) (sleepingSizeEncoded ^ 0xe1ddc85eb68bf7dcL)));
    }
    /**
     * Stored masked: 20 XOR randomSalt. The raw field therefore does not read as 20.
     */
    public final int deathDuration;
    public final float randomJitter;
    private int lastDamageTicks;
    private float speedModifier;
    /**
     * Last block position handed to checkBlockPos. baseTick compares against it so frost walker
     * and the soul speed checks run once per block entered, not every tick.
     */
    private BlockPos lastBlockPos;
    protected int jumpDelay;
    private float speedMod2;
    public static volatile long attackCooldownBits;
    /**
     * Filled in the static block (heightJitter, randomScaleBits, randomOffsetBits, suffocateBits,
     * fallThreshold, fallMax, fallScale) and unmasked again with per-method keys by the
     * constructor, tickSuffocation and checkFallDamage.
     */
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

    /**
     * Builds the entity in a fixed order. Masked fields are zeroed first, then equipment lists and
     * flags, then attributes (which must come before setHealth reads MAX_HEALTH), then the random
     * size and speed values, and last the brain from an empty memory map.
     */
    protected LivingEntity(EntityType<? extends LivingEntity> entityType, Level entityWorld) {
        super(entityType, entityWorld);
        // Each 0 XOR randomSalt, or zero bits XORed with the salt, stores zero in masked form so
        // the matching accessor reads back exactly 0. A plain 0 here would read back as the low
        // bits of the salt.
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
        this.maxAir = this.getMaxAirSupply();
        // Stored masked, as getEntityId expects.
        this.entityId = (int) (this.getId() ^ randomSalt);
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
        this.combatTracker = new CombatTracker(this);
        this.activeEffects = Maps.newHashMap();
        // Two hand slots and four armor slots start EMPTY, so the first collectEquipmentChanges
        // after spawning reports every non-empty slot to clients.
        this.handItems = DefaultedList.filled(2, ItemStack.EMPTY);
        this.armorItems = DefaultedList.filled(4, ItemStack.EMPTY);
        this.setSprintingFlag(this, false);
        this.deathDuration = (int) (20 ^ randomSalt);
        // The starting value is a masked long XORed with a local key. getMoveSpeedFactor later
        // returns this field, through getAttackCooldown, as the movement speed used off the
        // ground.
        this.setAttackCooldown(this, Float.intBitsToFloat((int) (swingDurationBase ^ 0x4fcd47757258e1b9L)));
        this.setOnGround(this, true);
        this.activeItem = ItemStack.EMPTY;
        this.lastClimbablePos = Optional.empty();
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(entityType));
        // Needs the attribute map assigned just above. setHealth clamps to getMaxHealth, which
        // reads the MAX_HEALTH attribute, so this starts the entity at full health.
        this.setHealth(this.getMaxHealth());
        Entity2.setBlocksBuilding(this, true);
        // Math.random() + 1.0 lies in [1, 2), so the jitter is between one and two times the
        // unmasked factor. A roll of 0.5 gives 1.5 times the factor, which is then stored masked.
        this.randomJitter = Float.intBitsToFloat((int) (Float.floatToRawIntBits((float) ((Math.random() + 1.0) * Double.longBitsToDouble(heightJitter ^ 0x4fcd47757258e1b9L))) ^ randomSalt));
        this.initLiving();
        // A random fraction in [0, 1) times the unmasked float, stored masked. Read it back with
        // getWidth.
        this.randomScale = Float.intBitsToFloat((int) (Float.floatToRawIntBits((float) Math.random() * Float.intBitsToFloat((int) (randomScaleBits ^ 0x4fcd47757258e1b9L))) ^ randomSalt));
        this.setRandomSpeed((float) (Math.random() * Double.longBitsToDouble(randomOffsetBits ^ 0x4fcd47757258e1b9L)));
        this.setSpeedFactorFlag(this, this.getSpeedFactorValue());
        Entity2.setStepHeight(this, Float.intBitsToFloat((int) (healthLimit ^ 0x4fcd47757258e1b9L)));
        NbtOps ops = NbtOps.INSTANCE;
        // Wraps an NBT map holding one empty "memories" entry in a Dynamic and loads it through
        // brainProvider. readAdditionalSaveData replaces this brain when the saved tag has a
        // "Brain" compound.
        this.brain = this.makeBrain(new Dynamic(ops, ops.createMap(ImmutableMap.of(ops.createString("memories"), ops.emptyMap()))));
    }


    public Brain<?> getBrain() {
        return this.brain;
    }

    /**
     * Default provider with no memory types and no sensors, so the loaded brain holds nothing.
     * Subclasses override this to give their brain content.
     */
    protected Brain.Provider<?> brainProvider() {
        return Brain.provider(ImmutableList.of(), ImmutableList.of());
    }

    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        return this.brainProvider().load(dynamic);
    }

    /**
     * Suffocation damage with the IN_WALL source. The amount is a masked long XORed with a local
     * key and read as float bits.
     */
    @Override
    public void tickSuffocation() {
        this.hurt(DamageContext.IN_WALL, Float.intBitsToFloat((int) (suffocateBits ^ 0xf105cb7a3fb48dd7L)));
    }

    public boolean isSpawnableType(EntityType<?> entityType) {
        return true;
    }


    /**
     * Starting values for each instance: no flags, no potion colour, not ambient, zero arrows and
     * stingers, health 1.0 and no sleeping position. The constructor's setHealth(getMaxHealth())
     * then replaces the 1.0.
     */
    @Override
    protected void defineSynchedData() {
        this.entityData.define(livingFlags, (byte)0);
        this.entityData.define(POTION_COLOR, 0);
        this.entityData.define(POTION_AMBIENT, false);
        this.entityData.define(arrowCount2, 0);
        this.entityData.define(arrowCountData, 0);
        this.entityData.define(HEALTH, 1.0F);
        this.entityData.define(sleepingPos, Optional.empty());
    }

    /**
     * The five attributes this class reads: MAX_HEALTH for getMaxHealth, KNOCKBACK_RESISTANCE for
     * knockback and initDataValues, MOVEMENT_SPEED for the sprint, soul speed and powder snow
     * modifiers, and ARMOR with ARMOR_TOUGHNESS for applyArmor.
     */
    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS);
    }


    /**
     * Runs on each landing check before the inherited fall handling. It puts out fire unless the
     * fall ends in fluid, refreshes the soul speed boost on the server, and on a fall past the
     * masked threshold sends block particles whose count grows with the extra height, up to a cap.
     */
    @Override
    protected void checkFallDamage(double heightDifference, boolean onGround, CachedBlockState landedState, BlockPos landedPosition) {
        if (!this.isInFluidForFall()) {
            this.extinguish();
        }
        // Removing before adding means a landing replaces the boost rather than stacking a second
        // modifier with the same id.
        if (!this.level.isClientSide && onGround && Entity2.getFallDistance(this) > 0.0f) {
            this.removeSoulSpeedBoost();
            this.addSoulSpeedBoost();
        }
        if (!this.level.isClientSide && Entity2.getFallDistance(this) > Float.intBitsToFloat((int) (fallThreshold ^ 0xe7952b7161271998L)) && onGround) {
            // The fall height beyond the threshold, rounded up. d is a base plus that height over
            // a divisor, capped at the masked maximum, and the particle count is a scale times d
            // truncated to int. Larger falls therefore give more particles until the cap is
            // reached.
            float f = MathHelper.ceil(Entity2.getFallDistance(this) - Float.intBitsToFloat((int) (fallThreshold ^ 0xe7952b7161271998L)));
            if (!landedState.isAir()) {
                double d = Math.min(Float.intBitsToFloat((int) (handSlotCount ^ 0xe7952b7161271998L)) + f / Float.intBitsToFloat((int) (equipmentSlotCount ^ 0xe7952b7161271998L)), Double.longBitsToDouble((long) (fallMax ^ 0xe7952b7161271998L)));
                int n = (int)(Double.longBitsToDouble((long) (fallScale ^ 0xe7952b7161271998L)) * d);
                ((ServerLevel)this.level).sendParticles(new TargetArgument(ParticleTypes.BLOCK, landedState), this.getX(), this.getY(), this.getZ(), (int)n, 0.0, 0.0, 0.0, Double.longBitsToDouble((long) (effectParticleChance ^ 0xe7952b7161271998L)));
            }
        }
        super.checkFallDamage(heightDifference, onGround, landedState, landedPosition);
    }


    public boolean isSpectator() {
        // True when getMobType is Variant.SECOND. isPeaceful makes the same test, and
        // canBeAffected uses it to refuse regeneration and poison.
        return this.getMobType() == Variant.SECOND;
    }

    /**
     * The lower bound is clampToHealthRange, which returns the current health, and the upper bound
     * is getMaxHealthBound. With health 10 and a bound of 20, clampHealth(5) gives 10 and
     * clampHealth(25) gives 20.
     */
    public float clampHealth(float health) {
        return MathHelper.clamp(health, this.clampToHealthRange(this), this.getMaxHealthBound(this));
    }


    /**
     * Per-tick upkeep that runs before movement. It syncs absorption, handles lava and soul speed,
     * then after super.baseTick deals with suffocation, the world border and air supply, counts
     * down hurt and invulnerability timers, forgets stale attackers and records previous values.
     * The profiler push after super.baseTick is paired with the pop at the end.
     */
    @Override
    public void baseTick() {

        // Copies the integer absorptionAmount2 counter, which hurt sets to 100 on a player hit,
        // into the float that getAbsorption returns. Absorption therefore starts each tick at that
        // counter's value, and negatives become 0.
        this.setAbsorption(this, this.getAbsorptionAmount(this));
        // In lava, a stored climbable position pulls the entity back to it through moveToBlockPos.
        if (this.isInLava()) {
            this.getLastClimbablePos().ifPresent(this::moveToBlockPos);
        }
        if (this.isOnSoulSpeedBlock()) {
            this.spawnSoulParticles();
        }
        super.baseTick();
        this.level.getProfiler().push("livingEntityBaseTick");
        if (this.isDeadOrDying()) {
            this.tickDeath();
        }
        if (this.isAlive()) {
            boolean bl = this instanceof PlayerEntity;
            // Suffocating takes precedence: a player outside the border who is also suffocating
            // takes only the 1.0 suffocation damage this tick.
            if (this.isSuffocating()) {
                this.hurt(DamageContext.SUFFOCATION, 1.0f);
            } else if (bl && !this.level.getWorldBorder().isAabbInBounds(this.getBoundingBox())) {
                // d turns negative only when the border distance plus safe zone is below 0.
                // The damage is then floor(-d * damage per block), at least 1. For example, d = -2.5
                // and a damage per block of 0.2 give floor(0.5) = 0, raised to 1.
                double d = this.level.getWorldBorder().getDistanceToEdge(this) + this.level.getWorldBorder().getSafeZone();
                if (d < 0.0) {
                    double e = this.level.getWorldBorder().getDamagePerBlock();
                    if (e > 0.0) {
                        this.hurt(DamageContext.SUFFOCATION, Math.max(1, MathHelper.floor(-d * e)));
                    }
                }
            }
            // Air drains only with the eyes in water outside a bubble column, and only for
            // entities that cannot breathe underwater and are not players with invulnerable
            // abilities. Starting from 0 air, 20 more ticks reach -20, which resets air to 0,
            // spawns 8 bubbles and deals 2.0 drowning damage.
            if (this.isEyeInFluid(FluidTags.WATER) && !this.level.getBlockState(new BlockPos(this.getX(), this.getEyeY(), this.getZ())).is(Blocks.BUBBLE_COLUMN)) {
                boolean bl2 = !this.isSpectator() && !this.canBreatheUnderwater() && (!bl || !ItemUtils.isInvulnerable(((PlayerEntity)this).getAbilities()));
                if (bl2) {
                    this.setAirSupply(this.getNextAirSupply(this.getAirSupply()));
                    if (this.getAirSupply() == -20) {
                        this.setAirSupply(0);
                        Vec32 vec3 = this.getDeltaMovement();
                        for (int i = 0; i < 8; ++i) {
                            double g = this.random.nextDouble() - this.random.nextDouble();
                            double h = this.random.nextDouble() - this.random.nextDouble();
                            double j = this.random.nextDouble() - this.random.nextDouble();
                            this.level.addParticle(ParticleTypes.BUBBLE, this.getX() + g, this.getY() + h, this.getZ() + j, vec3.x, vec3.y, vec3.z);
                        }
                        this.hurt(DamageContext.DROWN, 2.0f);
                    }
                }
                // On the server, an entity with its eyes in water dismounts a vehicle that is not
                // pushable.
                if (!this.level.isClientSide && this.isPassenger() && this.getVehicle() != null && !this.getVehicle().isPushable()) {
                    this.onDismount();
                }
            } else if (this.getAirSupply() < this.getMaxAirSupply()) {
                this.setAirSupply(this.getBreathingSpeed(this.getAirSupply()));
            }
            // Server only. checkBlockPos runs only when the block position differs from the last
            // one recorded.
            if (!this.level.isClientSide) {
                BlockPos blockPos = this.blockPosition();
                if (!Objects.equal(this.lastBlockPos, blockPos)) {
                    this.lastBlockPos = blockPos;
                    this.checkBlockPos(blockPos);
                }
            }
        }
        // Being in water or rain, or on fire, runs tickDeath again this tick. On the server the
        // extinguish sound plays first when the entity is also in powder snow.
        if (this.isAlive() && (this.isInWaterOrRain() || Entity2.isOnFire(this))) {
            if (!this.level.isClientSide && Entity2.isInPowderSnow(this)) {
                this.playExtinguishSound();
            }
            this.tickDeath();
        }
        if (this.getHurtTime(this) > 0) {
            this.setHurtTime(this, this.getHurtTime(this) - 1);
        }
        // Server players are left out here, so their invulnerability countdown is not decremented
        // by this method.
        if (Entity2.getInvulnerableTime(this) > 0 && !(this instanceof ServerPlayer)) {
            Entity2.setInvulnerableTime(this, Entity2.getInvulnerableTime(this) - 1);
        }
        // isDead reads the masked dead bit. Together with a spectator-only level it advances the
        // removal countdown in tickHurtAndDie.
        if (this.isDead() && this.level.isSpectatorOnly(this)) {
            this.tickHurtAndDie();
        }
        // setLastHurtBy stores the current tick count in this timer, and it is decremented once
        // per tick until zero. At zero, player credit in lastHurtByMob is dropped.
        if (this.getLastHurtByPlayerTime(this) > 0) {
            this.setLastHurtByPlayerTime(this, this.getLastHurtByPlayerTime(this) - 1);
        } else {
            this.lastHurtByMob = null;
        }
        if (this.lastAttackedEntity != null && !this.lastAttackedEntity.isAlive()) {
            this.lastAttackedEntity = null;
        }
        if (this.lastHurtByLiving != null) {
            if (!this.lastHurtByLiving.isAlive()) {
                this.setLastHurtByMob((LivingEntity) null);
            } else if (Entity2.getTickCount(this) - this.getLastHurtByMobTimestamp(this) > 100) {
                this.setLastHurtByMob((LivingEntity) null);
            }
        }
        this.updateDamageBlocker();
        // Stores this tick's step, speed, armor, speed factor and speed multiplier values as the
        // previous ones, so next tick's code can compare or interpolate.
        this.setPrevStepValue(this, this.getStepValue(this));
        this.setSpeedValue(this, this.getSpeedValue(this));
        this.setArmorValue(this, this.getArmorValue(this));
        Entity2.setPrevSpeedFactor(this, this.getSpeedFactorValue());
        Entity2.setPrevSpeedMultiplier(this, this.getSpeedMultiplierValue());
        this.level.getProfiler().pop();
    }

    /**
     * Checked only on ticks whose count divides by 5, with motion in both x and z non-zero. Moving
     * exactly along one axis returns false. The entity must also be out of water, have soul speed
     * and stand above a block tagged SOUL_SPEED_BLOCKS.
     */
    public boolean isOnSoulSpeedBlock() {
        return Entity2.getTickCount(this) % 5 == 0 && this.getDeltaMovement().x != 0.0 && this.getDeltaMovement().z != 0.0 && !this.isInWater() && EnchantmentHelper.hasSoulSpeed(this) && this.isSoulSpeedBlockBelow();
    }

    /**
     * One soul particle at a random horizontal offset scaled by the bounding box width, with
     * velocity taken from the horizontal motion. The sound volume is either a masked constant or
     * 0.0F, chosen by comparing a random sum with a masked threshold, and the pitch is randomized.
     */
    protected void spawnSoulParticles() {
        Vec32 motion = this.getDeltaMovement();
        this.level.addParticle(ParticleTypes.SOUL, this.getX() + (this.random.nextDouble() - Double.longBitsToDouble((long) (fallDamageReduction ^ 0xd5b9c9c1012eca89L))) * this.getBbWidth(), this.getY() + Double.longBitsToDouble((long) (fallDamageThreshold ^ 0xd5b9c9c1012eca89L)), this.getZ() + (this.random.nextDouble() - Double.longBitsToDouble((long) (fallDamageReduction ^ 0xd5b9c9c1012eca89L))) * this.getBbWidth(), motion.x * Double.longBitsToDouble((long) (landingParticleScale ^ 0xd5b9c9c1012eca89L)), Double.longBitsToDouble((long) (fallDamageThreshold ^ 0xd5b9c9c1012eca89L)), motion.z * Double.longBitsToDouble((long) (landingParticleScale ^ 0xd5b9c9c1012eca89L)));
        float f = this.random.nextFloat() * Float.intBitsToFloat((int) (itemBreakPitchBase ^ 0xd5b9c9c1012eca89L)) + this.random.nextFloat() > Float.intBitsToFloat((int) (itemBreakPitchRange ^ 0xd5b9c9c1012eca89L)) ? Float.intBitsToFloat((int) (itemBreakVolume ^ 0xd5b9c9c1012eca89L)) : 0.0F;
        this.playSound(SoundEvents.SOUL_ESCAPE, f, Float.intBitsToFloat((int) (itemBreakVolume ^ 0xd5b9c9c1012eca89L)) + this.random.nextFloat() * Float.intBitsToFloat((int) (itemBreakPitchBase ^ 0xd5b9c9c1012eca89L)));
    }

    protected boolean isSoulSpeedBlockBelow() {
        return this.level.getBlockState(this.getPosBelow()).is(BlockTags3.SOUL_SPEED_BLOCKS);
    }

    /**
     * Returns 1.0 on a soul speed block when the soul speed enchantment level is above 0, which
     * replaces any slowdown the inherited method would apply. Otherwise it defers to super.
     */
    @Override
    protected float getSpeedMultiplier() {
        return this.isSoulSpeedBlockBelow() && EnchantmentHelper.getEnchantmentLevel(Enchantments.SOUL_SPEED, this) > 0 ? 1.0f : super.getSpeedMultiplier();
    }

    /**
     * True when the state is not air, or while fall flying. checkBlockPos removes the soul speed
     * boost whenever this returns true.
     */
    protected boolean canStayAboveWater(CachedBlockState blockState) {
        return !blockState.isAir() || this.isFallFlying();
    }

    /**
     * Removes the modifier only when the attribute exists and carries it, so it is safe to call
     * when no boost was added.
     */
    protected void removeSoulSpeedBoost() {
        AttributeInstance attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute != null && attribute.getModifier(SECOND_MODIFIER_UUID) != null) {
            attribute.removePermanentModifier(SECOND_MODIFIER_UUID);
        }
    }

    /**
     * Needs a non-air block, the soul speed enchantment and a soul speed block below. The boost is
     * a masked base times (1 + level × per-level factor): at level 3 it is base × (1 + 3 ×
     * factor). A random roll below a masked chance also wears the feet item by 1, broadcasting the
     * FEET break event if it breaks.
     */
    protected void addSoulSpeedBoost() {
        if (!this.getBlockStateOn().isAir()) {
            int n = EnchantmentHelper.getEnchantmentLevel(Enchantments.SOUL_SPEED, this);
            if (n > 0 && this.isSoulSpeedBlockBelow()) {
                AttributeInstance attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
                if (attribute == null) {
                    return;
                }
                float f = Float.intBitsToFloat((int) (deathParticleCount ^ 0x17dd09eec35309d1L)) * (1.0f + (float)n * Float.intBitsToFloat((int) (deathParticleSpread ^ 0x17dd09eec35309d1L)));
                attribute.addTransientModifier(new AttributeModifier(SECOND_MODIFIER_UUID, "Soul speed boost", f, AttributeModifier.Operation.ADDITION));
                if (this.getRandomSource().nextFloat() < Float.intBitsToFloat((int) (deathParticleSpeed ^ 0x17dd09eec35309d1L))) {
                    this.getItemBySlot(EquipmentSlot.FEET).hurtAndBreak(1, this, entity -> entity.broadcastEquipmentChange(EquipmentSlot.FEET));
                }
            }
        }
    }

    /**
     * Paired with applyPowderSnowSlow and keyed by THIRD_MODIFIER_UUID. It does nothing when the
     * modifier is absent.
     */
    protected void removePowderSnowSlow() {
        AttributeInstance attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute != null && attribute.getModifier(THIRD_MODIFIER_UUID) != null) {
            attribute.removePermanentModifier(THIRD_MODIFIER_UUID);
        }
    }

    /**
     * Adds a transient ADDITION modifier while on a non-air block with frozen ticks above 0. The
     * amount is a masked factor times getSpeedMultiplierFactor. tickLiving calls this every tick.
     */
    protected void applyPowderSnowSlow() {
        if (!this.getBlockStateOn().isAir() && this.getTicksFrozen() > 0) {
            AttributeInstance attribute = this.getAttribute(Attributes.MOVEMENT_SPEED);
            if (attribute == null) {
                return;
            }
            float f = Float.intBitsToFloat((int) (experienceDropScale ^ 0x83a0dfbb9093e72bL)) * this.getSpeedMultiplierFactor();
            attribute.addTransientModifier(new AttributeModifier(THIRD_MODIFIER_UUID, "Powder snow slow", f, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Runs when the entity enters a new block. Frost walker acts when its level is above 0, the
     * soul speed boost is removed when canStayAboveWater holds, and addSoulSpeedBoost is then
     * tried again.
     */
    protected void checkBlockPos(BlockPos blockPos) {
        int n = EnchantmentHelper.getEnchantmentLevel(Enchantments.FROST_WALKER, this);
        if (n > 0) {
            FrostWalkerEnchantment.onEntityMoved(this, this.level, blockPos, n);
        }
        if (this.canStayAboveWater(this.getBlockStateOn())) {
            this.removeSoulSpeedBoost();
        }
        this.addSoulSpeedBoost();
    }



    public boolean canBreatheUnderwater() {
        return false;
    }

    /**
     * Entities that can breathe underwater get a masked multiplier; all others get 1.0.
     */
    public float getMovementSpeedMultiplier() {
        return this.canBreatheUnderwater() ? Float.intBitsToFloat((int) (experienceDropLimit ^ 0xf83d9d9ab86129ecL)) : 1.0f;
    }

    protected boolean shouldTickFireDamage() {
        return true;
    }

   @Override
   public boolean isPushable() {
      return !this.isRemoved();
   }

    /**
     * Advances the shared masked counter (the one swing timing also uses). The check is for
     * exactly 20, so on the server event 60 (death particles) is broadcast and the entity removed
     * as KILLED just once, on the tick the count reaches 20.
     */
    protected void tickHurtAndDie() {
        this.setDeathTime(this, this.getDeathTime(this) + 1);
        if (this.getDeathTime(this) == 20 && !this.level.isClientSide()) {
            this.level.broadcastEntityEvent(this, (byte)60);
            this.remove(Entity2.RemovalReason.KILLED);
        }
    }

    /**
     * Both of these follow canBreatheUnderwater, so an override there changes collision and freeze
     * damage together.
     */
    protected boolean canCollide() {
        return !this.canBreatheUnderwater();
    }

    protected boolean canFreezeDamage() {
        return !this.canBreatheUnderwater();
    }

    /**
     * With respiration level n, nextInt(n + 1) > 0 happens n times in n + 1, so air is kept that
     * often. At level 3, three ticks in four lose no air. At level 0 air drops by 1 every tick.
     */
    protected int getNextAirSupply(int previousAirSupply) {
        int n = EnchantmentHelper.getRespirationLevel(this);
        return n > 0 && this.random.nextInt(n + 1) > 0 ? previousAirSupply : previousAirSupply - 1;
    }

    /**
     * Refills 4 per tick up to getMaxAirSupply. From 290 with a maximum of 300, the result is 294.
     */
    protected int getBreathingSpeed(int currentAirSupply) {
        return Math.min(currentAirSupply + 4, this.getMaxAirSupply());
    }

    protected int getExperienceReward(PlayerEntity player) {
        return 0;
    }

    protected boolean shouldDropLoot() {
        return false;
    }

    public Random getRandomSource() {
        return this.random;
    }

    /**
     * Returns lastHurtByLiving, the field setLastHurtByMob sets, not the player-only lastHurtByMob
     * field.
     */
    @Nullable
    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByLiving;
    }

    public int getHurtTimestampValue() {
        return this.getLastHurtByMobTimestamp(this);
    }

    /**
     * Stores the player and the current tick count as the timer that baseTick counts down.
     */
    public void setLastHurtBy(@Nullable PlayerEntity player) {
        this.lastHurtByMob = player;
        this.setLastHurtByPlayerTime(this, Entity2.getTickCount(this));
    }

    public void setLastHurtByMob(@Nullable LivingEntity livingEntity) {
        this.lastHurtByLiving = livingEntity;
        this.setLastHurtByMobTimestamp(this, Entity2.getTickCount(this));
    }

    @Nullable
    public LivingEntity getLastAttackedEntity() {
        return this.lastAttackedEntity;
    }

    /**
     * Returns the timestamp setLastHurtMob stores, which is when this entity last attacked, not
     * when a player last hurt it.
     */
    public int getLastHurtByPlayerTimestamp() {
        return this.getLastAttackedTimestamp(this);
    }

    /**
     * A non-living target clears lastAttackedEntity, but the attack timestamp is still updated.
     */
    public void setLastHurtMob(Entity2 entity) {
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

   /**
    * Removing first keeps at most one sprint modifier on the attribute, even when sprinting is set
    * true twice in a row.
    */
   @Override
   public void setSprinting(boolean sprinting) {
      super.setSprinting(sprinting);
      AttributeInstance speed = this.getAttributeInstance(Attributes.MOVEMENT_SPEED);
      if (speed.getModifier(SPRINTING_SPEED_MODIFIER_ID) != null) {
         speed.removeModifier(SPRINTING_SPEED_MODIFIER);
      }

      if (sprinting) {
         speed.addTransientModifier(SPRINTING_SPEED_MODIFIER);
      }

   }

    /**
     * The equip event and sound happen only for a non-empty stack that has an equip sound, and
     * only out of water.
     */
    protected void equipArmor(ItemStack itemStack) {
        IdentifierHolder soundEvent = itemStack.getEquipSound();
        if (!itemStack.isEmpty() && soundEvent != null && !this.isInWater()) {
            this.gameEvent(GameEvent.EQUIP);
            this.playSound(soundEvent, 1.0f, 1.0f);
        }
    }

    /**
     * Writes unmasked values read through the accessors. HurtTime and DeathTime are narrowed to
     * short. ActiveEffects is written only when at least one effect exists, and SleepingX,
     * SleepingY and SleepingZ only while sleeping. A brain serialization error is logged, and any
     * partial result is still saved under "Brain".
     */
    @Override
    public void addAdditionalSaveData(NbtCompound compoundTag) {
        compoundTag.setFloat("Health", this.getHealth());
        compoundTag.setShort("HurtTime", (short)this.getHurtTime(this));
        compoundTag.setInt("HurtByTimestamp", this.getLastHurtByMobTimestamp(this));
        compoundTag.setShort("DeathTime", (short)this.getDeathTime(this));
        compoundTag.setFloat("AbsorptionAmount", this.getAbsorption());
        compoundTag.put("Attributes", (Tag) this.getAttributes().save());
        if (!this.activeEffects.isEmpty()) {
            ListTag effectList = new ListTag();
            for (MobEffectInstance effect : this.activeEffects.values()) {
                effectList.add(effect.save(new NbtCompound()));
            }
            compoundTag.put("ActiveEffects", (Tag)effectList);
        }
        compoundTag.setBoolean("FallFlying", this.isFallFlying());
        this.getSleepingPos().ifPresent(pos -> {
            compoundTag.setInt("SleepingX", pos.getX());
            compoundTag.setInt("SleepingY", pos.getY());
            compoundTag.setInt("SleepingZ", pos.getZ());
        });
        this.brain.serialize(NbtOps.INSTANCE).resultOrPartial(LOGGER::error).ifPresent(tag -> compoundTag.put("Brain", tag));
    }
    /**
     * Set in the static block when they have an encoded partner. armorCoverFloor and
     * invulnerableThreshold are read by getVisibilityMultiplier and hurt.
     */
    public static volatile long armorCoverFloor;
    public static volatile long hurtAnimationSpeed;
    public static volatile long invulnerableThreshold;
    public static volatile long helmetDamageFactor;
    public static volatile long radiansToDegrees;
    public static volatile long absorbedStatLimit;
    public static volatile long shieldBreakVolume;
    public static volatile long shieldBreakPitchRange;
    public static volatile long knockbackMaxLift;
    public static volatile long reserveKey;
    public static volatile long auxiliaryKey;

    /**
     * Reads the keys that addAdditionalSaveData writes. The type ids are the standard NBT ids: 9
     * list, 10 compound, 8 string, and 99 matches any numeric type. Attributes load only on a
     * server with a level. A repeated effect in the list replaces the earlier one because the map
     * is keyed by effect. Health goes through setHealth, so a stored value above the maximum is
     * clamped.
     */
    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        this.setAbsorption(tag.getFloat("AbsorptionAmount"));
        if (tag.hasTagOfType("Attributes", 9) && this.level != null && !this.level.isClientSide) {
            this.getAttributes().load(tag.getList("Attributes", 10));
        }

        if (tag.hasTagOfType("ActiveEffects", 9)) {
            ListTag effectList = tag.getList("ActiveEffects", 10);

            for(int index = 0; index < effectList.size(); ++index) {
                NbtCompound effectTag = effectList.getCompound(index);
                MobEffectInstance effect = MobEffectInstance.load(effectTag);
                if (effect != null) {
                    this.activeEffects.put(effect.getEffect(), effect);
                }
            }
        }

        // Runs after the attribute load above, so the clamp uses the saved MAX_HEALTH, not the
        // default one.
        if (tag.hasTagOfType("Health", 99)) {
            this.setHealth(tag.getFloat("Health"));
        }

        setHurtTime(this, tag.getShort("HurtTime"));
        setDeathTime(this, tag.getShort("DeathTime"));
        setLastHurtByMobTimestamp(this, tag.getInt("HurtByTimestamp"));
        if (tag.hasTagOfType("Team", 8)) {
            String teamName = tag.getString("Team");
            ScoreboardTeam team = this.level.getScoreboard().getPlayerTeam(teamName);
            boolean joined = team != null && this.level.getScoreboard().addPlayerToTeam(this.getScoreboardName(), team);
            if (!joined) {
                LOGGER.warn("Unable to add mob to team \"{}\" (that team probably doesn't exist)", teamName);
            }
        }

        if (tag.getBoolean("FallFlying")) {
            this.setSharedFlag(7, true);
        }

        // All three coordinates are required. The synced sleeping position and the SLEEPING pose
        // are set, and the entity is moved to the bed only when it has no vehicle.
        if (tag.hasTagOfType("SleepingX", 99) && tag.hasTagOfType("SleepingY", 99) && tag.hasTagOfType("SleepingZ", 99)) {
            BlockPos sleepPos = new BlockPos(tag.getInt("SleepingX"), tag.getInt("SleepingY"), tag.getInt("SleepingZ"));
            this.setSleepingPos(sleepPos);
            this.entityData.set(DATA_POSE, Pose.SLEEPING);
            if (!Entity2.hasVehicle(this)) {
                this.moveToBed(sleepPos);
            }
        }

        if (tag.hasTagOfType("Brain", 10)) {
            this.brain = this.makeBrain(new Dynamic(NbtOps.INSTANCE, tag.getCompound("Brain")));
        }

    }

    /**
     * Ticks each effect. An expired effect is removed and its attributes undone on the server
     * only; clients keep theirs until synced. Every 600 ticks of remaining duration an update
     * without reapplying is signalled. Once the dirty flag is handled, particles are drawn from
     * the synced colour.
     */
    protected void tickActiveEffects() {
        Iterator iterator = this.activeEffects.keySet().iterator();

        try {
            while(iterator.hasNext()) {
                MobEffect effect = (MobEffect)iterator.next();
                MobEffectInstance instance = this.activeEffects.get(effect);
                if (!instance.tick(this, () -> {
                    this.onEffectUpdated(instance, true, (Entity2)null);
                })) {
                    if (!this.level.isClientSide) {
                        iterator.remove();
                        this.onEffectRemoved(instance);
                    }
                } else if (instance.getDuration() % 600 == 0) {
                    this.onEffectUpdated(instance, false, (Entity2)null);
                }
            }
        } catch (ConcurrentModificationException ignored) {
            // effects changed while ticking; the rest are ticked next time
        }
        // Dirty flag set by the add, update and remove callbacks. Visuals and flag 6 are rebuilt
        // once per tick at most, and only on the server, but the flag is cleared on both sides.
        if (isEffectsDirty(this)) {
            if (!this.level.isClientSide) {
                this.updatePotionVisuals();
                this.syncFallFlyingFlag();
            }

            setEffectsDirty(this, false);
        }


        int color = this.entityData.get(POTION_COLOR);
        boolean ambient = this.entityData.get(POTION_AMBIENT);
        // A colour of 0 means no effect is shown. Invisible entities show particles 1 tick in 15,
        // others 1 in 2, and ambient effects cut that by a further 1 in 5.
        if (color > 0) {
            boolean showParticle;
            if (this.isInvisible()) {
                showParticle = this.random.nextInt(15) == 0;
            } else {
                showParticle = this.random.nextBoolean();
            }

            if (ambient) {
                showParticle &= this.random.nextInt(5) == 0;
            }

            if (showParticle && color > 0) {
                // Splits the packed RGB. 0xFF8000 gives red 255, green 128 and blue 0, each
                // divided by the same masked divisor.
                double red = (double)(color >> 16 & 255) / Double.longBitsToDouble(particleColorScaleA ^ 0x3e41661b7ebb4054L);
                double green = (double)(color >> 8 & 255) / Double.longBitsToDouble(particleColorScaleA ^ 0x3e41661b7ebb4054L);
                double blue = (double)(color >> 0 & 255) / Double.longBitsToDouble(particleColorScaleA ^ 0x3e41661b7ebb4054L);
                this.level.addParticle(ambient ? ParticleTypes.AMBIENT_ENTITY_EFFECT : ParticleTypes.ENTITY_EFFECT, this.getRandomX(Double.longBitsToDouble(particleOffsetScale ^ 0x3e41661b7ebb4054L)), this.getRandomY(), this.getRandomZ(Double.longBitsToDouble(particleOffsetScale ^ 0x3e41661b7ebb4054L)), red, green, blue);
            }
        }

    }

    /**
     * With no effects, the colour and ambient flag are reset and the entity made visible.
     * Otherwise ambient holds only if every effect is ambient, the colour mixes all effects, and
     * visibility follows INVISIBILITY.
     */
    protected void updatePotionVisuals() {
        if (this.activeEffects.isEmpty()) {
            this.resetPotionVisuals();
            this.setInvisible(false);
        } else {
            Collection effects = this.activeEffects.values();
            this.entityData.set(POTION_AMBIENT, allEffectsVisible(effects));
            this.entityData.set(POTION_COLOR, PotionUtils.getColor(effects));
            this.setInvisible(this.hasEffect(MobEffects.INVISIBILITY));
        }

    }

    /**
     * Sets shared flag 6 from hasInvisibleArmor. It writes only when the value differs, so
     * unchanged ticks send no synced-data update.
     */
    private void syncFallFlyingFlag() {
        boolean glowing = this.hasInvisibleArmor();
        if (this.getSharedFlag(6) != glowing) {
            this.setSharedFlag(6, glowing);
        }

    }

    /**
     * Starts at 1.0 and multiplies by each factor that applies: a masked one when discrete; when
     * invisible, a masked factor times armor coverage raised to a masked floor; and a masked one
     * when the viewer's type matches the head item (skeleton skull, zombie head, creeper head).
     */
    public double getVisibilityMultiplier(@Nullable Entity2 entityIn) {
        double multiplier = 1.0D;
        if (this.isDiscrete()) {
            multiplier *= Double.longBitsToDouble(speedFactorBase ^ 0x563bb1a158587728L);
        }

        if (this.isInvisible()) {
            float coverage = this.getArmorCoverPercentage();
            if (coverage < Float.intBitsToFloat((int) (armorCoverFloor ^ 0x563bb1a158587728L))) {
                coverage = Float.intBitsToFloat((int) (armorCoverFloor ^ 0x563bb1a158587728L));
            }

            multiplier *= Double.longBitsToDouble(sprintSpeedFactor ^ 0x563bb1a158587728L) * (double)coverage;
        }

        if (entityIn != null) {
            ItemStack headItem = this.getItemBySlot(EquipmentSlot.HEAD);
            EntityType<?> type = entityIn.getType();
            if (type == EntityType.SKELETON && headItem.is(Items.skeletonSkull) || type == EntityType.ZOMBIE && headItem.is(Items.zombieHead) || type == EntityType.CREEPER && headItem.is(Items.creeperHead)) {
                multiplier *= Double.longBitsToDouble(armorVisibilityFactor ^ 0x563bb1a158587728L);
            }
        }

        return multiplier;
    }

    /**
     * Players cannot be targeted on PEACEFUL difficulty. Any target must also pass isValidTarget,
     * which needs it to be not invulnerable, not Variant.SECOND and alive.
     */
    public boolean canAttack(LivingEntity target) {
        return (!(target instanceof PlayerEntity) || this.level.getDifficulty() != Difficulty.PEACEFUL) && target.isValidTarget();
    }

    public boolean testTargetPredicate(LivingEntity source, TargetSelector filter) {
        return filter.test(this, source);
    }

    public boolean isValidTarget() {
        return !this.isInvulnerable() && this.canBeHurt();
    }

    public boolean canBeHurt() {
        return !this.isSpectator() && this.isAlive();
    }

    public static boolean allEffectsVisible(Collection<MobEffectInstance> effects) {
        for (MobEffectInstance effect : effects) {
            // Returns false as soon as any effect is not ambient; an empty collection
            // gives true.
            if (!effect.isAmbient()) {
                return false;
            }
        }

        return true;
    }

    protected void resetPotionVisuals() {
        this.entityData.set(POTION_AMBIENT, false);
        this.entityData.set(POTION_COLOR, 0);
    }

    /**
     * Client calls return false at once. On the server each effect's removal callback runs before
     * it leaves the map, and the loop sets removed to true after each pass, so the result is true
     * whenever at least one effect existed.
     */
    public boolean removeAllEffects() {
        if (this.level.isClientSide) {
            return false;
        } else {
            Iterator iterator = this.activeEffects.values().iterator();

            boolean removed;
            for(removed = false; iterator.hasNext(); removed = true) {
                this.onEffectRemoved((MobEffectInstance)iterator.next());
                iterator.remove();
            }

            return removed;
        }
    }

    /**
     * Both return live views of the effect map. Changes made through getActiveEffectMap skip
     * onEffectAdded and onEffectRemoved, so attribute modifiers and the dirty flag are not
     * updated.
     */
    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    public Map<MobEffect, MobEffectInstance> getActiveEffectMap() {
        return this.activeEffects;
    }

    public boolean hasEffect(MobEffect potion) {
        return this.activeEffects.containsKey(potion);
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect potion) {
        return this.activeEffects.get(potion);
    }

    public final boolean addEffect(MobEffectInstance effectInstanceIn) {
        return this.addEffectWithSource(effectInstanceIn, (Entity2)null);
    }

    /**
     * Gated by canBeAffected. A new effect is stored and onEffectAdded runs. An existing one is
     * merged with update, and only when that reports a change does onEffectUpdated reapply its
     * modifiers. Otherwise the result is false.
     */
    public boolean addEffectWithSource(MobEffectInstance effectInstance, @Nullable Entity2 source) {
        if (!this.canBeAffected(effectInstance)) {
            return false;
        } else {
            MobEffectInstance existing = this.activeEffects.get(effectInstance.getEffect());
            if (existing == null) {
                this.activeEffects.put(effectInstance.getEffect(), effectInstance);
                this.onEffectAdded(effectInstance, source);
                return true;
            } else if (existing.update(effectInstance)) {
                this.onEffectUpdated(existing, true, source);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only Variant.SECOND entities refuse anything, and only REGENERATION and POISON.
     */
    public boolean canBeAffected(MobEffectInstance effectInstance) {
        if (this.getMobType() == Variant.SECOND) {
            MobEffect effect = effectInstance.getEffect();
            if (effect == MobEffects.REGENERATION || effect == MobEffects.POISON) {
                return false;
            }
        }

        return true;
    }

    public boolean isPeaceful() {
        return this.getMobType() == Variant.SECOND;
    }

    @Nullable
    public MobEffectInstance removeEffect(@Nullable MobEffect effect) {
        return this.activeEffects.remove(effect);
    }

    /**
     * Replaces any existing instance outright instead of merging, then runs the add or update
     * callback depending on whether one was there.
     */
    public void forceAddEffect(MobEffectInstance effect, @Nullable Entity2 source) {
        if (this.canBeAffected(effect)) {
            MobEffectInstance previous = this.activeEffects.put(effect.getEffect(), effect);
            if (previous == null) {
                this.onEffectAdded(effect, source);
            } else {
                this.onEffectUpdated(effect, true, source);
            }

        }
    }

    public boolean removeEffectIfPresent(MobEffect effect) {
        MobEffectInstance removed = this.removeEffect(effect);
        if (removed != null) {
            this.onEffectRemoved(removed);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each callback marks effects dirty on both sides but changes attributes only on the server,
     * where synced attribute values come from.
     */
    protected void onEffectAdded(MobEffectInstance effectInstance, @Nullable Entity2 source) {
        setEffectsDirty(this, true);
        if (!this.level.isClientSide) {
            effectInstance.getEffect().updateAttributes(this, this.getAttributes(), effectInstance.getAmplifier());
        }

    }

    protected void onEffectUpdated(MobEffectInstance effectInstance, boolean reapplyModifiers, @Nullable Entity2 source) {
        setEffectsDirty(this, true);
        // Removing before updating clears modifiers from the old amplifier before those for the
        // new one are added.
        if (reapplyModifiers && !this.level.isClientSide) {
            MobEffect effect = effectInstance.getEffect();
            effect.removeAttributes(this, this.getAttributes(), effectInstance.getAmplifier());
            effect.updateAttributes(this, this.getAttributes(), effectInstance.getAmplifier());
        }

    }

    protected void onEffectRemoved(MobEffectInstance effectInstance) {
        setEffectsDirty(this, true);
        if (!this.level.isClientSide) {
            effectInstance.getEffect().removeAttributes(this, this.getAttributes(), effectInstance.getAmplifier());
        }

    }

    /**
     * Dead entities (health 0 or less) do not heal. Otherwise setHealth clamps the sum to the
     * maximum.
     */
    public void heal(float healAmount) {
        float health = this.getHealth();
        if (health > 0.0F) {
            this.setHealth(health + healAmount);
        }

    }

    public float getHealth() {
        return this.entityData.get(HEALTH);
    }

    /**
     * Clamped to [0, getMaxHealth]. With a maximum of 20, 25 is stored as 20 and -3 as 0.
     */
    public void setHealth(float health) {
        this.entityData.set(HEALTH, MathHelper.clamp(health, 0.0F, this.getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    /**
     * Server-side damage entry point. It returns early for invulnerability, client calls, dead
     * entities and fire against fire resistance. It then handles shield blocking, applies damage
     * only beyond the last hit while in the invulnerability window, records attackers, broadcasts
     * hurt events and knockback, handles death or the hurt sound, and awards stats. The result
     * tells whether any damage got past a block.
     */
    @Override
    public boolean hurt(DamageContext source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return false;
        } else if (this.level.isClientSide) {
            return false;
        } else if (this.isDeadOrDying()) {
            return false;
        } else if (source.isFire() && this.hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        } else {
            if (this.isSleeping() && !this.level.isClientSide) {
                this.stopSleeping();
            }

            // Resets the masked useTicks counter on every hit that gets past the early checks.
            setUseTicks(this, 0);
            float originalAmount = amount;
            boolean blocked = false;
            float blockedAmount = 0.0F;
            // A faced shield takes the whole hit: the amount becomes 0 and the original is kept
            // for the resisted-damage stat. A non-projectile living attacker is handed to
            // punishAttacker.
            if (amount > 0.0F && this.isFacingDamage(source)) {
                this.onDamageAbsorbed(amount);
                blockedAmount = amount;
                amount = 0.0F;
                if (!source.isProjectile()) {
                    Entity2 directEntity = source.getDirectEntity();
                    if (directEntity instanceof LivingEntity) {
                        this.punishAttacker((LivingEntity)directEntity);
                    }
                }

                blocked = true;
            }

            setLimbSwingAmount(this, Float.intBitsToFloat((int) (damageResistanceBase ^ 0x6be6c4b93f1ddd07L)));
            boolean fullHurt = true;
            // Inside the invulnerability window only the excess over the last damage counts. With
            // a last damage of 4, a hit of 6 applies 2 and stores 6, and a hit of 3 returns false.
            // Such partial hits skip events, knockback and the hurt sound.
            if (Entity2.getInvulnerableTicks(this) > Float.intBitsToFloat((int) (invulnerableThreshold ^ 0x6be6c4b93f1ddd07L))) {
                if (amount <= getLastDamage(this)) {
                    return false;
                }

                this.actuallyHurt(source, amount - getLastDamage(this));
                setLastDamage(this, amount);
                fullHurt = false;
            } else {
                // A full hit stores the amount, starts 20 invulnerable ticks, applies the damage,
                // then sets the masked invulnerable time to 10 and copies it into age.
                setLastDamage(this, amount);
                Entity2.setInvulnerableTicks(this, 20);
                this.actuallyHurt(source, amount);
                setInvulnerableTime(this, 10);
                setAge(this, getInvulnerableTime(this));
            }

            // Runs after actuallyHurt, so scaling amount here changes only the values used
            // afterwards (tookDamage, stats and triggers), not the health already lost.
            if (source.isDamageHelmet() && !this.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
                this.onDamageApplied(source, amount);
                amount *= Float.intBitsToFloat((int) (thornsScale ^ 0x6be6c4b93f1ddd07L));
            }

            setWalkSpeed(this, 0.0F);
            Entity2 attacker = source.getEntity();
            if (attacker != null) {
                if (attacker instanceof LivingEntity && !source.isNoAnger()) {
                    this.setTarget((LivingEntity)attacker);
                    this.setLastHurtByMob((LivingEntity)attacker);
                }

                // A player attacker sets the integer counter to 100, the value dropDeathLoot and
                // dropExperience read as "hit by a player", and takes kill credit. A tame wolf
                // does the same, but credits its owner only when that owner is a player.
                if (attacker instanceof PlayerEntity) {
                    setAbsorptionAmount(this, 100);
                    this.lastHurtByMob = (PlayerEntity)attacker;
                } else if (attacker instanceof Wolf) {
                    Wolf wolf = (Wolf)attacker;
                    if (wolf.isTame()) {
                        setAbsorptionAmount(this, 100);
                        LivingEntity owner = wolf.getOwner();
                        if (owner != null && owner.getType() == EntityType.PLAYER) {
                            this.lastHurtByMob = (PlayerEntity)owner;
                        } else {
                            this.lastHurtByMob = null;
                        }
                    }
                }
            }

            if (fullHurt) {
                // Each event id matches a case in handleEntityEvent: 29 shield block, 33 thorns,
                // 36 drowning, 37 fire, 44 berry bush, 57 freezing, 2 generic.
                if (blocked) {
                    this.level.broadcastEntityEvent(this, (byte)29);
                } else if (source instanceof EntityDamageSource && ((EntityDamageSource)source).isThorns()) {
                    this.level.broadcastEntityEvent(this, (byte)33);
                } else {
                    byte event;
                    if (source == DamageContext.DROWN) {
                        event = 36;
                    } else if (source.isFire()) {
                        event = 37;
                    } else if (source == DamageContext.SWEET_BERRY_BUSH) {
                        event = 44;
                    } else if (source == DamageContext.FREEZE) {
                        event = 57;
                    } else {
                        event = 2;
                    }

                    this.level.broadcastEntityEvent(this, event);
                }

                // Skipped for drowning and for hits fully blocked to 0. initDataValues re-rolls
                // the silent flag against knockback resistance.
                if (source != DamageContext.DROWN && (!blocked || amount > 0.0F)) {
                    this.initDataValues();
                }

                if (attacker != null) {
                    double dx = attacker.getX() - this.getX();

                    double dz;
                    // If the attacker is almost on top of this entity, random x and z offsets are
                    // drawn until the squared distance reaches the masked minimum, so normalize in
                    // knockback never gets a zero vector.
                    for(dz = attacker.getZ() - this.getZ(); dx * dx + dz * dz < Double.longBitsToDouble(knockbackMinDistSq ^ 0x6be6c4b93f1ddd07L); dz = (Math.random() - Math.random()) * Double.longBitsToDouble(knockbackRandomScale ^ 0x6be6c4b93f1ddd07L)) {
                        dx = (Math.random() - Math.random()) * Double.longBitsToDouble(knockbackRandomScale ^ 0x6be6c4b93f1ddd07L);
                    }

                    // Stores the hit angle relative to this entity's yaw through setWalkSpeed.
                    // knockback then subtracts the normalized attacker direction, pushing this
                    // entity away from the attacker.
                    setWalkSpeed(this, (float)(MathHelper.atan2(dz, dx) * Double.longBitsToDouble(knockbackMagnitude ^ 0x6be6c4b93f1ddd07L) - (double) this.getYRot()));
                    this.knockback(Double.longBitsToDouble(knockbackForceScale ^ 0x6be6c4b93f1ddd07L), dx, dz);
                } else {
                    setWalkSpeed(this, (float)((int)(Math.random() * Double.longBitsToDouble(randomAngleScale ^ 0x6be6c4b93f1ddd07L)) * 180));
                }
            }

            // A totem in either hand prevents death. Otherwise the death sound plays only on a
            // full hit, and die runs.
            if (this.isDeadOrDying()) {
                if (!this.tryUseTotemOfUndying(source)) {
                    IdentifierHolder deathSound = this.getDeathSound();
                    if (fullHurt && deathSound != null) {
                        this.playSound(deathSound, this.getSoundVolume(), this.getVoicePitch());
                    }

                    this.die(source);
                }
            } else if (fullHurt) {
                this.playHurtSound(source);
            }

            // True when the hit was not blocked, or when a blocked hit still left an amount above
            // 0. Only then are the damage source and time recorded.
            boolean tookDamage = !blocked || amount > 0.0F;
            if (tookDamage) {
                this.lastDamageSource = source;
                setLastDamageStamp(this, this.level.getGameTime());
            }

            if (this instanceof ServerPlayer) {
                Criteria.ENTITY_HURT_PLAYER.trigger((ServerPlayer)this, source, originalAmount, amount, blocked);
                // The resisted-damage stat is awarded only for blocked amounts below a masked
                // limit, scaled by a masked factor and rounded.
                if (blockedAmount > 0.0F && blockedAmount < Float.intBitsToFloat((int) (sufferDamageThreshold ^ 0x6be6c4b93f1ddd07L))) {
                    ((ServerPlayer)this).awardStat(Stats.DAMAGE_RESISTED, Math.round(blockedAmount * Float.intBitsToFloat((int) (invulnerableThreshold ^ 0x6be6c4b93f1ddd07L))));
                }
            }

            if (attacker instanceof ServerPlayer) {
                Criteria.PLAYER_HURT_ENTITY.trigger((ServerPlayer)attacker, this, source, originalAmount, amount, blocked);
            }

            return tookDamage;
        }
    }

    /**
     * Calls knockbackTarget on the attacker with this entity as argument, so the entity passed to
     * knockbackTarget, here this one, is the one that moves.
     */
    protected void punishAttacker(LivingEntity attacker) {
        attacker.knockbackTarget(this);
    }

    /**
     * The entity passed in receives knockback with a masked strength along the offset between the
     * two positions.
     */
    protected void knockbackTarget(LivingEntity entityIn) {
        entityIn.knockback(Double.longBitsToDouble(thornsKnockbackScale ^ 0xb8231422f36c8d49L), entityIn.getX() - this.getX(), entityIn.getZ() - this.getZ());
    }

    /**
     * Sources that bypass invulnerability cannot be saved. Hands are checked in Hand.values()
     * order and the first totem found is used. It is copied before the shrink so the stat and
     * trigger see the item. Health is set to 1, all effects are cleared, three fresh effects are
     * added and event 35 is broadcast.
     */
    private boolean tryUseTotemOfUndying(DamageContext source) {
        if (source.bypassesInvulnerability()) {
            return false;
        } else {
            ItemStack totem = null;
            Hand[] hands = Hand.values();
            int handCount = hands.length;

            for(int index = 0; index < handCount; ++index) {
                Hand hand = hands[index];
                ItemStack heldItem = this.getItemInHand(hand);
                if (heldItem.is(Items.totemOfUndying)) {
                    totem = heldItem.copy();
                    heldItem.shrink(1);
                    break;
                }
            }

            if (totem != null) {
                if (this instanceof ServerPlayer) {
                    ServerPlayer player = (ServerPlayer)this;
                    player.awardStat(Stats.ITEM_USED.get(Items.totemOfUndying));
                    Criteria.USED_TOTEM.trigger(player, totem);
                }

                this.setHealth(1.0F);
                this.removeAllEffects();
                this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                this.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                this.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                this.level.broadcastEntityEvent(this, (byte)35);
            }

            return totem != null;
        }
    }

    @Nullable
    public DamageContext getLastDamageSource() {
        // Compares game time since the last recorded damage with a masked tick limit. This getter
        // clears the field itself once the limit is passed.
        if (this.level.getGameTime() - getLastDamageStamp(this) > (lastDamageTimeout ^ 0x872f7475200f2ef1L)) {
            this.lastDamageSource = null;
        }

        return this.lastDamageSource;
    }

    protected void playHurtSound(DamageContext damageSource) {
        IdentifierHolder hurtSound = this.getHurtSound(damageSource);
        if (hurtSound != null) {
            this.playSound(hurtSound, this.getSoundVolume(), this.getVoicePitch());
        }

    }

    /**
     * Piercing arrows and shield-bypassing sources are never blocked. The direction from the
     * damage location to this entity is flattened to the horizontal plane, and a negative dot
     * product with the view vector means the source is in front. A source straight ahead gives a
     * direction opposite the view, so the dot product is below 0 and the hit is blocked.
     */
    public boolean isFacingDamage(DamageContext damageSource) {
        Entity2 directEntity = damageSource.getDirectEntity();
        boolean piercing = false;
        if (directEntity instanceof AbstractArrow) {
            AbstractArrow projectile = (AbstractArrow)directEntity;
            if (projectile.getPierceLevel() > 0) {
                piercing = true;
            }
        }

        if (!damageSource.bypassesShield() && this.canShieldBlock() && !piercing) {
            Vec32 sourcePos = damageSource.getDamageLocation();
            if (sourcePos != null) {
                Vec32 view = this.getViewVector(1.0F);
                Vec32 direction = sourcePos.vectorTo(this.position()).normalize();
                direction = new Vec32(direction.x, 0.0D, direction.z);
                if (direction.dot(view) < 0.0D) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Called by entity events 47 to 52. The break sound is skipped when silent, but 5 item
     * particles are spawned either way for a non-empty stack.
     */
    private void playHurtEffect(ItemStack blockedItem) {
        if (!blockedItem.isEmpty()) {
            if (!this.isSilent()) {
                this.level.playSound(this.getX(), this.getY(), this.getZ(), SoundEvents.SHIELD_BREAK, this.getSoundSource(), Float.intBitsToFloat((int) (hurtSoundPitchBase ^ 0x547a284d3c19fbffL)), Float.intBitsToFloat((int) (hurtSoundPitchBase ^ 0x547a284d3c19fbffL)) + this.level.random.nextFloat() * Float.intBitsToFloat((int) (hurtSoundPitchRange ^ 0x547a284d3c19fbffL)), false);
            }

            this.spawnItemParticles(blockedItem, 5);
        }
    }

    /**
     * The masked usingItem bit serves as a "death handled" guard here: once it is set, later calls
     * return at once. Kill score goes to getKillCredit when the masked hurt direction is 0 or
     * more. Loot and experience drop only in a ServerLevel, and every caller then sees event 3 and
     * the DYING pose.
     */
    public void die(DamageContext cause) {
        if (!this.isRemoved() && !isUsingItem(this)) {
            Entity2 killer = cause.getEntity();
            LivingEntity credited = this.getKillCredit();
            if (getHurtDirection(this) >= 0 && credited != null) {
                credited.awardKillScore(this, getHurtDirection(this), cause);
            }

            if (this.isSleeping()) {
                this.stopSleeping();
            }

            if (!this.level.isClientSide && this.hasCustomName()) {
                LOGGER.info("Named entity {} died: {}", this, this.getCombatTracker().getDeathMessage().getString());
            }

            setUsingItem(this, true);
            this.getCombatTracker().recheckStatus();
            if (this.level instanceof ServerLevel) {
                if (killer != null) {
                    killer.killed((ServerLevel)this.level, this);
                }

                this.dropDeathLoot(cause);
                this.dropLootItem(credited);
            }

            this.level.broadcastEntityEvent(this, (byte)3);
            this.setPose(Pose.DYING);
        }
    }

    /**
     * Only a WitherBoss killer matters. With mob griefing on, a wither rose is placed if the block
     * is air and the rose can survive there; otherwise, or when griefing is off, a rose item is
     * dropped.
     */
    protected void dropLootItem(@Nullable LivingEntity source) {
        if (!this.level.isClientSide) {
            boolean placed = false;
            if (source instanceof WitherBoss) {
                if (this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                    BlockPos pos = this.blockPosition();
                    CachedBlockState roseState = Blocks.witherRose.defaultBlockState();
                    if (this.level.getBlockState(pos).isAir() && roseState.canSurvive((WorldReader)this.level, pos)) {
                        this.level.setBlock(pos, roseState, 3);
                        placed = true;
                    }
                }

                if (!placed) {
                    ItemEntity roseItem = new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), new ItemStack(Items.witherRose));
                    this.level.addFreshEntity(roseItem);
                }
            }

        }
    }

    /**
     * Looting counts only for player killers. hitByPlayer comes from the integer counter that
     * player hits set to 100. Loot-table and custom drops need shouldDropLoot, which is false
     * here, and DO_MOB_LOOT. The custom death loot and experience calls always run.
     */
    protected void dropDeathLoot(DamageContext damageSource) {
        Entity2 killer = damageSource.getEntity();
        int looting;
        if (killer instanceof PlayerEntity) {
            looting = EnchantmentHelper.getLootingLevel((LivingEntity)killer);
        } else {
            looting = 0;
        }

        boolean hitByPlayer = getAbsorptionAmount(this) > 0;
        if (this.shouldDropLoot() && this.level.getGameRules().getBoolean(GameRules.DO_MOB_LOOT)) {
            this.dropLootTableItems(damageSource, hitByPlayer);
            this.dropCustomLoot(damageSource, looting, hitByPlayer);
        }

        this.dropCustomDeathLoot();
        this.dropExperience();
    }

    protected void dropCustomDeathLoot() {
    }

    /**
     * Experience drops in a ServerLevel when isAlwaysExperienceDropper is true, or when a player
     * hit recently, canCollide holds and DO_MOB_LOOT is on. The reward is computed against the
     * credited player.
     */
    protected void dropExperience() {
        if (this.level instanceof ServerLevel && (this.isAlwaysExperienceDropper() || getAbsorptionAmount(this) > 0 && this.canCollide() && this.level.getGameRules().getBoolean(GameRules.DO_MOB_LOOT))) {
            ExperienceOrb.spawn((ServerLevel)this.level, this.position(), this.getExperienceReward(this.lastHurtByMob));
        }

    }

    protected void dropCustomLoot(DamageContext damageSource, int lootingModifier, boolean hitByPlayer) {
    }

    public ResourceLocation getLootTable() {
        return this.getType().getDefaultLootTable();
    }

    /**
     * Uses the server's loot tables, so it must run only where level.getServer() exists.
     * dropDeathLoot calls it only in a ServerLevel.
     */
    protected void dropLootTableItems(DamageContext damageSource, boolean hitByPlayer) {
        ResourceLocation tableId = this.getLootTable();
        LootTable table = this.level.getServer().getLootTables().get(tableId);
        LootContext.Builder builder = this.createLootContext(hitByPlayer, damageSource);
        table.getRandomItems(builder.create(LootContextParamSets.ENTITY)).forEach(this::spawnAtLocation);
    }

    /**
     * The last-damage player and luck are added only for a player hit with a known player. Killer
     * and direct killer are optional and may be absent.
     */
    protected LootContext.Builder createLootContext(boolean hitByPlayer, DamageContext damageSource) {
        LootContext.Builder builder = (new LootContext.Builder((ServerLevel)this.level)).withRandom(this.random).withParameter(LootContextParams.THIS_ENTITY, this).withParameter(LootContextParams.ORIGIN, this.position()).withParameter(LootContextParams.DAMAGE_SOURCE, damageSource).withOptionalParameter(LootContextParams.KILLER_ENTITY, damageSource.getEntity()).withOptionalParameter(LootContextParams.DIRECT_KILLER_ENTITY, damageSource.getDirectEntity());
        if (hitByPlayer && this.lastHurtByMob != null) {
            builder = builder.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, this.lastHurtByMob).withLuck(this.lastHurtByMob.getLuck());
        }

        return builder;
    }

    /**
     * Strength is multiplied by (1 - knockback resistance), so a resistance of 1 cancels it: a
     * strength of 0.4 with resistance 0.25 becomes 0.3. Existing motion is divided by a masked
     * divisor before the push is subtracted. Upward motion is added only on the ground and is
     * capped at a masked maximum.
     */
    public void knockback(double strength, double xRatio, double zRatio) {
        strength *= 1.0D - this.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (!(strength <= 0.0D)) {
            Entity2.setHasImpulse(this, true);
            Vec32 motion = this.getDeltaMovement();
            Vec32 axis = new Vec32(xRatio, 0.0D, zRatio).normalize().scale(strength);

            this.setDeltaMovement(
                    motion.x / Double.longBitsToDouble(fluidMoveDivisor ^ 0x37abe3094e059e61L) - axis.x,
                    Entity2.isOnGround(this) ? Math.min(
                            Double.longBitsToDouble(maxFluidRise ^ 0x37abe3094e059e61L),
                            motion.y / Double.longBitsToDouble(fluidMoveDivisor ^ 0x37abe3094e059e61L) + strength
                    ) : motion.y,
                    motion.z / Double.longBitsToDouble(fluidMoveDivisor ^ 0x37abe3094e059e61L) - axis.z);

        }
    }

    @Nullable
    protected IdentifierHolder getHurtSound(DamageContext damageSrc) {
        return SoundEvents.GENERIC_HURT;
    }

    @Nullable
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    /**
     * Damage above 4 uses the secondary sound (GENERIC_BIG_FALL by default), otherwise the primary
     * one.
     */
    private IdentifierHolder getFallDamageSound(int damageValue) {
        return damageValue > 4 ? this.getFallSounds().secondary() : this.getFallSounds().primary();
    }

    public ItemPair getFallSounds() {
        return new ItemPair(SoundEvents.GENERIC_SMALL_FALL, SoundEvents.GENERIC_BIG_FALL);
    }

    protected IdentifierHolder getEatSound(ItemStack itemStackIn) {
        return itemStackIn.getEatingSound();
    }

    public IdentifierHolder getDrinkSound(ItemStack itemStackIn) {
        return itemStackIn.getDrinkingSound();
    }

    /**
     * Going to sleep forgets the last climbable position, so baseTick cannot pull a sleeping
     * entity back to it.
     */
    @Override
    public void setSleeping(boolean sleeping) {
        super.setSleeping(sleeping);
        if (sleeping) {
            this.lastClimbablePos = Optional.empty();
        }

    }

    public Optional<BlockPos> getLastClimbablePos() {
        return this.lastClimbablePos;
    }

    /**
     * Records the feet position and returns true when the block there is tagged CLIMBABLE, or is a
     * trapdoor that isBedUsable accepts. travel, getMovementVector, clampMovement and
     * canStartFallFlying use the result as a climbing test.
     */
    public boolean trySleep() {
        if (this.isSpectator()) {
            return false;
        } else {
            BlockPos pos = this.blockPosition();
            CachedBlockState state = this.getFeetBlockState();
            if (state.is(BlockTags3.CLIMBABLE)) {
                this.lastClimbablePos = Optional.of(pos);
                return true;
            } else if (state.getBlock() instanceof TrapDoorBlock && this.isBedUsable(pos, state)) {
                this.lastClimbablePos = Optional.of(pos);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Accepts only an open trapdoor above a ladder facing the same way as the trapdoor.
     */
    private boolean isBedUsable(BlockPos pos, CachedBlockState state) {
        if (state.getValue(TrapDoorBlock.OPEN)) {
            CachedBlockState below = this.level.getBlockState(pos.below());
            return below.is(Blocks.ladder) && below.getValue(DirectionalWaterloggedBlock.FACING) == state.getValue(TrapDoorBlock.FACING);
        } else {
            return false;
        }
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    /**
     * The damage comes from calcHitIndex. At 5 or more the big fall sound plays, landing particles
     * appear and hurt is called. Otherwise the result of the inherited call is returned.
     */
    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageContext source) {
        boolean damaged = super.causeFallDamage(distance, damageMultiplier, source);
        int damage = this.calcHitIndex(distance, damageMultiplier);
        if (damage > 0) {
            this.playSound(this.getFallDamageSound(damage), 1.0F, 1.0F);
            this.addLandingParticles();
            this.hurt(source, (float)damage);
            return true;
        } else {
            return damaged;
        }
    }

    public record ItemPair(IdentifierHolder primary, IdentifierHolder secondary) {
    }

   /**
    * Each jump boost level lowers the effective fall height by one block on top of the masked safe
    * distance, and the result is rounded up after the multiplier. Amplifier 1 gives a reduction of
    * 2. A result of 0 or less means no damage.
    */
   protected int calculateFallDamage(float distance, float multiplier) {
      MobEffectInstance jumpBoost = this.getEffect(MobEffects.JUMP_BOOST);
      float reduction = jumpBoost == null ? 0.0F : (float)(jumpBoost.getAmplifier() + 1);
      return MathHelper.ceil((distance - Float.intBitsToFloat((int)(bodyOffset ^ 0x90a9a1ce50bf1b00L)) - reduction) * multiplier);
   }

   protected void playBlockFallSound() {
      if (!this.isSilent()) {
         int x = MathHelper.floor(this.getX());
         // The block sampled lies a masked offset below the entity's feet. Air gives no sound;
         // otherwise the block's sound is played at scaled volume and pitch.
         int y = MathHelper.floor(this.getY() - Double.longBitsToDouble(yOffset ^ 0xd861bce660c090eL));
         int z = MathHelper.floor(this.getZ());
         CachedBlockState state = this.level.getBlockState(new BlockPos(x, y, z));
         if (!state.isAir()) {
            MaterialPreset material = state.getSoundType();
            this.playSound(material.getFifthSet(), material.getVolume() * Float.intBitsToFloat((int)(forwardScale ^ 0xd861bce660c090eL)), material.getPitch() * Float.intBitsToFloat((int)(sidewaysScale ^ 0xd861bce660c090eL)));
         }
      }

   }

   @Override
   public void animateHurt() {
      setHurtDuration(this, 10);
      setHurtTime(this, getInvulnerableTime(this));
      setWalkSpeed(this, 0.0F);
   }

   public int getArmor() {
      return MathHelper.floor(this.getAttributeValue(Attributes.ARMOR));
   }

   protected void onHurt(DamageContext source, float amount) {
   }

   protected void onDamageApplied(DamageContext source, float amount) {
   }

   protected void onDamageAbsorbed(float amount) {
   }

   /**
    * onHurt runs only for sources that armor applies to, before armor and toughness reduce the
    * amount.
    */
   protected float applyArmor(DamageContext source, float amount) {
      if (!source.bypassesArmor()) {
         this.onHurt(source, amount);
         amount = CombatRules.getDamageAfterArmor(amount, (float)this.getArmor(), (float)this.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
      }

      return amount;
   }

   /**
    * Resistance multiplies by (25 - (amplifier + 1) × 5) before a masked divisor. Amplifier 0
    * gives ×20, and amplifier 4 or above gives 0 or less, which clamps to 0. OUT_OF_WORLD ignores
    * resistance. Small resisted amounts feed a stat for the player on either side. Protection
    * enchantments then reduce any remaining damage.
    */
   protected float applyDamageModifiers(DamageContext source, float amount) {
      if (source.isBypassEnchantments()) {
         return amount;
      } else {
         float scaled;
         float original;
         float resisted;
         if (this.hasEffect(MobEffects.RESISTANCE) && source != DamageContext.OUT_OF_WORLD) {
            scaled = amount * (float)(25 - (this.getEffect(MobEffects.RESISTANCE).getAmplifier() + 1) * 5);
            original = amount;
            amount = Math.max(scaled / Float.intBitsToFloat((int)(damageReduceFactor ^ 0xbfea4f5245c8b7b0L)), 0.0F);
            resisted = original - amount;
            if (resisted > 0.0F && resisted < Float.intBitsToFloat((int)(minDamageThreshold ^ 0xbfea4f5245c8b7b0L))) {
               if (this instanceof ServerPlayer) {
                  ((ServerPlayer)this).awardStat(Stats.DAMAGE_RESISTED, Math.round(resisted * Float.intBitsToFloat((int)(damageStatScale ^ 0xbfea4f5245c8b7b0L))));
               } else if (source.getEntity() instanceof ServerPlayer) {
                  ((ServerPlayer)source.getEntity()).awardStat(Stats.DAMAGE_DEALT_RESISTED, Math.round(resisted * Float.intBitsToFloat((int)(damageStatScale ^ 0xbfea4f5245c8b7b0L))));
               }
            }
         }

         if (amount <= 0.0F) {
            return 0.0F;
         } else {
            int protection = EnchantmentHelper.sumDamageEnchantments(this.getHandAndArmorItems(), source);
            if (protection > 0) {
               amount = CombatRules.getDamageAfterProtection(amount, protection);
            }

            return amount;
         }
      }
   }

   /**
    * Armor, then resistance and enchantments, then absorption. With 6 damage after reductions and
    * 4 absorption, absorption drops to 0 and health loses 2. Only a non-zero remainder touches
    * health, the combat tracker and the damage game event.
    */
   protected void actuallyHurt(DamageContext source, float amount) {
      if (!this.isInvulnerableTo(source)) {
         amount = this.applyArmor(source, amount);
         amount = this.applyDamageModifiers(source, amount);
         float reduced = amount;
         amount = Math.max(amount - this.getAbsorption(), 0.0F);
         this.setAbsorption(this.getAbsorption() - (reduced - amount));
         float absorbed = reduced - amount;
         if (absorbed > 0.0F && absorbed < Float.intBitsToFloat((int)(minDamageFeedback ^ 0x1b74bca430546ccaL))) {
            if (source.getEntity() instanceof ServerPlayer) {
               ((ServerPlayer)source.getEntity()).awardStat(Stats.DAMAGE_DEALT_ABSORBED, Math.round(absorbed * Float.intBitsToFloat((int)(damageStatMultiplier ^ 0x1b74bca430546ccaL))));
            }
         }

         if (amount != 0.0F) {
            float health = this.getHealth();
            this.setHealth(health - amount);
            this.getCombatTracker().recordDamage(source, health, amount);
            this.setAbsorption(this.getAbsorption() - amount);
            this.gameEvent(GameEvent.ENTITY_DAMAGED, source.getEntity());
         }
      }
   }

   public CombatTracker getCombatTracker() {
      return this.combatTracker;
   }

   /**
    * Kill credit first, then the crediting player, then the last living attacker. It returns null
    * when none is set.
    */
   @Nullable
   public LivingEntity getLastAttacker() {
      if (this.combatTracker.getKillCredit() != null) {
         return this.combatTracker.getKillCredit();
      } else if (this.lastHurtByMob != null) {
         return this.lastHurtByMob;
      } else {
         return this.lastHurtByLiving != null ? this.lastHurtByLiving : null;
      }
   }

   public final float getMaxHealth() {
      return (float)this.getAttributeValue(Attributes.MAX_HEALTH);
   }

   public final int getArrowCount() {
      return this.entityData.get(arrowCount2).intValue();
   }

   public final void setArrowCount(int count) {
      this.entityData.set(arrowCount2, count);
   }

   public final int getStingerCount() {
      return this.entityData.get(arrowCountData).intValue();
   }

   public final void setStingerCount(int count) {
      this.entityData.set(arrowCountData, count);
   }

   /**
    * Haste or speed shortens the swing: amplifier 1 gives 6 - 2 = 4 ticks. Mining fatigue
    * amplifier 0 gives 6 + 2 = 8. With neither effect the swing lasts 6 ticks.
    */
   private int getAttackCooldownTicks() {
      if (EffectUtils.hasSpeedOrHasteEffect(this)) {
         return 6 - (1 + EffectUtils.getMaxEffectAmplifier(this));
      } else {
         return this.hasEffect(MobEffects.MINING_FATIGUE) ? 6 + (1 + this.getEffect(MobEffects.MINING_FATIGUE).getAmplifier()) * 2 : 6;
      }
   }

   public void swingHand(Hand hand) {
      this.swingHand(hand, false);
   }

   /**
    * A new swing starts when none is running, when the current one is at least half done, or when
    * the counter is negative. The counter restarts at -1. Servers send animation 0 for the main
    * hand and 3 for the off hand, and broadcastAndSend also tells the entity's own player.
    */
   public void swingHand(Hand hand, boolean sendToAll) {
      if (!isSwimming(this) || getDeathTime(this) >= this.getAttackCooldownTicks() / 2 || getDeathTime(this) < 0) {
         setDeathTime(this, -1);
         setSwimming(this, true);
         this.activeHand = hand;
         if (this.level instanceof ServerLevel) {
            BlockEventPacket2 packet = new BlockEventPacket2(this, hand == Hand.MAIN_HAND ? 0 : 3);
            ChunkTracker tracker = ((ServerLevel)this.level).getChunkSource();
            if (sendToAll) {
               tracker.broadcastAndSend(this, packet);
            } else {
               tracker.broadcast(this, packet);
            }
         }
      }

   }

   /**
    * Client-side replay of events the server broadcasts. Hurt ids (2, 33, 36, 37, 44, 57) restart
    * the hurt animation and play a source-specific sound. 3 plays death, 29 and 30 are shield
    * sounds, 46 draws a teleport trail, 47 to 52 break the item in one slot, 55 swaps hands and 60
    * spawns death particles. Any other id goes to super.
    */
   @Override
   public void handleEntityEvent(byte status) {
      switch(status) {
      case 2:
      case 33:
      case 36:
      case 37:
      case 44:
      case 57:
         setLimbSwingAmount(this, Float.intBitsToFloat((int)(attackStrength ^ 0x34a5fa94a8e02597L)));
         Entity2.setInvulnerableTime(this, 20);
         setHurtDuration(this, 10);
         setHurtTime(this, getInvulnerableTime(this));
         setWalkSpeed(this, 0.0F);
         DamageContext source;
         if (status == 33) {
            this.playSound(SoundEvents.THORNS_HIT, this.getVoiceVolume(), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L)) + 1.0F);
         }

         if (status == 37) {
            source = DamageContext.BURNING;
         } else if (status == 36) {
            source = DamageContext.DROWNING;
         } else if (status == 44) {
            source = DamageContext.BERRY_BUSH;
         } else if (status == 57) {
            source = DamageContext.FREEZING;
         } else {
            source = DamageContext.GENERIC;
         }

         IdentifierHolder hurtSound = this.getHurtSound(source);
         if (hurtSound != null) {
            this.playSound(hurtSound, this.getVoiceVolume(), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L)) + 1.0F);
         }

         // On a client, hurt returns false before doing anything because the level is client-side.
         // The source recorded below is what later calls see.
         this.hurt(DamageContext.GENERIC, 0.0F);
         this.lastDamageSource = source;
         setLastDamageStamp(this, this.level.getGameTime());
         break;
      case 3:
         IdentifierHolder deathSound = this.getDeathSound();
         if (deathSound != null) {
            this.playSound(deathSound, this.getVoiceVolume(), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L)) + 1.0F);
         }

         // Players are left alive here; other entities are set to health 0 and die runs locally.
         if (!(this instanceof PlayerEntity)) {
            this.setHealth(0.0F);
            this.die(DamageContext.GENERIC);
         }
         break;
      case 29:
         this.playSound(SoundEvents.SHIELD_BLOCK, 1.0F, Float.intBitsToFloat((int)(idleSoundBase ^ 0x34a5fa94a8e02597L)) + this.level.random.nextFloat() * Float.intBitsToFloat((int)(idleSoundRange ^ 0x34a5fa94a8e02597L)));
         break;
      case 30:
         this.playSound(SoundEvents.SHIELD_BREAK, Float.intBitsToFloat((int)(idleSoundBase ^ 0x34a5fa94a8e02597L)), Float.intBitsToFloat((int)(idleSoundBase ^ 0x34a5fa94a8e02597L)) + this.level.random.nextFloat() * Float.intBitsToFloat((int)(idleSoundRange ^ 0x34a5fa94a8e02597L)));
         break;
      case 46:
         // 128 portal particles spread along the path from the previous position to the current
         // one. progress is the step over a masked spacing, and each particle gets a random offset
         // within the box and a random speed.
         int particleCount = 128;

         for(int step = 0; step < 128; ++step) {
            double progress = (double)step / Double.longBitsToDouble(particleSpacing ^ 0x34a5fa94a8e02597L);
            float speedX = (this.random.nextFloat() - Float.intBitsToFloat((int)(particleOffsetCenter ^ 0x34a5fa94a8e02597L))) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L));
            float speedY = (this.random.nextFloat() - Float.intBitsToFloat((int)(particleOffsetCenter ^ 0x34a5fa94a8e02597L))) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L));
            float speedZ = (this.random.nextFloat() - Float.intBitsToFloat((int)(particleOffsetCenter ^ 0x34a5fa94a8e02597L))) * Float.intBitsToFloat((int)(attackSoundVolume ^ 0x34a5fa94a8e02597L));
            double x = MathHelper.lerp(progress, Entity2.getPrevX(this), this.getX()) + (this.random.nextDouble() - Double.longBitsToDouble(attackSpeedScale ^ 0x34a5fa94a8e02597L)) * (double)this.getBbWidth() * Double.longBitsToDouble(attackDamageScale ^ 0x34a5fa94a8e02597L);
            double y = MathHelper.lerp(progress, Entity2.getPrevY(this), this.getY()) + this.random.nextDouble() * (double)this.getBbHeight();
            double z = MathHelper.lerp(progress, Entity2.getPrevZ(this), this.getZ()) + (this.random.nextDouble() - Double.longBitsToDouble(attackSpeedScale ^ 0x34a5fa94a8e02597L)) * (double)this.getBbWidth() * Double.longBitsToDouble(attackDamageScale ^ 0x34a5fa94a8e02597L);
            this.level.addParticle(ParticleTypes.PORTAL, x, y, z, (double)speedX, (double)speedY, (double)speedZ);
         }
         break;
      case 47:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.MAINHAND));
         break;
      case 48:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.OFFHAND));
         break;
      case 49:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.HEAD));
         break;
      case 50:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.CHEST));
         break;
      case 51:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.LEGS));
         break;
      case 52:
         this.playHurtEffect(this.getItemBySlot(EquipmentSlot.FEET));
         break;
      case 54:
         DeflectorBehavior.spawnLargeParticles(this);
         break;
      case 55:
         this.swapHandItems();
         break;
      case 60:
         this.spawnDeathParticles();
         break;
      default:
         super.handleEntityEvent(status);
      }

   }

   /**
    * Sent by tickHurtAndDie as event 60: 20 poof particles with Gaussian speeds scaled by a masked
    * spread.
    */
   private void spawnDeathParticles() {
      for(int i = 0; i < 20; ++i) {
         double speedX = this.random.nextGaussian() * Double.longBitsToDouble(smokeSpread ^ 0x721ce2c2ac8ecb3fL);
         double speedY = this.random.nextGaussian() * Double.longBitsToDouble(smokeSpread ^ 0x721ce2c2ac8ecb3fL);
         double speedZ = this.random.nextGaussian() * Double.longBitsToDouble(smokeSpread ^ 0x721ce2c2ac8ecb3fL);
         this.level.addParticle(ParticleTypes.POOF, this.getRandomX(1.0), this.getRandomY(), this.getRandomZ(1.0), speedX, speedY, speedZ);
      }

   }

   /**
    * Runs on event 55. The server sends that event when it detects a hand swap, in place of two
    * slot updates.
    */
   private void swapHandItems() {
      ItemStack offHand = this.getItemBySlot(EquipmentSlot.OFFHAND);
      this.setItemBySlot(EquipmentSlot.OFFHAND, this.getItemBySlot(EquipmentSlot.MAINHAND));
      this.setItemBySlot(EquipmentSlot.MAINHAND, offHand);
   }

   /**
    * Uses OUT_OF_WORLD, which applyDamageModifiers exempts from resistance. The amount is masked.
    */
   @Override
   protected void applyFallDamage() {
      this.hurt(DamageContext.OUT_OF_WORLD, Float.intBitsToFloat((int)(deathDamage ^ 0xfede1e1d326ffe8fL)));
   }

   /**
    * While a swing runs, the shared counter counts up to the cooldown and then resets with the
    * swing bit cleared. The masked head yaw stores progress as counter over cooldown: 3 of 6 gives
    * 0.5. tick reads that value to hold body rotation while swinging.
    */
   protected void updateAttackCooldown() {
      int cooldown = this.getAttackCooldownTicks();
      if (isSwimming(this)) {
         setDeathTime(this, getDeathTime(this) + 1);
         if (getDeathTime(this) >= cooldown) {
            setDeathTime(this, 0);
            setSwimming(this, false);
         }
      } else {
         setDeathTime(this, 0);
      }

      setHeadYaw(this, (float)getDeathTime(this) / (float)cooldown);
   }

   @Nullable
   public AttributeInstance getAttributeInstance(XorValue attribute) {
      return this.getAttributes().getInstance(attribute);
   }

   public double getAttributeValue(XorValue attribute) {
      return this.getAttributes().getValue(attribute);
   }

   public double getAttributeBaseValue(XorValue attribute) {
      return this.getAttributes().getBaseValue(attribute);
   }

   public AttributeMap getAttributes() {
      return this.attributes;
   }

   public Variant getCreatureAttribute() {
      return Variant.FIRST;
   }

   public ItemStack getMainHandItem() {
      return this.getItemBySlot(EquipmentSlot.MAINHAND);
   }

   public ItemStack getOffHandItem() {
      return this.getItemBySlot(EquipmentSlot.OFFHAND);
   }

   /**
    * The main hand is tested first, and the off hand only when that fails.
    */
   public boolean hasItemOfType(Item item) {
      return this.hasItemMatching((stack) -> {
         return stack.is(item);
      });
   }

   public boolean hasItemMatching(Predicate<ItemStack> predicate) {
      return predicate.test(this.getMainHandItem()) || predicate.test(this.getOffHandItem());
   }

   /**
    * Only the two Hand values are accepted; anything else throws IllegalArgumentException.
    */
   public ItemStack getItemInHand(Hand hand) {
      if (hand == Hand.MAIN_HAND) {
         return this.getItemBySlot(EquipmentSlot.MAINHAND);
      } else if (hand == Hand.OFF_HAND) {
         return this.getItemBySlot(EquipmentSlot.OFFHAND);
      } else {
         throw new IllegalArgumentException("Invalid hand " + hand);
      }
   }

   public void setItemInHand(Hand hand, ItemStack stack) {
      if (hand == Hand.MAIN_HAND) {
         this.setItemBySlot(EquipmentSlot.MAINHAND, stack);
      } else {
         if (hand != Hand.OFF_HAND) {
            throw new IllegalArgumentException("Invalid hand " + hand);
         }

         this.setItemBySlot(EquipmentSlot.OFFHAND, stack);
      }

   }

   public boolean hasItemInSlot(EquipmentSlot slot) {
      return !this.getItemBySlot(slot).isEmpty();
   }

   @Override
   public abstract Iterable<ItemStack> getHandAndArmorItems();

   public abstract ItemStack getItemBySlot(EquipmentSlot slot);

   @Override
   public abstract void setItemBySlot(EquipmentSlot slot, ItemStack stack);

   protected void handleItemBreak(ItemStack stack) {
      NbtCompound tag = stack.getTag();
      if (tag != null) {
         stack.getItem().verifyTag(tag);
      }

   }

   /**
    * Fraction of non-empty stacks among all hand and armor items. Three filled out of six gives
    * 0.5, and an empty iterable gives 0 so there is no division by zero.
    */
   public float getItemUsableFraction() {
      Iterable<ItemStack> items = this.getHandAndArmorItems();
      int total = 0;
      int filled = 0;

      for(Iterator iterator = items.iterator(); iterator.hasNext(); ++total) {
         ItemStack stack = (ItemStack)iterator.next();
         if (!stack.isEmpty()) {
            ++filled;
         }
      }

      return total > 0 ? (float)filled / (float)total : 0.0F;
   }

   protected float getVoiceVolume() {
      return 1.0F;
   }

   /**
    * Random spread around a masked base when isUsingItemFreely holds, otherwise around 1.0.
    */
   public float getVoicePitch() {
      return this.isUsingItemFreely() ? (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(soundPitchRange ^ 0x49a2c8dbcd4f6fc0L)) + Float.intBitsToFloat((int)(soundPitchBase ^ 0x49a2c8dbcd4f6fc0L)) : (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(soundPitchRange ^ 0x49a2c8dbcd4f6fc0L)) + 1.0F;
   }

   /**
    * Dying entities stop taking input: tickLiving clears jumping and movement input while this
    * holds.
    */
   protected boolean shouldRenderBreath() {
      return this.isDeadOrDying();
   }

   /**
    * Sleeping entities are not pushed by others.
    */
   @Override
   public void pushWithEntity(Entity2 entity) {
      if (!this.isSleeping()) {
         super.pushWithEntity(entity);
      }

   }

   /**
    * Removed entities dismount in place. A live vehicle outside a portal block supplies its
    * dismount location. Otherwise the entity stays in x and z at the higher of the two y values.
    */
   private void applyPushVelocity(Entity2 entity) {
      double maxY;
      Vec32 target;
      if (this.isRemoved()) {
         target = this.position();
      } else if (!entity.isRemoved() && !this.level.getBlockState(entity.blockPosition()).is(BlockTags3.PORTALS)) {
         target = entity.getDismountLocationForPassenger(this);
      } else {
         maxY = Math.max(this.getY(), entity.getY());
         target = new Vec32(this.getX(), maxY, this.getZ());
      }

      this.dismountTo(target.x, target.y, target.z);
   }

   @Override
   public boolean isPickable() {
      return this.isAlive();
   }

   /**
    * A masked base times the block jump factor. jumpFromGround adds jump boost on top.
    */
   protected float getJumpPower() {
      return Float.intBitsToFloat((int)(movementSpeedFactor ^ 0x8037ccd54003e6aeL)) * this.getBlockJumpFactor();
   }

   /**
    * Adds a masked amount per jump boost level: amplifier 1 gives twice the per-level value. It is
    * 0 without the effect.
    */
   public double getJumpBoostPower() {
      return this.hasEffect(MobEffects.JUMP_BOOST) ? (double)(Float.intBitsToFloat((int)(speedPerLevel ^ 0xb1c961935652bd0cL)) * (float)(this.getEffect(MobEffects.JUMP_BOOST).getAmplifier() + 1)) : 0.0D;
   }

   /**
    * Replaces vertical motion and keeps horizontal motion. Sprinting adds a forward push along the
    * facing, with yaw converted by a masked scale before sin and cos.
    */
   protected void jumpFromGround() {
      double jumpPower = (double)this.getJumpPower();
      jumpPower += this.getJumpBoostPower();
      Vec32 motion = this.getDeltaMovement();
      this.setDeltaMovement(motion.x, jumpPower, motion.z);
      if (this.isSprinting()) {
         float yaw = this.getYRot() * Float.intBitsToFloat((int)(rotationScale ^ 0x3102308c2d621b8L));
         this.setDeltaMovement(this.getDeltaMovement().add((double)(-MathHelper.sin(yaw) * Float.intBitsToFloat((int)(jumpPushScale ^ 0x3102308c2d621b8L))), 0.0D, (double)(MathHelper.cos(yaw) * Float.intBitsToFloat((int)(jumpPushScale ^ 0x3102308c2d621b8L)))));
      }

      Entity2.setHasImpulse(this, true);
   }

   protected void swimUpward() {
      this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(swimUpVelocity ^ 0xb62a91033b1bc081L), 0.0D));
   }

   protected void jumpInFluid(Tag3<NatureFeature> fluidTag) {
      this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(climbVelocity ^ 0x20d90e674444667L), 0.0D));
   }

   protected float getHurtSoundVolume() {
      return Float.intBitsToFloat((int)(hurtSoundVolume ^ 0xfa2fb6fd7791b9acL));
   }

   public boolean canStandOnFluid(NatureFeature fluid) {
      return false;
   }

    /**
     * Moves the entity for one tick on the server or when it is locally controlled. Four cases in
     * order: water, lava, fall flying, and normal ground or air. Each applies input, moves, then
     * applies drag and gravity. Limb swing is updated after all cases.
     */
    public void travel(Vec32 movement) {
        if (this.isServerWorld() || this.isControlledByLocalInstance()) {
            double gravity = Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.slowFallSpeed);
            boolean falling = this.getDeltaMovement().y <= 0.0;
            // Falling with slow falling uses the masked slow-fall gravity and resets fall distance
            // every tick, so landing deals no fall damage.
            if (falling && this.hasEffect(MobEffects.SLOW_FALLING)) {
                gravity = Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.slowFallFriction);
                this.resetFallDistance();
            }
            CachedBlockState state = this.level.getStateAt(this.getBlockPos());
            if (this.isInWater() && this.isAffectedByFluids() && (!this.canStandOn(state.getBlock()))) {
                double startY = this.getY();
                float f = this.isSprinting() ? Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.slipperyFloatSpeed)) : this.getWaterSlowDown();
                float speed = Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.sidewaysSpeed));
                // Depth strider is capped at a masked maximum and scaled down when off the ground.
                // A positive level moves drag and speed part of the way toward their land values,
                // in proportion to level over the cap.
                float xRot = EnchantmentHelper.getDepthStrider(this);
                if (xRot > Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep)))
                    xRot = Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep));
                if (!Entity2.isOnGround(this)) {
                    xRot *= Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.groundSpeedFactor));
                }
                if (xRot > 0.0F) {
                    f += (Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.sprintSpeed)) - f) * xRot / Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep));
                    speed += (this.getMoveSpeed() - speed) * xRot / Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.maxRotationStep));
                }
                if (this.hasEffect(MobEffects.DOLPHINS_GRACE)) f = Float.intBitsToFloat((int) (0x92bec7272bb37496L ^ LivingEntity.walkSpeedOverride));
                this.moveRelative(speed, movement);
                this.move(TargetType.SELF, this.getDeltaMovement());
                Vec32 velocity = this.getDeltaMovement();
                // Climbing while pushed against a wall replaces vertical speed with a fixed masked
                // value, so the entity rises.
                if (Entity2.hasHorizontalCollision(this) && this.trySleep())
                    velocity = new Vec32(velocity.x, Double.longBitsToDouble(LivingEntity.jumpGravityFactor ^ 0x92bec7272bb37496L), velocity.z);
                this.setVelocity(velocity.multiply((double) f, Double.longBitsToDouble(LivingEntity.verticalDragFactor ^ 0x92bec7272bb37496L), (double) f));
                Vec32 adjusted = this.applyGravity(gravity, falling, this.getDeltaMovement());
                this.setVelocity(adjusted);
                // When blocked horizontally and the spot a masked height above is free, vertical
                // speed is set to a masked step value so the entity can climb out at the edge.
                if (Entity2.hasHorizontalCollision(this) && this.isFree(adjusted.x, adjusted.y + Double.longBitsToDouble(LivingEntity.fallDistanceLimit ^ 0x92bec7272bb37496L) - this.getY() + startY, adjusted.z))
                    this.setVelocityComponents(adjusted.x, Double.longBitsToDouble(LivingEntity.fallRecoveryStep ^ 0x92bec7272bb37496L), adjusted.z);
            } else if (this.isInLava() && this.isAffectedByFluids() && (!this.canStandOn(state.getBlock()))) {
                double startY = this.getY();
                this.moveRelative(Float.intBitsToFloat((int) (LivingEntity.sidewaysSpeed ^ 0x92bec7272bb37496L)), movement);
                this.move(TargetType.SELF, this.getDeltaMovement());
                // Shallow lava (height up to the jump threshold) gets drag plus gravity; deeper
                // lava only scales all motion. A share of gravity is then added unless the entity
                // ignores gravity.
                if (this.getFluidHeight(FluidTags.LAVA) <= this.getFluidJumpThreshold()) {
                    this.setVelocity(this.getDeltaMovement().multiply(Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.baseSwimSpeed), Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.verticalDragFactor), Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.baseSwimSpeed)));
                    this.setVelocity(this.applyGravity(gravity, falling, this.getDeltaMovement()));
                } else {
                    this.setVelocity(this.getDeltaMovement().scale(Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.baseSwimSpeed)));
                }
                if (!this.isNoGravity()) {
                    this.setVelocity(this.getDeltaMovement().add(0.0, -gravity / Double.longBitsToDouble(0x92bec7272bb37496L ^ LivingEntity.waterDragDivisor), 0.0));
                }
                Vec32 velocity = this.getDeltaMovement();
                if (Entity2.hasHorizontalCollision(this) && this.isFree(velocity.x, velocity.y + Double.longBitsToDouble(LivingEntity.fallDistanceLimit ^ 0x92bec7272bb37496L) - this.getY() + startY, velocity.z))
                    this.setVelocityComponents(velocity.x, Double.longBitsToDouble(LivingEntity.fallRecoveryStep ^ 0x92bec7272bb37496L), velocity.z);
            } else if (this.isFallFlying()) {
                Vec32 velocity = this.getDeltaMovement();
                // Upward speed above a masked threshold resets fall distance to 1 while gliding.
                if (velocity.y > Double.longBitsToDouble(LivingEntity.waterSurfaceThreshold ^ 0x92bec7272bb37496L))
                    Entity2.setFallAmount(this, 1.0F);
                Vec32 look = this.getLookAngle();
                float f = this.getXRot() * Float.intBitsToFloat((int) (LivingEntity.swimBobAmplitude ^ 0x92bec7272bb37496L));
                double sqrt = Math.sqrt(look.x * look.x + look.z * look.z);
                double horizontalSpeed = velocity.horizontalLength();
                double lookLength = look.length();
                float cosPitch = MathHelper.cos(f);
                // Lift follows cos² of the pitch times the look length, capped at 1, so looking
                // straight down gives no lift. The following steps trade height for speed, turn
                // motion toward the look direction, then apply a masked drag.
                float lift = (float) ((double) cosPitch * (double) cosPitch * Math.min(1.0, lookLength / Double.longBitsToDouble(LivingEntity.swimDragThreshold ^ 0x92bec7272bb37496L)));
                Vec32 newVelocity = this.getDeltaMovement().add(0.0, gravity * (Double.longBitsToDouble(LivingEntity.swimBaseBuoyancy ^ 0x92bec7272bb37496L) + (double) lift * Double.longBitsToDouble(LivingEntity.swimBuoyancyScale ^ 0x92bec7272bb37496L)), 0.0);
                if (newVelocity.y < 0.0 && sqrt > 0.0) {
                    double d1 = newVelocity.y * Double.longBitsToDouble(LivingEntity.swimLiftFactor ^ 0x92bec7272bb37496L) * (double) lift;
                    newVelocity = newVelocity.add(look.x * d1 / sqrt, d1, look.z * d1 / sqrt);
                }
                if (f < 0.0F && sqrt > 0.0) {
                    double d1 = horizontalSpeed * (double) (-MathHelper.sin(f)) * Double.longBitsToDouble(LivingEntity.lavaSpeedFactor ^ 0x92bec7272bb37496L);
                    newVelocity = newVelocity.add(-look.x * d1 / sqrt, d1 * Double.longBitsToDouble(LivingEntity.lavaLiftFactor ^ 0x92bec7272bb37496L), -look.z * d1 / sqrt);
                }
                if (sqrt > 0.0) {
                    newVelocity = newVelocity.add((look.x / sqrt * horizontalSpeed - newVelocity.x) * Double.longBitsToDouble(LivingEntity.lavaDragFactor ^ 0x92bec7272bb37496L), 0.0, (look.z / sqrt * horizontalSpeed - newVelocity.z) * Double.longBitsToDouble(LivingEntity.lavaDragFactor ^ 0x92bec7272bb37496L));
                }
                this.setVelocity(newVelocity.multiply(Double.longBitsToDouble(LivingEntity.climbSpeedLimit ^ 0x92bec7272bb37496L), Double.longBitsToDouble(LivingEntity.climbSpeedFactor ^ 0x92bec7272bb37496L), Double.longBitsToDouble(LivingEntity.climbSpeedLimit ^ 0x92bec7272bb37496L)));
                this.move(TargetType.SELF, this.getDeltaMovement());
                if (Entity2.hasHorizontalCollision(this) && !this.level.isClientSide) {
                    // Horizontal speed lost in a wall collision, scaled and offset by masked
                    // values, becomes impact damage when above 0, with a fall sound sized by the
                    // damage.
                    float impact = (float) ((horizontalSpeed - this.getDeltaMovement().horizontalLength()) * Double.longBitsToDouble(LivingEntity.headingScale ^ 0x92bec7272bb37496L) - Double.longBitsToDouble(LivingEntity.headingOffset ^ 0x92bec7272bb37496L));
                    if (impact > 0.0F) {
                        this.playSound(this.getFallSound((int) impact), 1.0F, 1.0F);
                        this.hurt(DamageContext.FLY_INTO_WALL, impact);
                    }
                }
                if (Entity2.isOnGround(this) && !this.level.isClientSide)
                    this.setSharedFlag(7, false);
            } else {
                BlockPos pos = this.getPosBelow();
                float friction = BlockProperties3.getFriction(this.level.getBlockState(pos).getBlock());
                // Ground drag is the block friction times a masked factor; in the air only the
                // factor applies. The same friction drives getMovementVector's speed.
                float f = Entity2.isOnGround(this) ? friction * Float.intBitsToFloat((int) (LivingEntity.headingBase ^ 0x92bec7272bb37496L)) : Float.intBitsToFloat((int) (LivingEntity.headingBase ^ 0x92bec7272bb37496L));
                Vec32 velocity = this.getMovementVector(movement, friction);
                double motionY = velocity.y;
                if (this.hasEffect(MobEffects.LEVITATION)) {
                    // Levitation moves vertical speed part of the way toward a target that grows
                    // with amplifier + 1, and resets fall distance.
                    motionY += (Double.longBitsToDouble(LivingEntity.riptideSpeed ^ 0x92bec7272bb37496L) * (double) (this.getEffect(MobEffects.LEVITATION).getAmplifier() + 1) - velocity.y) * Double.longBitsToDouble(LivingEntity.jumpGravityFactor ^ 0x92bec7272bb37496L);
                    this.resetFallDistance();
                } else if (this.level.isClientSide && !this.level.isLoaded(pos)) {
                    if (this.getY() > (double) this.level.getBottomY())
                        motionY = Double.longBitsToDouble(LivingEntity.swimLiftFactor ^ 0x92bec7272bb37496L);
                    else
                        motionY = 0.0;
                } else if (!this.isNoGravity()) {
                    motionY -= gravity;
                }
                // Sleeping skips the horizontal and vertical drag multipliers.
                if (this.isSleeping()) {
                    this.setVelocityComponents(velocity.x, motionY, velocity.z);
                } else {
                    this.setVelocityComponents(velocity.x * (double) f, motionY * Double.longBitsToDouble(LivingEntity.climbSpeedFactor ^ 0x92bec7272bb37496L), velocity.z * (double) f);
                }
            }
        }
        this.pushAway(this, this instanceof Checkable);
    }

    /**
     * Limb swing animation. Speed is the distance moved (vertical only when asked) times a masked
     * scale, capped at 1. The amount eases toward it by a masked damping and the position
     * accumulates the amount. With damping k, an amount of 0 and a target of 1 gives k.
     */
    public void pushAway(LivingEntity entity, boolean includeVertical) {
        setLimbSwing(entity, getLimbSwingAmount(entity));
        double dx = entity.getX() - Entity2.getPrevX(entity);
        double dy = includeVertical ? entity.getY() - Entity2.getPrevY(entity) : 0.0;
        double dz = entity.getZ() - Entity2.getPrevZ(entity);
        float swing = (float) Math.sqrt(dx * dx + dy * dy + dz * dz) * Float.intBitsToFloat((int) (LivingEntity.knockbackScale ^ 0xb0d0a19fdba5643aL));
        if (swing > 1.0F) swing = 1.0F;
        setLimbSwingAmount(entity, getLimbSwingAmount(entity) + (swing - getLimbSwingAmount(entity)) * Float.intBitsToFloat((int) (LivingEntity.knockbackDamping ^ 0xb0d0a19fdba5643aL)));
        setSwingProgress(entity, getSwingProgress(entity) + getLimbSwingAmount(entity));
    }

    /**
     * Applies input with the friction-based speed, clamps for climbing, moves, then replaces
     * vertical speed with a masked value when climbing against a wall or when in powder snow with
     * protection.
     */
    public Vec32 getMovementVector(Vec32 input, float friction) {
        this.moveRelative(this.getMoveSpeedFactor(friction), input);
        this.setVelocity(this.clampMovement(this.getDeltaMovement()));
        this.move(TargetType.SELF, this.getDeltaMovement());
        Vec32 velocity = this.getDeltaMovement();
        if ((Entity2.hasHorizontalCollision(this) || isDead(this)) && (this.trySleep() || (this.getFeetBlockState().is(Blocks.powderSnow) && HazardBlock.isProtected(this))))
            velocity = new Vec32(velocity.x, Double.longBitsToDouble(LivingEntity.worldBorderPadding ^ 0x2c92468c7b96c862L), velocity.z);
        return velocity;
    }

    /**
     * Does nothing for entities without gravity or while sprinting. Otherwise it subtracts gravity
     * over a masked divisor, or, when falling and vertical speed is near the masked step value,
     * replaces it with a masked override.
     */
    public Vec32 applyGravity(double gravity, boolean falling, Vec32 velocity) {
        if (!this.isNoGravity() && !this.isSprinting()) {
            double newY;
            if (falling && Math.abs(velocity.y - Double.longBitsToDouble(LivingEntity.stepHeightThreshold ^ 0x2eff593eef1c53efL))
                    >= Double.longBitsToDouble(LivingEntity.stepDistanceThreshold ^ 0x2eff593eef1c53efL) && Math.abs(velocity.y
                    - gravity / Double.longBitsToDouble(LivingEntity.gravityDivisor ^ 0x2eff593eef1c53efL))
                    < Double.longBitsToDouble(LivingEntity.stepDistanceThreshold ^ 0x2eff593eef1c53efL)) {
                newY = Double.longBitsToDouble(LivingEntity.stepOverrideValue ^ 0x2eff593eef1c53efL);
            } else {
                newY = velocity.y - gravity / Double.longBitsToDouble(LivingEntity.gravityDivisor ^ 0x2eff593eef1c53efL);
            }
            return new Vec32(velocity.x, newY, velocity.z);
        }
        return velocity;
    }

    /**
     * Only while climbing: fall distance is reset, horizontal speed is clamped to masked limits
     * and downward speed is floored. A player for whom isDeadOrDying2 holds stops sliding down
     * unless on scaffolding.
     */
    private Vec32 clampMovement(Vec32 velocity) {
        if (this.trySleep()) {
            this.resetFallDistance();
            Float.intBitsToFloat((int) (0xb29040b0015306fbL ^ LivingEntity.borderMinValue));
            double clampedX = MathHelper.clamp(velocity.x, Double.longBitsToDouble(LivingEntity.borderClampMin ^ 0xb29040b0015306fbL), Double.longBitsToDouble(LivingEntity.borderClampMax ^ 0xb29040b0015306fbL));
            double clampedZ = MathHelper.clamp(velocity.z, Double.longBitsToDouble(LivingEntity.borderClampMin ^ 0xb29040b0015306fbL), Double.longBitsToDouble(LivingEntity.borderClampMax ^ 0xb29040b0015306fbL));
            double max = Math.max(velocity.y, Double.longBitsToDouble(LivingEntity.borderClampMin ^ 0xb29040b0015306fbL));
            if (max < 0.0 && !this.getFeetBlockState().is(Blocks.scaffolding) && this.isDeadOrDying2() && this instanceof PlayerEntity) max = 0.0;
            velocity = new Vec32(clampedX, max, clampedZ);
        }
        return velocity;
    }

    /**
     * On the ground, speed is scaled by a masked numerator over friction cubed. A friction of 0.6
     * gives a cube of 0.216, so slipperier blocks move the entity more per input. In the air the
     * masked attackCooldown value is used.
     */
    private float getMoveSpeedFactor(float friction) {
        return Entity2.isOnGround(this) ? (this.getMoveSpeed() * (Float.intBitsToFloat((int) (LivingEntity.frictionNumerator ^ 0x7f79e3acf4792ffcL)) / (friction * friction * friction))) : getAttackCooldown(this);
    }

    /**
     * Reads the masked lastDamage2 field through getPrevLimbSwing. setMoveSpeed writes the same
     * field.
     */
    public float getMoveSpeed() {
        return getPrevLimbSwing(this);
    }

    public void setMoveSpeed(float f) {
        setPrevLimbSwing(this, f);
    }

    /**
     * Only records the target and always reports that no hit landed.
     */
    public boolean tryAttack(Entity2 target) {
        this.setLastAttackedEntity(target);
        return false;
    }

    /**
     * Per-tick driver. It runs the inherited tick, item use and hand swing, then on the server the
     * arrow and stinger timers, equipment sync, combat status and the bed check. After tickLiving
     * moves the entity, body and head rotation are smoothed and previous angles unwrapped.
     */
    @Override
    public void tick() {
        super.tick();
        this.updateActiveItem();
        this.updateHandSwing();
        if (!this.level.isClientSide) {
            int arrowCount = this.getArrowCount();
            // Each stuck arrow takes 20 × (30 - count) ticks to drop: with 5 arrows that is 500
            // ticks. The timer is the masked counter shared with hurt timing.
            if (arrowCount > 0) {
                if (getHurtTime(this) <= 0) setHurtTime(this, 20 * (30 - arrowCount));
                setHurtTime(this, getHurtTime(this) - 1);
                if (getHurtTime(this) <= 0) this.setArrowCount(arrowCount - 1);
            }
            int stingerCount = this.getStingerCount();
            if (stingerCount > 0) {
                if (getLastHurtTime(this) <= 0) setLastHurtTime(this, 20 * (30 - stingerCount));
                setLastHurtTime(this, getLastHurtTime(this) - 1);
                if (getLastHurtTime(this) <= 0) this.setStingerCount(stingerCount - 1);
            }
            this.syncEquipment();
            if (Entity2.getTickCount(this) % 20 == 0) {
                this.getCombatTracker().recheckStatus();
            }
            if (this.isSleeping() && (!this.checkBedExists())) {
                this.stopSleeping();
            }
        }
        this.tickLiving();
        double dx = this.getX() - Entity2.getPrevX(this);
        double dz = this.getZ() - Entity2.getPrevZ(this);
        float distanceSq = (float) (dx * dx + dz * dz);
        float yaw = getRotationPitch(this);
        float f3 = 0.0F;
        // Keeps last tick's masked jump ticks in the masked fall distance field before easing.
        setFallDistance(this, getJumpTicks(this));
        float f4 = 0.0F;
        // Moving farther than the masked squared threshold sets the movement flag and aims the
        // body along the motion. A turn close to the masked band is offset by a masked step.
        if (distanceSq > Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnThreshold))) {
            f4 = 1.0F;
            f3 = (float) Math.sqrt(distanceSq) * Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnDistanceScale));
            final float targetYaw = (float) MathHelper.atan2(dz, dx) * Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnAngleScale)) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnAngleOffset));
            final float yawDiff = MathHelper.abs(MathHelper.wrapDegrees(this.getYRot()) - targetYaw);
            if (Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnMinDelta)) < yawDiff && yawDiff < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnMaxDelta))) {
                yaw = targetYaw - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep));
            } else {
                yaw = targetYaw;
            }
        }
        // While a swing is running (masked head yaw above 0), the body follows the current
        // rotation instead of the motion direction.
        if (getHeadYaw(this) > 0.0F) yaw = this.getYRot();
        if (!Entity2.isOnGround(this)) f4 = 0.0F;
        setJumpTicks(this, getJumpTicks(this) + (f4 - getJumpTicks(this)) * Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnDecay)));
        this.level.getProfiler().push("headTurn");
        f3 = this.updateBodyRotation(yaw, f3);
        this.level.getProfiler().pop();
        this.level.getProfiler().push("rangeChecks");
        // Each loop steps a previous angle by a masked step until it lies within one step below or
        // above the current one, so interpolation between them never spins the long way round.
        while (this.getYRot() - Entity2.getPrevYaw(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            Entity2.setPrevYaw(this, Entity2.getPrevYaw(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (this.getYRot() - Entity2.getPrevYaw(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            Entity2.setPrevYaw(this, Entity2.getPrevYaw(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getRotationPitch(this) - getPrevRotationPitch(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            setPrevRotationPitch(this, getPrevRotationPitch(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getRotationPitch(this) - getPrevRotationPitch(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            setPrevRotationPitch(this, getPrevRotationPitch(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (this.getXRot() - Entity2.getXRotO(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            Entity2.setPrevPitch(this, Entity2.getXRotO(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (this.getXRot() - Entity2.getXRotO(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            Entity2.setPrevPitch(this, Entity2.getXRotO(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getPrevBodyYaw(this) - getPrevHeadYaw(this) < Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeMinLimit))) {
            setPrevHeadYaw(this, getPrevHeadYaw(this) - Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        while (getPrevBodyYaw(this) - getPrevHeadYaw(this) >= Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.headTurnStep))) {
            setPrevHeadYaw(this, getPrevHeadYaw(this) + Float.intBitsToFloat((int) (0x340135a5a6adbe8cL ^ LivingEntity.rangeStep)));
        }
        this.level.getProfiler().pop();
        setJumpBoost(this, getJumpBoost(this) + f3);
        // Counts ticks of fall flying in the masked lastDeath field and resets it to 0 otherwise.
        if (this.isFallFlying()) {
            setLastDeath(this, getLastDeath(this) + 1);
        } else {
            setLastDeath(this, 0);
        }
        if (this.isSleeping()) this.setPitch(0.0F);
    }

    /**
     * A swap of both hands is sent as event 55, and the other changed slots as one equipment
     * packet.
     */
    private void syncEquipment() {
        Map<EquipmentSlot, ItemStack> map = collectEquipmentChanges();
        if (map != null) {
            swapHandItems(map);
            if (!map.isEmpty()) sendEquipmentChanges(map);
        }
    }

    /**
     * Compares every hand and armor slot with the last copy sent. Changed slots swap their
     * attribute modifiers: the old stack's are removed and the new one's added. The map is created
     * only on the first change, so null means nothing changed.
     */
    @Nullable
    private Map<EquipmentSlot, ItemStack> collectEquipmentChanges() {
        Map<EquipmentSlot, ItemStack> enumMap = null;
        for (EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
            final ItemStack itemStack;
            switch (equipmentSlot.getType()) {
                case HAND:
                    itemStack = this.getHandItem(equipmentSlot);
                    break;
                case ARMOR:
                    itemStack = this.getArmorItem(equipmentSlot);
                    break;
                default:
                    continue;
            }
            final ItemStack itemStack2 = this.getItemBySlot(equipmentSlot);
            if (!ItemStack.matches(itemStack2, itemStack)) {
                if (enumMap == null) {
                    enumMap = Maps.newEnumMap(EquipmentSlot.class);
                }
                enumMap.put(equipmentSlot, itemStack2);
                if (!itemStack.isEmpty()) getAttributes().removeAttributeModifiers(itemStack.getAttributeModifiers(equipmentSlot));
                if (!itemStack2.isEmpty()) getAttributes().addAttributeModifiers(itemStack2.getAttributeModifiers(equipmentSlot));
            }
        }
        return enumMap;
    }

    private void swapHandItems(Map<EquipmentSlot, ItemStack> map) {
        ItemStack mainHand = map.get(EquipmentSlot.MAINHAND);
        ItemStack offHand = map.get(EquipmentSlot.OFFHAND);
        // A swap is detected when each changed hand holds what the other hand held before. Both
        // entries are removed from the map and copies stored so the next compare sees no change.
        if (mainHand != null && offHand != null && ItemStack.matches(mainHand, getHandItem(EquipmentSlot.OFFHAND)) && ItemStack.matches(offHand, getHandItem(EquipmentSlot.MAINHAND))) {
            ((ServerLevel) this.level).getChunkSource().broadcast(this, new EntityFlagsPacket(this, (byte) 55));
            map.remove(EquipmentSlot.MAINHAND);
            map.remove(EquipmentSlot.OFFHAND);
            this.setHandItem(EquipmentSlot.MAINHAND, mainHand.copy());
            this.setHandItem(EquipmentSlot.OFFHAND, offHand.copy());
        }
    }

    /**
     * Copies are stored and sent so later changes to the live stacks still differ from the stored
     * copies and are caught next tick.
     */
    private void sendEquipmentChanges(Map<EquipmentSlot, ItemStack> map) {
        ArrayList<Pair<EquipmentSlot, ItemStack>> arrayList = Lists.newArrayListWithCapacity(map.size());
        map.forEach((equipmentSlot, itemStack) -> {
            final ItemStack itemStack2 = itemStack.copy();
            arrayList.add(Pair.of(equipmentSlot, itemStack2));
            switch (equipmentSlot.getType()) {
                case HAND:
                    this.setHandItem(equipmentSlot, itemStack2);
                    break;
                case ARMOR:
                    this.setArmorItem(equipmentSlot, itemStack2);
                    break;
            }
        });
        ((ServerLevel) this.level).getChunkSource().broadcast(this, new SetEquipmentPacket(this.getId(), arrayList));
    }

    private ItemStack getArmorItem(EquipmentSlot equipmentSlot) {
        return this.armorItems.get(equipmentSlot.getIndex());
    }

    private void setArmorItem(EquipmentSlot equipmentSlot, ItemStack stack) {
        this.armorItems.set(equipmentSlot.getIndex(), stack);
    }

    private ItemStack getHandItem(EquipmentSlot equipmentSlot) {
        return this.handItems.get(equipmentSlot.getIndex());
    }

    private void setHandItem(EquipmentSlot equipmentSlot, ItemStack stack) {
        this.handItems.set(equipmentSlot.getIndex(), stack);
    }


    /**
     * Eases the masked rotationPitch toward the given yaw by a masked share, then keeps the
     * difference from the current rotation inside masked clamp limits. A large remaining
     * difference adds a masked correction. If the difference falls outside the masked backward
     * band, the returned distance is scaled by a masked factor.
     */
    protected float updateBodyRotation(float f, float distance) {
        float delta = MathHelper.wrapDegrees(f - getRotationPitch(this));
        setRotationPitch(this, getRotationPitch(this) + delta * Float.intBitsToFloat((int) (LivingEntity.bodyTurnScale ^ 0xbb6bea858ff7f2ccL)));
        float bodyDelta = MathHelper.wrapDegrees(this.getYRot() - getRotationPitch(this));
        boolean backwards = bodyDelta < Float.intBitsToFloat((int) (LivingEntity.bodyTurnLowThreshold ^ 0xbb6bea858ff7f2ccL)) || bodyDelta >= Float.intBitsToFloat((int) (LivingEntity.bodyTurnHighThreshold ^ 0xbb6bea858ff7f2ccL));
        if (bodyDelta < Float.intBitsToFloat((int) (LivingEntity.bodyTurnMinClamp ^ 0xbb6bea858ff7f2ccL))) bodyDelta = Float.intBitsToFloat((int) (LivingEntity.bodyTurnMinClamp ^ 0xbb6bea858ff7f2ccL));
        if (bodyDelta >= Float.intBitsToFloat((int) (LivingEntity.bodyTurnMaxClamp ^ 0xbb6bea858ff7f2ccL)))
            bodyDelta = Float.intBitsToFloat((int) (LivingEntity.bodyTurnMaxClamp ^ 0xbb6bea858ff7f2ccL));
        setRotationPitch(this, this.getYRot() - bodyDelta);
        if (bodyDelta * bodyDelta > Float.intBitsToFloat((int) (LivingEntity.bodyTurnSpeedThreshold ^ 0xbb6bea858ff7f2ccL)))
            setRotationPitch(this, getRotationPitch(this) + bodyDelta * Float.intBitsToFloat((int) (LivingEntity.bodyTurnStep ^ 0xbb6bea858ff7f2ccL)));
        if (backwards) {
            distance *= Float.intBitsToFloat((int) (LivingEntity.bodyTurnAirFactor ^ 0xbb6bea858ff7f2ccL));
        }
        return distance;
    }
   public final int entityId;
   public static volatile long minMotion;
   public static volatile long inputDecay;
   public static volatile long crammingDamage;
   public static volatile long spinPushback;
   public static volatile long sightRange;
   public static volatile long swimAmountStep;
   public static volatile long useSoundVolume;
   public static volatile long drinkPitchRange;
   public static volatile long eatPitchRange;
   public static volatile long particleCenter;
   public static volatile long angleScale;
   public static volatile long particleDepth;
   public static volatile long particleLift;
   public static volatile long wakeYawScale;
   public static volatile long wakeYawOffset;
   public static volatile long wakeOffsetXZ;
   public static volatile long reserveFactor;

   /**
    * Per-tick movement body called from tick. It counts down the jump delay, interpolates toward
    * server positions, zeroes tiny velocity, runs AI unless dying, handles jumping and fluid
    * swimming, decays input, travels, and then handles air, drowning, collision along the path,
    * pushing and cramming.
    */
   public void tickLiving() {
      if (this.getLastHurtBy(this) > 0) {
         this.setLastHurtBy(this,this.getLastHurtBy(this) - 1);
      }

      if (this.isInterpolating()) {
         this.setLerpSteps(this,0);
         this.setPosition(this.getX(), this.getY(), this.getZ());
      }

      // Steps one share of the remaining distance to the lerp target. From x 0 to 9 over 3 steps
      // gives 3, then 6, then 9.
      if (this.getLerpSteps(this) > 0) {
         double nextX = this.getX() + (this.getLerpX(this) - this.getX()) / this.getLerpSteps(this);
         double nextY = this.getY() + (this.getLerpY(this) - this.getY()) / this.getLerpSteps(this);
         double nextZ = this.getZ() + (this.getLerpZ(this) - this.getZ()) / this.getLerpSteps(this);
         double yawDelta = MathHelper.wrapDegrees(this.getLerpYRot(this) - this.getYRot());
         this.setYRot(this.getYRot() + (float)yawDelta / this.getLerpSteps(this));
         this.setXRot(this.getXRot() + (this.getLerpXRot(this) - this.getXRot()) / this.getLerpSteps(this));
         this.setLerpSteps(this,this.getLerpSteps(this) - 1);
         this.setPos(nextX, nextY, nextZ);
         this.setRot(this.getYRot(), this.getXRot());
      } else if (!this.isServerWorld()) {
         this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(fallbackMotion ^ 0x243ec01e7d75ea1L)));
      }

      if (this.getLerpHeadSteps(this) > 0) {
         this.setYHeadRot(this,this.getYHeadRot(this) + MathHelper.wrapDegrees(this.getLerpYHeadRot(this) - this.getYHeadRot(this)) / this.getLerpHeadSteps(this));
         this.setLerpHeadSteps(this,this.getLerpHeadSteps(this) - 1);
      }

      Vec32 vec3d = this.getDeltaMovement();
      double vx = vec3d.x;
      double vy = vec3d.y;
      double vz = vec3d.z;
      // Components below a masked epsilon are set to 0 so a standing entity does not drift.
      if (Math.abs(vec3d.x) < Double.longBitsToDouble(minMotion ^ 0x243ec01e7d75ea1L)) {
         vx = 0.0D;
      }

      if (Math.abs(vec3d.y) < Double.longBitsToDouble(minMotion ^ 0x243ec01e7d75ea1L)) {
         vy = 0.0D;
      }

      if (Math.abs(vec3d.z) < Double.longBitsToDouble(minMotion ^ 0x243ec01e7d75ea1L)) {
         vz = 0.0D;
      }

      this.setVelocity(vx, vy, vz);
      this.level.getProfiler().push("ai");
      if (this.shouldRenderBreath()) {
         this.setJumpingState(this,false);
         this.setScale(this,0.0F);
         this.setSwingTick(this,0.0F);
      } else if (this.isServerWorld()) {
         this.level.getProfiler().push("newAi");
         this.updateAi();
         this.level.getProfiler().pop();
      }

      this.level.getProfiler().pop();
      this.level.getProfiler().push("jump");
      if (this.isJumpingState(this) && this.isAffectedByFluids()) {
         double fluidHeight;
         if (this.isInLava()) {
            fluidHeight = this.getFluidHeight(FluidTags.LAVA);
         } else {
            fluidHeight = this.getFluidHeight(FluidTags.WATER);
         }

         boolean jumpInFluid = this.isFluidJumpHeld() && fluidHeight > 0.0D;
         double threshold = this.getFluidJumpThreshold();
         // Holding jump in fluid deeper than the threshold, or while off the ground, swims up in
         // water first, then in lava. A ground jump, or one in shallow fluid, needs the jump delay
         // at 0 and then sets it to 10 ticks.
         if (jumpInFluid && (!this.isOnGround() || fluidHeight > threshold)) {
            this.swimUp(FluidTags.WATER);
         } else if (this.isInLava() && (!this.isOnGround() || fluidHeight > threshold)) {
            this.swimUp(FluidTags.LAVA);
         } else if ((this.isOnGround() || jumpInFluid && fluidHeight <= threshold) && this.getLastHurtBy(this) == 0) {
            this.tickJumpMovement();
            this.setLastHurtBy(this,10);
         }
      } else {
         this.setLastHurtBy(this,0);
      }

      this.level.getProfiler().pop();
      this.level.getProfiler().push("travel");
      // Input decays by a masked factor each tick before travel uses it.
      this.setScale(this, this.getScale(this) * Float.intBitsToFloat((int) (inputDecay ^ 0x243ec01e7d75ea1L)));
      this.setSwingTick(this, this.getSwingTick(this) * Float.intBitsToFloat((int) (inputDecay ^ 0x243ec01e7d75ea1L)));
      this.updateFallFlying();
      AxisAlignedBox axisalignedbb = this.getBoundingBox();
      this.travel(new Vec32(this.getScale(this), this.getPrevSwing(this), this.getSwingTick(this)));
      this.level.getProfiler().pop();
      this.level.getProfiler().push("freezing");
      boolean hurtsExtra = EntityTags.FREEZE_HURTS_EXTRA.contains(this.getEntityType());
      // On the server, a living entity's air rises by 1 while sprinting when canDropEquipment
      // holds, and otherwise drops by 2, floored at 0.
      if (!this.level.isClientSide && !this.isDeadOrDying()) {
         int airSupply = this.getAirSupply();
         if (this.isSprinting(this) && this.canDropEquipment()) {
            this.setAirSupply(Math.min(this.getMaxAirSupply(), airSupply + 1));
         } else {
            this.setAirSupply(Math.max(0, airSupply - 2));
         }
      }

      this.updateSwimming();
      this.applyPowderSnowSlow();
      // Every 40 ticks on the server, a wet entity for which canDropEquipment holds takes drowning
      // damage: 5 for types tagged FREEZE_HURTS_EXTRA, otherwise 1.
      if (!this.level.isClientSide && this.getTickCount(this) % 40 == 0 && this.isWetInWeather() && this.canDropEquipment()) {
         int damage = hurtsExtra ? 5 : 1;
         this.hurt(DamageContext.DROWN, damage);
      }

      this.level.getProfiler().pop();
      this.level.getProfiler().push("push");
      // The masked experience field is a countdown set by setRemainingAir. While it runs,
      // collisions along the path from the old box to the new one are checked.
      if (this.getExperience(this) > 0) {
         this.setExperience(this, this.getExperience(this) - 1);
         this.collideWithEntitiesAlong(axisalignedbb, this.getBoundingBox());
      }

      this.pickUpNearbyItems();
      this.level.getProfiler().pop();
      if (!this.level.isClientSide && this.canBeSpectated() && this.canFreeze()) {
         this.hurt(DamageContext.COLLISION, 1.0F);
      }

   }

   public boolean canBeSpectated() {
      return false;
   }

   /**
    * Gliding continues only off the ground, not riding, without levitation and with a usable
    * elytra in the chest slot. Durability drops by 1 when the tick count is a multiple of 20
    * (ticks 20, 40, ...), and the glide event fires every 10. Only the server writes flag 7.
    */
   private void updateFallFlying() {
      boolean flag = this.getSharedFlag(7);
      if (flag && !this.isOnGround() && !this.isPassenger() && !this.hasEffect(MobEffects.LEVITATION)) {
         ItemStack itemstack = this.getItemBySlot(EquipmentSlot.CHEST);
         if (itemstack.is(Items.elytra) && EquipItem.canEquip(itemstack)) {
            flag = true;
            int i = this.getFallFlyTicks(this) + 1;
            if (!this.level.isClientSide && i % 10 == 0) {
               if (i / 10 % 2 == 0) {
                  itemstack.hurtAndBreak(1, this, entity -> {
                     entity.broadcastEquipmentChange(EquipmentSlot.CHEST);
                  });
               }

               this.gameEvent(GameEvent.ELYTRA_GLIDE);
            }
         } else {
            flag = false;
         }
      } else {
         flag = false;
      }

      if (!this.level.isClientSide) {
         this.setSharedFlag(7, flag);
      }

   }

   protected void updateAi() {
   }

   /**
    * Cramming: with a limit of 24 and at least 24 pushable neighbours, a 1 in 4 roll counts the
    * neighbours that are not passengers, and 24 or more deals masked cramming damage. Every
    * neighbour in the box is then pushed.
    */
   protected void pickUpNearbyItems() {
      List<Entity2> list = this.level.getEntities(this, this.getBoundingBox(), EntitySelector.NO_SPECTATORS.and(Entity2::isPushable));
      if (!list.isEmpty()) {
         int i = this.level.getGameRules().getInt(GameRules.RULE_MAX_ENTITY_CRAMMING);
         if (i > 0 && list.size() > i - 1 && this.random.nextInt(4) == 0) {
            int j = 0;

            for(int k = 0; k < list.size(); ++k) {
               if (!list.get(k).isPassenger()) {
                  ++j;
               }
            }

            if (j > i - 1) {
               this.hurt(DamageContext.CRAMMING, Float.intBitsToFloat((int) (pushLimit ^ 0x18ecbb47520730ddL)));
            }
         }

         for(int l = 0; l < list.size(); ++l) {
            Entity2 entity = list.get(l);
            this.pushEntity(entity);
         }
      }

   }

   /**
    * Uses the union of the old and new boxes. The first living entity hit knocks this entity back,
    * ends the countdown and scales velocity by a masked factor. Water also ends the countdown.
    * Flag 4 is cleared on the server when the countdown has run out.
    */
   protected void collideWithEntitiesAlong(AxisAlignedBox first, AxisAlignedBox second) {
      AxisAlignedBox axisalignedbb = first.union(second);
      List<Entity2> list = this.level.getEntities(this, axisalignedbb);
      if (!list.isEmpty()) {
         for(int i = 0; i < list.size(); ++i) {
            Entity2 entity = list.get(i);
            if (!(entity instanceof LivingEntity)) {
               continue;
            }

            this.punishAttacker((LivingEntity)entity);
            this.setExperience(this, 0);
            this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(pushForce ^ 0xf0b1959a39f1737eL)));
            break;
         }
      } else if (this.isInWater(this)) {
         this.setExperience(this, 0);
      }

      if (!this.level.isClientSide && this.getExperience(this) <= 0) {
         this.setLivingFlag(4, false);
      }

   }

   protected void pushEntity(Entity2 entityIn) {
      entityIn.pushWithEntity(this);
   }

   /**
    * Starts the collision countdown and sets flag 4, the flag isSpinAttacking tests, on the
    * server.
    */
   public void setRemainingAir(int air) {
      this.setExperience(this, air);
      if (!this.level.isClientSide) {
         this.setLivingFlag(4, true);
      }

   }

   public boolean isSpinAttacking() {
      return (this.entityData.get(livingFlags).byteValue() & 4) != 0;
   }

   /**
    * The old vehicle is recorded only on the server and only if dismounting really changed the
    * vehicle.
    */
   @Override
   public void stopRiding() {
      Entity2 entity = this.getVehicle();
      super.stopRiding();
      if (entity != null && entity != this.getVehicle() && !this.level.isClientSide) {
         this.setLastRidden(entity);
      }

   }

   @Override
   public void setShiftKeyDown() {
      super.setShiftKeyDown();
      this.setPrevRunAmount(this,this.getRunAmount(this));
      this.setRunAmount(this,0.0F);
      this.clearSpectatorState();
   }

   /**
    * Stores the target and step count that tickLiving uses to move the entity one share per tick.
    */
   @Override
   public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
      this.setLerpX(this, x);
      this.setLerpY(this, y);
      this.setLerpZ(this, z);
      this.setLerpYRot(this, (double)yRot);
      this.setLerpXRot(this, (double)xRot);
      this.setLerpSteps(this,steps);
   }

   @Override
   public void lerpHeadTo(float yHeadRot, int steps) {
      this.setLerpYHeadRot(this,(double)yHeadRot);
      this.setLerpHeadSteps(this,steps);
   }

   public void setJumping(boolean jumping) {
      this.setJumpingState(this,jumping);
   }

   public void onItemEntityPickup(ItemEntity itemEntity) {
      // Looks up the thrower by UUID and fires the trigger only when the thrower is a server
      // player.
      PlayerEntity playerentity = itemEntity.getThrower() != null ? this.level.getEntityByUuid(itemEntity.getThrower()) : null;
      if (playerentity instanceof ServerPlayer) {
         Criteria.THROWN_ITEM_PICKED_UP.trigger((ServerPlayer)playerentity, itemEntity.getItem(), this);
      }

   }

   public void sendPickup(Entity2 itemIn, int amount) {
      // Broadcast only from the server, for item entities, arrows and experience orbs that are
      // still present.
      if (!itemIn.isRemoved() && !this.level.isClientSide && (itemIn instanceof ItemEntity || itemIn instanceof AbstractArrow || itemIn instanceof ExperienceOrb)) {
         ((ServerLevel)this.level).getChunkSource().broadcast(itemIn, new IntTripleMessage(itemIn.getId(), this.getId(), amount));
      }

   }

   /**
    * Different levels, or a distance between eye positions above a masked range, return false
    * without a ray test. The ray then checks block colliders and ignores fluids.
    */
   public boolean hasLineOfSight(Entity2 entityIn) {
      if (entityIn.level != this.level) {
         return false;
      } else {
         Vec32 eyePos = new Vec32(this.getX(), this.getEyeY(), this.getZ());
         Vec32 targetEyePos = new Vec32(entityIn.getX(), entityIn.getEyeY(), entityIn.getZ());
         if (targetEyePos.distanceTo(eyePos) > Double.longBitsToDouble(pushRange ^ 0x86fd505a3704cc4L)) {
            return false;
         } else {
            return this.level.clip(new ClipContext(eyePos, targetEyePos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type2.MISS;
         }
      }
   }

   @Override
   public float getInterpolatedSwing(float partialTicks) {
      return partialTicks == 1.0F ? this.getYHeadRot(this) : MathHelper.lerp(partialTicks, this.getYHeadRotO(this), this.getYHeadRot(this));
   }

   /**
    * Attack animation progress wraps from 1 back to 0, so a negative delta gets 1 added. With 0.9
    * before, 0.1 now and a partial tick of 0.5, the delta is 0.2 and the result 1.0.
    */
   public float getInterpolatedRotation(float partialTicks) {
      float delta = this.getAttackAnim(this) - this.getAttackAnimO(this);
      if (delta < 0.0F) {
         ++delta;
      }

      return this.getAttackAnimO(this) + delta * partialTicks;
   }

   public boolean isServerWorld() {
      return !this.level.isClientSide;
   }

   @Override
   public boolean canStartFallFlying() {
      return this.isAlive() && !this.isSpectator() && !this.trySleep();
   }

   @Override
   protected void initDataValues() {
      this.setSilent(this, this.random.nextDouble() >= this.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
   }

   @Override
   public float getHeadRotation() {
      return this.getYHeadRot(this);
   }

   @Override
   public void setHeadYaw(float headYaw) {
      this.setYHeadRot(this,headYaw);
   }

   @Override
   public void setBodyYaw(float bodyYaw) {
      this.setYBodyRot(this, bodyYaw);
   }

   @Override
   protected Vec32 getRelativePortalPosition(Direction.Axis axisIn, LargestRectangle.RectangleResult shapeIn) {
      return withoutZ(super.getRelativePortalPosition(axisIn, shapeIn));
   }

   public static Vec32 withoutZ(Vec32 vec) {
      return new Vec32(vec.x, vec.y, 0.0D);
   }

   /**
    * Absorption lives in the masked speedMod field. The setter turns negatives into 0.
    */
   public float getAbsorption() {
      return this.getSpeedMod(this);
   }

   public void setAbsorption(float amount) {
      if (amount < 0.0F) {
         amount = 0.0F;
      }

      this.setSpeedMod(this,amount);
   }

   public void onSwimming() {
   }

   public void onStopUsing() {
   }

   protected void markVelocityChanged() {
      this.setOnGround(this,true);
   }

   /** The main arm; mobs and armor stands give it through getMainHandSide. */
   public MainHand getMainArm() {
      return this.getMainHandSide();
   }

   /**
    * Bit 1 of the synced flags is item use and bit 2 selects the off hand. Only the server writes
    * these bits.
    */
   public boolean isUsingItem() {
      return (this.entityData.get(livingFlags).byteValue() & 1) > 0;
   }

   public Hand getUsedItemHand() {
      return (this.entityData.get(livingFlags).byteValue() & 2) > 0 ? Hand.OFF_HAND : Hand.MAIN_HAND;
   }

   /**
    * Use continues only while the held stack can still stack with the active one. The reference is
    * refreshed to the held stack each tick; any other item ends use.
    */
   private void updateActiveItem() {
      if (this.isUsingItem()) {
         if (ItemStack.canStack(this.getItemInHand(this.getUsedItemHand()), this.activeItem)) {
            this.activeItem = this.getItemInHand(this.getUsedItemHand());
            this.tickActiveItem(this.activeItem);
         } else {
            this.clearActiveItem();
         }
      }

   }

   /**
    * Counts down the remaining use ticks. At 0 on the server, use finishes unless the stack
    * reports itself finished.
    */
   protected void tickActiveItem(ItemStack stack) {
      stack.updateUsing(this.level, this, this.getUseTicks());
      if (this.shouldTriggerEatingSound()) {
         this.spawnUseParticles(stack, 5);
      }

      this.setUseItemRemaining(this, this.getUseItemRemaining(this) - 1);
      if (this.getUseItemRemaining(this) == 0 && !this.level.isClientSide && !stack.isUseFinished()) {
         this.onItemUseFinished();
      }

   }

   /**
    * True every 4 ticks once at most duration - 7 ticks remain. For a 32-tick item that is at 25
    * remaining or fewer. Persistent food makes it true on every fourth tick. The bitwise |
    * evaluates both sides.
    */
   private boolean shouldTriggerEatingSound() {
      int i = this.getUseTicks();
      SpawnSettings foodProperties = this.activeItem.getItem().getFoodProperties();
      boolean flag = foodProperties != null && foodProperties.isPersistent();
      flag = flag | i <= this.activeItem.getUseDuration() - 7;
      return flag && i % 4 == 0;
   }

   /**
    * Moves the amount a masked step toward 1 while fall flying and toward 0 otherwise, keeping it
    * within [0, 1].
    */
   private void updateLift() {
      this.setPrevSwimAmount(this,this.getSwimAmount(this));
      if (this.isFallFlying()) {
         this.setSwimAmount(this,Math.min(1.0F, this.getSwimAmount(this) + Float.intBitsToFloat((int) (swimAmountStep ^ 0xf527dd0a4a56cceeL))));
      } else {
         this.setSwimAmount(this,Math.max(0.0F, this.getSwimAmount(this) - Float.intBitsToFloat((int) (swimAmountStep ^ 0xf527dd0a4a56cceeL))));
      }

   }

   /**
    * Sets or clears the masked bits and writes the byte back. Flags 0b011 with bit 2 cleared give
    * 0b001.
    */
   protected void setLivingFlag(int bitMask, boolean state) {
      byte i = this.entityData.get(livingFlags).byteValue();
      if (state) {
         i = (byte)(i | bitMask);
      } else {
         i = (byte)(i & ~bitMask);
      }

      this.entityData.set(livingFlags, i);
   }

   /**
    * Starts only with a non-empty stack and no use already running. Clients set the flags through
    * onSyncedDataUpdated, not here.
    */
   public void startUsingItem(Hand hand) {
      ItemStack itemstack = this.getItemInHand(hand);
      if (!itemstack.isEmpty() && !this.isUsingItem()) {
         this.activeItem = itemstack;
         this.setUseItemRemaining(this,itemstack.getUseDuration());
         if (!this.level.isClientSide) {
            this.setLivingFlag(1, true);
            this.setLivingFlag(2, hand == Hand.OFF_HAND);
         }

      }
   }

   /**
    * On the client, a sleeping position change moves the entity onto the bed. A flag change starts
    * or ends item use locally, so the client's active item follows the server's bits.
    */
   @Override
   public void onSyncedDataUpdated(EntityDataKey<?> key) {
      super.onSyncedDataUpdated(key);
      if (sleepingPos.equals(key)) {
         if (this.level.isClientSide) {
            this.getSleepingPos().ifPresent(this::setSleepingPosition);
         }
      } else if (livingFlags.equals(key) && this.level.isClientSide) {
         if (this.isUsingItem() && this.activeItem.isEmpty()) {
            this.activeItem = this.getItemInHand(this.getUsedItemHand());
            if (!this.activeItem.isEmpty()) {
               this.setUseItemRemaining(this,this.activeItem.getUseDuration());
            }
         } else if (!this.isUsingItem() && !this.activeItem.isEmpty()) {
            this.activeItem = ItemStack.EMPTY;
            this.setUseItemRemaining(this,0);
         }
      }

   }

   /**
    * Copies the new head yaw into the previous head yaw and both body yaws so no rotation is
    * interpolated after the jump.
    */
   @Override
   public void lookAt(EntityAnchor.Anchor anchor, Vec32 target) {
      super.lookAt(anchor, target);
      this.setYHeadRotO(this, this.getYHeadRot(this));
      this.setYBodyRot(this, this.getYHeadRot(this));
      this.setYBodyRotO(this, this.getYBodyRot(this));
   }

   /**
    * Drinking plays a sound with random pitch. Eating spawns the particles and plays the eat sound
    * at a masked volume times 1 or 2.
    */
   protected void spawnUseParticles(ItemStack stack, int particleCount) {
      if (!stack.isEmpty() && this.isUsingItem()) {
         if (stack.getUseAnimation() == UseAnimation.DRINK) {
            this.playSound(this.getDrinkSound(stack), Float.intBitsToFloat((int) (eatSoundVolume ^ 0xd1b7414842766220L)), this.level.random.nextFloat() * Float.intBitsToFloat((int) (drinkPitchVariance ^ 0xd1b7414842766220L)) + Float.intBitsToFloat((int) (drinkPitchBase ^ 0xd1b7414842766220L)));
         }

         if (stack.getUseAnimation() == UseAnimation.EAT) {
            this.spawnItemParticles(stack, particleCount);
            this.playSound(this.getEatSound(stack), Float.intBitsToFloat((int) (eatSoundVolume ^ 0xd1b7414842766220L)) + Float.intBitsToFloat((int) (eatSoundVolume ^ 0xd1b7414842766220L)) * this.random.nextInt(2), (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int) (eatPitchVariance ^ 0xd1b7414842766220L)) + 1.0F);
         }
      }

   }

   /**
    * Each particle's velocity and offset are rotated by pitch and then yaw, so they spread from in
    * front of the eyes wherever the entity looks.
    */
   private void spawnItemParticles(ItemStack stack, int count) {
      for(int i = 0; i < count; ++i) {
         Vec32 vector3d = new Vec32((this.random.nextFloat() - Double.longBitsToDouble(particleSpread ^ 0x3f35775b70284210L)) * Double.longBitsToDouble(particleRadius ^ 0x3f35775b70284210L), Math.random() * Double.longBitsToDouble(particleRadius ^ 0x3f35775b70284210L) + Double.longBitsToDouble(particleRadius ^ 0x3f35775b70284210L), 0.0D);
         vector3d = vector3d.rotateX(-this.getXRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         vector3d = vector3d.rotateY(-this.getYRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         double d0 = -this.random.nextFloat() * Double.longBitsToDouble(particleVelocityY ^ 0x3f35775b70284210L) - Double.longBitsToDouble(particleSpeedX ^ 0x3f35775b70284210L);
         Vec32 vector3d1 = new Vec32((this.random.nextFloat() - Double.longBitsToDouble(particleSpread ^ 0x3f35775b70284210L)) * Double.longBitsToDouble(particleSpeedX ^ 0x3f35775b70284210L), d0, Double.longBitsToDouble(particleVelocityY ^ 0x3f35775b70284210L));
         vector3d1 = vector3d1.rotateX(-this.getXRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         vector3d1 = vector3d1.rotateY(-this.getYRot() * Float.intBitsToFloat((int) (angleScale ^ 0x3f35775b70284210L)));
         vector3d1 = vector3d1.add(this.getX(), this.getEyeY(), this.getZ());
         this.level.addParticle(new TypedArgument(ParticleTypes.ITEM, stack), vector3d1.x, vector3d1.y, vector3d1.z, vector3d.x, vector3d.y + Double.longBitsToDouble(particleHeightOffset ^ 0x3f35775b70284210L), vector3d.z);
      }

   }

   /**
    * If the hand's stack changed since use began, use stops. Otherwise 16 particles are spawned,
    * the item finishes, the hand gets any new result stack, and use is cleared.
    */
   protected void onItemUseFinished() {
      if (!this.level.isClientSide || this.isUsingItem()) {
         Hand hand = this.getUsedItemHand();
         if (!this.activeItem.equals(this.getItemInHand(hand))) {
            this.stopUsingItem();
         } else {
            if (!this.activeItem.isEmpty() && this.isUsingItem()) {
               this.spawnUseParticles(this.activeItem, 16);
               ItemStack itemstack = this.activeItem.finishUsingItem(this.level, this);
               if (itemstack != this.activeItem) {
                  this.setItemInHand(hand, itemstack);
               }

               this.clearActiveItem();
            }

         }
      }
   }

   public ItemStack getActiveItem() {
      return this.activeItem;
   }

   /**
    * Returns the use ticks remaining. getItemUseRemaining returns elapsed ticks instead: with
    * duration 32 and 20 remaining, it gives 12.
    */
   public int getUseTicks() {
      return this.getUseItemRemaining(this);
   }

   public int getItemUseRemaining() {
      return this.isUsingItem() ? this.activeItem.getUseDuration() - this.getUseTicks() : 0;
   }

   /**
    * Releases the item with the remaining ticks, then clears use whether or not the release
    * finished it.
    */
   public void stopUsingItem() {
      if (!this.activeItem.isEmpty()) {
         this.activeItem.releaseUsing(this.level, this, this.getUseTicks());
         if (this.activeItem.isUseFinished()) {
            this.updateActiveItem();
         }
      }

      this.clearActiveItem();
   }

   public void clearActiveItem() {
      if (!this.level.isClientSide) {
         this.setLivingFlag(1, false);
      }

      this.activeItem = ItemStack.EMPTY;
      this.setUseItemRemaining(this,0);
   }

   /**
    * Blocking starts only once 5 ticks of a BLOCK-animation item have passed; before that, hits
    * are not blocked.
    */
   public boolean canBlockDamage() {
      if (this.isUsingItem() && !this.activeItem.isEmpty()) {
         Item item = this.activeItem.getItem();
         return item.getUseAnimation(this.activeItem) != UseAnimation.BLOCK ? false : item.getUseDuration(this.activeItem) - this.getUseItemRemaining(this) >= 5;
      } else {
         return false;
      }
   }

   public boolean isFlying() {
      return this.getSharedFlag(7);
   }

   @Override
   public boolean isFallFlying() {
      return super.isFallFlying() || !this.isFlying() && this.getPose() == Pose.FALL_FLYING;
   }

   public int getFallFlyingTicks() {
      return this.getFallFlyTicks(this);
   }

   /**
    * Searches down from the target for the first solid block and stands on it. From y 70 with
    * solid ground at 67, it lands at 68. A spot without collisions succeeds; otherwise the entity
    * is returned to its old position and false is returned. On success event 46 can be broadcast
    * and mob navigation stops.
    */
   public boolean canRideCheck(double x, double y, double z, boolean b) {
      double oldX = this.getX();
      double oldY = this.getY();
      double oldZ = this.getZ();
      double targetY = y;
      boolean success = false;
      BlockPos blockpos = new BlockPos(x, y, z);
      Level world = this.level;
      if (world.isLoaded(blockpos)) {
         boolean foundFloor = false;

         while(!foundFloor && blockpos.getY() > world.getMinBuildHeight()) {
            BlockPos belowPos = blockpos.below();
            CachedBlockState blockstate = world.getBlockState(belowPos);
            if (blockstate.getMaterial().isSolid()) {
               foundFloor = true;
            } else {
               --targetY;
               blockpos = belowPos;
            }
         }

         if (foundFloor) {
            this.teleportTo(x, targetY, z);
            if (world.noCollision(this) && !world.isCollidingBox(this.getBoundingBox())) {
               success = true;
            }
         }
      }

      if (!success) {
         this.teleportTo(oldX, oldY, oldZ);
         return false;
      } else {
         if (b) {
            world.broadcastEntityEvent(this, (byte)46);
         }

         if (this instanceof Mob) {
            ((MobEntity)this).getNavigation().stop();
         }

         return true;
      }
   }

   public boolean canBeMounted() {
      return true;
   }

   public boolean canRideVehicle() {
      return true;
   }

   public void onBedInteract(BlockPos pos, boolean b) {
   }

   public boolean canUseItem(ItemStack pickedItem) {
      return false;
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      return new SpawnEntityPacket2(this);
   }

   /**
    * SLEEPING uses the fixed sleeping size. Other poses scale the inherited size by
    * getScaleFactor, which returns 1.0 here.
    */
   @Override
   public BoxSize getEyeSizeForPose(Pose PoseIn) {
      return PoseIn == Pose.SLEEPING ? sleepingSize : super.getEyeSizeForPose(PoseIn).scale(this.getScaleFactor());
   }

   public ImmutableList<Pose> getAvailablePoses() {
      return ImmutableList.of(Pose.STANDING);
   }

   /**
    * The box is centered on x and z at the origin with its bottom at y 0.
    */
   public AxisAlignedBox getPoseBoundingBox(Pose PoseIn) {
      BoxSize entitysize = this.getEyeSizeForPose(PoseIn);
      return new AxisAlignedBox(-BoxSize.getWidth(entitysize) / 2.0F, 0.0D, -BoxSize.getWidth(entitysize) / 2.0F, BoxSize.getWidth(entitysize) / 2.0F, BoxSize.getHeight(entitysize), BoxSize.getWidth(entitysize) / 2.0F);
   }

   public Optional<BlockPos> getSleepingPos() {
      return this.entityData.get(sleepingPos);
   }

   public void setSleepingPos(BlockPos pos) {
      this.entityData.set(sleepingPos, Optional.of(pos));
   }

   public void clearSleepingPos() {
      this.entityData.set(sleepingPos, Optional.empty());
   }

   public boolean isSleeping() {
      return this.getSleepingPos().isPresent();
   }

   /**
    * Leaves any vehicle, marks a bed at that position occupied, then sets the pose, the position,
    * the synced sleeping position, zero motion and no physics.
    */
   public void startSleeping(BlockPos pos) {
      if (this.isPassenger()) {
         this.stopRiding();
      }

      CachedBlockState blockstate = this.level.getBlockState(pos);
      if (blockstate.getBlock() instanceof BedBlock2) {
         this.level.setBlock(pos, blockstate.setValue(BedBlock2.OCCUPIED, Boolean.valueOf(true)), 3);
      }

      this.setPose(Pose.SLEEPING);
      this.setSleepingPosition(pos);
      this.setSleepingPos(pos);
      this.setDeltaMovement(Vec32.ZERO);
      this.setNoPhysics(this,true);
   }

   /**
    * x and z use the same masked offset from the block corner; y uses its own.
    */
   private void setSleepingPosition(BlockPos sleepingPosIn) {
      this.setPos(sleepingPosIn.getX() + Double.longBitsToDouble(sleepOffsetX ^ 0xc799b6731d4ddba7L), sleepingPosIn.getY() + Double.longBitsToDouble(sleepOffsetY ^ 0xc799b6731d4ddba7L), sleepingPosIn.getZ() + Double.longBitsToDouble(sleepOffsetX ^ 0xc799b6731d4ddba7L));
   }

   private boolean isBedBlockAtSleep() {
      return this.getSleepingPos().map((pos) -> {
         return this.level.getBlockState(pos).getBlock() instanceof BedBlock2;
      }).orElse(false);
   }

   /**
    * For a loaded bed, it frees the bed and stands the entity at BedBlock2's stand-up position, or
    * above the bed if there is none, facing the bed with pitch 0. Standing pose, physics and the
    * cleared position follow either way.
    */
   public void stopSleeping() {
      this.getSleepingPos().filter(this.level::isLoaded).ifPresent((pos) -> {
         CachedBlockState blockstate = this.level.getBlockState(pos);
         if (blockstate.getBlock() instanceof BedBlock2) {
            this.level.setBlock(pos, blockstate.setValue(BedBlock2.OCCUPIED, Boolean.valueOf(false)), 3);
            Vec32 standPos = BedBlock2.findStandUpPosition(this.getEntityType(), this.level, pos, this.getYRot()).orElseGet(() -> {
               BlockPos blockpos = pos.above();
               return new Vec32(blockpos.getX() + Double.longBitsToDouble(posKey ^ 0xe88b2879cf6ae997L), blockpos.getY() + Double.longBitsToDouble(angleKey ^ 0xe88b2879cf6ae997L), blockpos.getZ() + Double.longBitsToDouble(posKey ^ 0xe88b2879cf6ae997L));
            });
            Vec32 toBed = Vec32.of(pos).subtract(standPos).normalize();
            float yaw = (float)MathHelper.wrapDegrees(MathHelper.atan2(toBed.z, toBed.x) * Double.longBitsToDouble(pitchKey ^ 0xc759ad8e1f96b74dL) - Double.longBitsToDouble(headKey ^ 0xc759ad8e1f96b74dL));
            this.setPos(standPos.x, standPos.y, standPos.z);
            this.setYRot(yaw);
            this.setXRot(0.0F);
         }

      });
      // The position is read while still in the sleeping pose, before switching to standing.
      Vec32 position = this.position();
      this.setPose(Pose.STANDING);
      this.setPos(position.x, position.y, position.z);
      this.setNoPhysics(this, false);
      this.clearSleepingPos();
   }

   @Nullable
   public Direction getBedSpawnLocation() {
      // Null when not sleeping. Otherwise the bed's facing at the sleeping position.
      BlockPos blockpos = this.getSleepingPos().orElse(null);
      return blockpos != null ? BedBlock2.getBedFacing(this.level, blockpos) : null;
   }

   /**
    * Sleeping entities are never immobile here, whatever the inherited check says.
    */
   @Override
   public boolean isImmobile() {
      return !this.isSleeping() && super.isImmobile();
   }

   @Override
   protected float getEyeHeight(Pose PoseIn, BoxSize sizeIn) {
      return PoseIn == Pose.SLEEPING ? Float.intBitsToFloat((int) (sleepingEyeHeight ^ 0xef19e52d2419a3bfL)) : this.getStandingEyeHeight(PoseIn, sizeIn);
   }

   protected float getStandingEyeHeight(Pose PoseIn, BoxSize sizeIn) {
      return super.getEyeHeight(PoseIn, sizeIn);
   }

    public ItemStack getLinkedStack(ItemStack zc) {
        return ItemStack.EMPTY;
    }

    /**
     * Non-edible stacks are returned unchanged. Edible ones fire the event and sound, roll their
     * effects, and shrink by one unless the user is a player with instabuild.
     */
    public ItemStack useStack(Level level, ItemStack zc) {
        if (zc.isEdible()) {
            level.gameEvent(this, GameEvent.CONSUME, getBlockPos());
            level.playSound(null, getX(), getY(), getZ(), getEatSound(zc), SoundSource.NEUTRAL, 1.0F, 1.0F + (level.random.nextFloat() - level.random.nextFloat()) * Float.intBitsToFloat((int) (pitchKey ^ 0x3341c56fc8b2e3a9L)));
            applyFoodEffects(zc, level, this);
            if (!(this instanceof PlayerEntity) || !ItemUtils.isInstabuild(((PlayerEntity) this).getAbilities())) {
                zc.shrink(1);
            }
            emitGameEvent(GameEvent.CONSUME);
        }
        return zc;
    }

    /** Rolls each effect of the consumed food and applies the ones that hit. */
    private void applyFoodEffects(ItemStack zc, Level level, LivingEntity entity) {
        Item item = zc.getItem();
        if (item.isEdible()) {
            for (Pair pair : item.getFoodProperties().getEntries()) {
                if (!level.clientSide && pair.getFirst() != null && level.random.nextFloat() < (Float) pair.getSecond()) {
                    entity.addEffect(new MobEffectInstance((MobEffectInstance) pair.getFirst()));
                }
            }
        }
    }

    /** Maps a slot to the entity event id broadcast for it. */
    private static byte getSlotStatusId(EquipmentSlot slot) {
        switch (slot) {
            case MAINHAND :
                return 47;
            case OFFHAND :
                return 48;
            case HEAD :
                return 49;
            case CHEST :
                return 50;
            case FEET :
                return 52;
            case LEGS :
                return 51;
            default :
                return 47;
        }
    }

    public void broadcastEquipmentChange(EquipmentSlot slot) {
        level.broadcastEntityEvent(this, getSlotStatusId(slot));
    }

    @Override public AxisAlignedBox getLookOrigin() {
        // A WIDE_HELMET widens the look origin box by the same masked amount on all three axes.
        if (getItemBySlot(EquipmentSlot.HEAD).is(Items.WIDE_HELMET)) {
            Float.intBitsToFloat((int) (headKey ^ 0xfb11866ac81b140dL));
            return getBoundingBox()
                    .inflate(Double.longBitsToDouble(posKey ^ 0xfb11866ac81b140dL),
                    Double.longBitsToDouble(posKey ^ 0xfb11866ac81b140dL),
                    Double.longBitsToDouble(posKey ^ 0xfb11866ac81b140dL));
        } else {
            return super.getLookOrigin();
        }
    }

    /**
     * Checked in order: head-wearable or block items with a BaseBlock, then armor items by their
     * own slot, chest-wearables, off-hand items. Everything else goes to the main hand.
     */
    public static EquipmentSlot getEquipmentSlotFor(ItemStack zc) {
        Item item = zc.getItem();

        if (zc.is(Items.HEAD_WEARABLE) || (item instanceof PlaceableBlockItem && ((PlaceableBlockItem) item).getBlock2() instanceof BaseBlock)) {
            return EquipmentSlot.HEAD;
        } else if (item instanceof ArmorItem) {
            return ((ArmorItem) item).getSlot();
        } else if (zc.is(Items.CHEST_WEARABLE)) {
            return EquipmentSlot.CHEST;
        } else {
            return zc.is(Items.OFFHAND_ITEM) ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
        }
    }

    /**
     * Armor slots (other than HEAD) accept only empty stacks or items whose slot matches. Hands
     * and head accept anything.
     */
    private static ItemSource2 getSlotProvider(LivingEntity rw, EquipmentSlot s1) {
        return s1 != EquipmentSlot.HEAD && s1 != EquipmentSlot.MAINHAND && s1 != EquipmentSlot.OFFHAND ? ItemSource2.fromWorldFiltered(rw, s1, (zc) -> {
            return zc.isEmpty() || MobEntity.getEquipmentSlotFor(zc) == s1;
        }) : ItemSource2.fromWorld(rw, s1);
    }

    /**
     * 100 plus an armor index maps to that armor slot, 98 and 99 to the two hands. Anything else
     * is null, which getSlotEntry passes to super.
     */
    private static @Nullable EquipmentSlot slotFromStatus(int index) {
        if (index == 100 + EquipmentSlot.HEAD.getIndex()) {
            return EquipmentSlot.HEAD;
        } else if (index == 100 + EquipmentSlot.CHEST.getIndex()) {
            return EquipmentSlot.CHEST;
        } else if (index == 100 + EquipmentSlot.LEGS.getIndex()) {
            return EquipmentSlot.LEGS;
        } else if (index == 100 + EquipmentSlot.FEET.getIndex()) {
            return EquipmentSlot.FEET;
        } else if (index == 98) {
            return EquipmentSlot.MAINHAND;
        } else {
            return index == 99 ? EquipmentSlot.OFFHAND : null;
        }
    }

    @Override public ItemSource2 getSlotEntry(int index) {
        EquipmentSlot s1 = slotFromStatus(index);

        return s1 != null ? getSlotProvider(this, s1) : super.getSlotEntry(index);
    }

    /**
     * Exempt entities, and any entity wearing a PROTECTIVE_WEARABLES item, return false. Otherwise
     * the inherited answer is used.
     */
    @Override public boolean canDropEquipment() {
        if (isExempt()) return false;
        return !getItemBySlot(EquipmentSlot.HEAD).is(ItemTags.PROTECTIVE_WEARABLES) && !getItemBySlot(EquipmentSlot.CHEST).is(ItemTags.PROTECTIVE_WEARABLES) && !getItemBySlot(EquipmentSlot.LEGS).is(ItemTags.PROTECTIVE_WEARABLES) && !getItemBySlot(EquipmentSlot.FEET).is(ItemTags.PROTECTIVE_WEARABLES) && super.canDropEquipment();
    }

    @Override public boolean hasInvisibleArmor() {
        return !level.isClientSide() && hasEffect(MobEffects.HIGHLIGHT) || super.hasInvisibleArmor();
    }

    /**
     * Angles arrive as integers scaled so that 360 degrees equals a masked divisor, and velocity
     * as integers over another masked divisor. Head yaw seeds the masked body values and their
     * previous copies before id, UUID and position are set.
     */
    public void applySpawnPacket(SpawnEntityPacket2 packet) {
        double d = packet.getX();
        double e = packet.getY();
        double f = packet.getZ();
        float g = packet.getYaw() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L));
        float h = packet.getPitch() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L));

        syncPosition(d, e, f);
        setRotationPitch(this, packet.getHeadYaw() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L)));
        setPrevBodyYaw(this, packet.getHeadYaw() * 360 / Float.intBitsToFloat((int) (angleKey ^ 0xfc44e202ee9f9f1L)));
        setPrevRotationPitch(this, getRotationPitch(this));
        setPrevHeadYaw(this, getPrevBodyYaw(this));
        setId(packet.getEntityId());
        this.setUuid(packet.getUuid());
        this.moveTo(d, e, f, g, h);
        setDeltaMovement(packet.getVelocityX() / Float.intBitsToFloat((int) (velocityKey ^ 0xfc44e202ee9f9f1L)), packet.getVelocityY() / Float.intBitsToFloat((int) (velocityKey ^ 0xfc44e202ee9f9f1L)), packet.getVelocityZ() / Float.intBitsToFloat((int) (velocityKey ^ 0xfc44e202ee9f9f1L)));
    }

    // Accessors for fields stored XOR-masked with the class salt.
    public static boolean isSwimming(LivingEntity rw) { return ((int) (rw.swimming ^ randomSalt) & 1) != 0; }

    public static void setSwimming(LivingEntity rw, boolean flag) {
        rw.swimming = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static boolean isSneaking(LivingEntity rw) { return ((int) (rw.sneaking ^ randomSalt) & 1) != 0; }

    public static void setSneaking(LivingEntity rw, boolean flag) {
        rw.sneaking = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    /**
     * The shared counter for death removal and swing progress, unmasked.
     */
    public static int getDeathTime(LivingEntity rw) { return (int) (rw.deathTime2 ^ randomSalt); }
    public int getDeathTime() { return getDeathTime(this); }

    public static void setDeathTime(LivingEntity rw, int value) { rw.deathTime2 = (int) (value ^ randomSalt); }

    /**
     * The shared counter for hurt animation and arrow removal, unmasked.
     */
    public static int getHurtTime(LivingEntity rw) { return (int) (rw.hurtTime2 ^ randomSalt); }

    public static void setHurtTime(LivingEntity rw, int value) { rw.hurtTime2 = (int) (value ^ randomSalt); }

    public static int getLastHurtTime(LivingEntity rw) { return (int) (rw.lastHurtTime ^ randomSalt); }

    public static void setLastHurtTime(LivingEntity rw, int value) { rw.lastHurtTime = (int) (value ^ randomSalt); }

    public static int getAge(LivingEntity rw) { return (int) (rw.age ^ randomSalt); }

    public static void setAge(LivingEntity rw, int value) { rw.age = (int) (value ^ randomSalt); }

    public static int getInvulnerableTime(LivingEntity rw) { return (int) (rw.invulnerableTime ^ randomSalt); }

    public static void setInvulnerableTime(LivingEntity rw, int value) { rw.invulnerableTime = (int) (value ^ randomSalt); }

    public static float getWalkSpeed(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.walkSpeed) ^ randomSalt)); }

    public static void setWalkSpeed(LivingEntity rw, float value) { rw.walkSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getArrowCount(LivingEntity rw) { return (int) (rw.arrowCount ^ randomSalt); }

    public static void setArrowCount(LivingEntity rw, int value) { rw.arrowCount = (int) (value ^ randomSalt); }

    public static float getBodyYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.bodyYaw) ^ randomSalt)); }

    public static void setBodyYaw(LivingEntity rw, float value) { rw.bodyYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getHeadYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.headYaw) ^ randomSalt)); }

    public static void setHeadYaw(LivingEntity rw, float value) { rw.headYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    /**
     * Reads the masked hurtTime field, not hurtTime2.
     */
    public static int getXpReward(LivingEntity rw) { return (int) (rw.hurtTime ^ randomSalt); }

    public static void setXpReward(LivingEntity rw, int value) { rw.hurtTime = (int) (value ^ randomSalt); }

    /**
     * Reads and writes the masked absorptionAmount field. pushAway uses it to keep last tick's
     * swing amount.
     */
    public static float getLimbSwing(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.absorptionAmount) ^ randomSalt)); }

    public static void setLimbSwing(LivingEntity rw, float value) { rw.absorptionAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getLimbSwingAmount(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.limbSwingAmount) ^ randomSalt)); }

    public static void setLimbSwingAmount(LivingEntity rw, float value) { rw.limbSwingAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getSwingProgress(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.swingProgress) ^ randomSalt)); }

    public static void setSwingProgress(LivingEntity rw, float value) { rw.swingProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    /**
     * Reads the id the constructor stored masked.
     */
    public static int getEntityId(LivingEntity rw) { return (int) (rw.entityId ^ randomSalt); }

    /**
     * Reads the masked randomScale field that the constructor fills.
     */
    public static float getWidth(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.randomScale) ^ randomSalt)); }

    public static float getHeight(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.height) ^ randomSalt)); }

    public static float getRotationPitch(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.rotationPitch) ^ randomSalt)); }

    public static void setRotationPitch(LivingEntity rw, float value) { rw.rotationPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevRotationPitch(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevRotationPitch) ^ randomSalt)); }

    public static void setPrevRotationPitch(LivingEntity rw, float value) { rw.prevRotationPitch = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevBodyYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevBodyYaw) ^ randomSalt)); }

    public static void setPrevBodyYaw(LivingEntity rw, float value) { rw.prevBodyYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevHeadYaw(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevHeadYaw) ^ randomSalt)); }

    public static void setPrevHeadYaw(LivingEntity rw, float value) { rw.prevHeadYaw = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    /**
     * The masked field that getMoveSpeedFactor returns as the off-ground speed.
     */
    public static float getAttackCooldown(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.attackCooldown) ^ randomSalt)); }

    public static void setAttackCooldown(LivingEntity rw, float value) { rw.attackCooldown = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    /**
     * The integer counter that hurt sets to 100 on player hits. dropDeathLoot, dropExperience and
     * baseTick read it.
     */
    public static int getAbsorptionAmount(LivingEntity rw) { return (int) (rw.absorptionAmount2 ^ randomSalt); }

    public static void setAbsorptionAmount(LivingEntity rw, int value) { rw.absorptionAmount2 = (int) (value ^ randomSalt); }

    /**
     * Different from the instance isUsingItem, which reads synced flag bit 1. This masked bit is
     * the guard die sets.
     */
    public static boolean isUsingItem(LivingEntity rw) { return ((int) (rw.usingItem ^ randomSalt) & 1) != 0; }

    public static void setUsingItem(LivingEntity rw, boolean flag) {
        rw.usingItem = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static int getUseTicks(LivingEntity rw) { return (int) (rw.useTicks ^ randomSalt); }

    public static void setUseTicks(LivingEntity rw, int value) { rw.useTicks = (int) (value ^ randomSalt); }

    /**
     * This masked field is separate from the fall distance Entity2.getFallDistance returns. tick
     * uses it to keep the previous jump ticks value.
     */
    public static float getFallDistance(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.fallDistance) ^ randomSalt)); }

    public static void setFallDistance(LivingEntity rw, float value) { rw.fallDistance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getJumpTicks(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.jumpTicks) ^ randomSalt)); }

    public static void setJumpTicks(LivingEntity rw, float value) { rw.jumpTicks = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getJumpBoost(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.jumpBoost) ^ randomSalt)); }

    public static void setJumpBoost(LivingEntity rw, float value) { rw.jumpBoost = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getMovementSpeedTick(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.movementSpeedTick) ^ randomSalt)); }

    public static void setMovementSpeedTick(LivingEntity rw, float value) { rw.movementSpeedTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getFlyingSpeed(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.flyingSpeed) ^ randomSalt)); }

    public static void setFlyingSpeed(LivingEntity rw, float value) { rw.flyingSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getHurtDirection(LivingEntity rw) { return (int) (rw.hurtDirection ^ randomSalt); }

    public static void setHurtDirection(LivingEntity rw, int value) { rw.hurtDirection = (int) (value ^ randomSalt); }

    public static float getLastDamage(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.lastDamage) ^ randomSalt)); }

    public static void setLastDamage(LivingEntity rw, float value) { rw.lastDamage = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static boolean isDead(LivingEntity rw) { return ((int) (rw.dead ^ randomSalt) & 1) != 0; }

    public static void setDead(LivingEntity rw, boolean flag) {
        rw.dead = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static float getScale(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.scale) ^ randomSalt)); }

    public static void setScale(LivingEntity rw, float value) { rw.scale = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getPrevSwing(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.prevSwing) ^ randomSalt)); }

    public static void setPrevSwing(LivingEntity rw, float value) { rw.prevSwing = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getSwingTick(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.swingTick) ^ randomSalt)); }

    public static void setSwingTick(LivingEntity rw, float value) { rw.swingTick = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getTickCount(LivingEntity rw) { return (int) (rw.tickCount ^ randomSalt); }

    public static void setTickCount(LivingEntity rw, int value) { rw.tickCount = (int) (value ^ randomSalt); }

    public static double getX(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.x) ^ randomSalt); }

    public static void setX(LivingEntity rw, double value) { rw.x = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getY(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.y) ^ randomSalt); }

    public static void setY(LivingEntity rw, double value) { rw.y = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getZ(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.z) ^ randomSalt); }

    public static void setZ(LivingEntity rw, double value) { rw.z = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getLastX(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.lastX) ^ randomSalt); }

    public static void setLastX(LivingEntity rw, double value) { rw.lastX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getLastY(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.lastY) ^ randomSalt); }

    public static void setLastY(LivingEntity rw, double value) { rw.lastY = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static double getLastZ(LivingEntity rw) { return Double.longBitsToDouble(Double.doubleToRawLongBits(rw.lastZ) ^ randomSalt); }

    public static void setLastZ(LivingEntity rw, double value) { rw.lastZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ randomSalt); }

    public static int getCombatTime(LivingEntity rw) { return (int) (rw.combatTime ^ randomSalt); }

    public static void setCombatTime(LivingEntity rw, int value) { rw.combatTime = (int) (value ^ randomSalt); }

    /**
     * Reads bit 0 of the masked lastHurtTimestamp field.
     */
    public static boolean isOnGround(LivingEntity rw) { return ((int) (rw.lastHurtTimestamp ^ randomSalt) & 1) != 0; }

    public static void setOnGround(LivingEntity rw, boolean flag) {
        rw.lastHurtTimestamp = (int) ((long) (flag ? 1 : 0) ^ randomSalt);
    }

    public static int getStuckArrows(LivingEntity rw) { return (int) (rw.stuckArrows ^ randomSalt); }

    public static void setStuckArrows(LivingEntity rw, int value) { rw.stuckArrows = (int) (value ^ randomSalt); }

    /**
     * Reads the masked deathTime field, not the deathTime2 field that getDeathTime reads.
     */
    public static int getSleepTime(LivingEntity rw) { return (int) (rw.deathTime ^ randomSalt); }

    public static void setSleepTime(LivingEntity rw, int value) { rw.deathTime = (int) (value ^ randomSalt); }

    /**
     * Backs getMoveSpeed and setMoveSpeed.
     */
    public static float getPrevLimbSwing(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.lastDamage2) ^ randomSalt)); }

    public static void setPrevLimbSwing(LivingEntity rw, float value) { rw.lastDamage2 = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getLastHurtBy(LivingEntity rw) { return (int) (rw.lastHurtBy ^ randomSalt); }

    public static void setLastHurtBy(LivingEntity rw, int value) { rw.lastHurtBy = (int) (value ^ randomSalt); }

    /**
     * Backs getAbsorption and setAbsorption.
     */
    public static float getSpeedMod(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.speedMod) ^ randomSalt)); }

    public static void setSpeedMod(LivingEntity rw, float value) { rw.speedMod = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static int getRevengeTime(LivingEntity rw) { return (int) (rw.revengeTime ^ randomSalt); }

    public static void setRevengeTime(LivingEntity rw, int value) { rw.revengeTime = (int) (value ^ randomSalt); }

    public static int getLastDeath(LivingEntity rw) { return (int) (rw.lastDeath ^ randomSalt); }

    public static void setLastDeath(LivingEntity rw, int value) { rw.lastDeath = (int) (value ^ randomSalt); }

    /**
     * Masks the whole long, so all 64 bits of the salt are used here.
     */
    public static long getUuidBits(LivingEntity rw) { return rw.uuidBits ^ randomSalt; }

    public static void setUuidBits(LivingEntity rw, long value) { rw.uuidBits = value ^ randomSalt; }

    /**
     * The collision countdown used by tickLiving and collideWithEntitiesAlong.
     */
    public static int getExperience(LivingEntity rw) { return (int) (rw.experience ^ randomSalt); }

    public static void setExperience(LivingEntity rw, int value) { rw.experience = (int) (value ^ randomSalt); }

    public static float getEyeHeight(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.eyeHeight) ^ randomSalt)); }

    public static void setEyeHeight(LivingEntity rw, float value) { rw.eyeHeight = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

    public static float getScaleFactor(LivingEntity rw) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(rw.scaleFactor) ^ randomSalt)); }

    public static void setScaleFactor(LivingEntity rw, float value) { rw.scaleFactor = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ randomSalt)); }

   protected static final Logger LOGGER = LogManager.getLogger();
   /**
    * Unmasked fields read and written directly by the plain static accessors below.
    */
   protected boolean sprintingFlag;
   protected int lastHurtByPlayerTime;
   protected int lastHurtByMobTimestamp;
   protected boolean sneakingFlag;
   protected boolean effectsDirty;
   protected long lastDamageStamp;
   protected int hurtDuration;
   protected int lerpSteps;
   protected double lerpX;
   protected double lerpY;
   protected double lerpZ;
   protected float lerpYRot;
   protected float lerpXRot;
   protected int lerpHeadSteps;
   protected float lerpYHeadRot;
   protected boolean jumpingState;
   protected int fallFlyTicks;
   protected float runAmount;
   protected float attackAnim;
   protected float attackAnimO;
   protected int useItemRemaining;
   protected float swimAmount;
   protected boolean undead;
   protected float xxa;
   protected float zza;
   protected boolean spawning;
   protected boolean wet;
   protected float strafeInput;
   protected float forwardInput;
   protected float yBodyRotO;
   protected float headRotation;
   protected float forwardSpeed;
   protected int blockX;
   protected int blockZ;
   protected boolean deadState;
   protected float bodyRotO;
   protected float bodyRot;
   protected float headRotO;
   protected float bodyRotation;
   protected boolean swinging;
   protected float limbSwingAmount1;
   protected float maxHealthBound;
   protected float stepValue;
   protected float speedValue;
   protected int armorValue;
   protected int lastAttackedTimestamp;
   protected int tickCounter;
   protected float yHeadRotO;
   protected int deathScore;
   protected float speedFactorFlag;
   protected float prevStepValue;
   protected float prevRunAmount;
   protected float prevSwimAmount;
   protected long lastDamageTime;

   public static void setSprintingFlag(LivingEntity entity, boolean value) {
      entity.sprintingFlag = value;
   }

   public static int getLastHurtByPlayerTime(LivingEntity entity) {
      return entity.lastHurtByPlayerTime;
   }

   public static int getLastHurtByMobTimestamp(LivingEntity entity) {
      return entity.lastHurtByMobTimestamp;
   }

   public static void setLastHurtByPlayerTime(LivingEntity entity, int value) {
      entity.lastHurtByPlayerTime = value;
   }

   public static void setLastHurtByMobTimestamp(LivingEntity entity, int value) {
      entity.lastHurtByMobTimestamp = value;
   }

   public static void setLastAttackedTimestamp(LivingEntity entity, int value) {
      entity.lastAttackedTimestamp = value;
   }

   public static void setTickCounter(LivingEntity entity, int value) {
      entity.tickCounter = value;
   }

   public static boolean isSneakingFlag(LivingEntity entity) {
      return entity.sneakingFlag;
   }

   public static boolean isEffectsDirty(LivingEntity entity) {
      return entity.effectsDirty;
   }

   public static void setEffectsDirty(LivingEntity entity, boolean value) {
      entity.effectsDirty = value;
   }

   /**
    * Game time of the last recorded damage, used by getLastDamageSource for expiry.
    */
   public static long getLastDamageStamp(LivingEntity entity) {
      return entity.lastDamageStamp;
   }

   public void awardKillScore(Entity2 killed, int score, DamageContext source) {
   }

   public static void setHurtDuration(LivingEntity entity, int value) {
      entity.hurtDuration = value;
   }

   /**
    * lerpSteps is the number of ticks left to reach the lerp target. tickLiving divides the
    * remaining distance by it and lowers it by 1.
    */
   public static void setLerpSteps(LivingEntity entity, int value) {
      entity.lerpSteps = value;
   }

   public static int getLerpSteps(LivingEntity entity) {
      return entity.lerpSteps;
   }

   public static double getLerpX(LivingEntity entity) {
      return entity.lerpX;
   }

   public static double getLerpY(LivingEntity entity) {
      return entity.lerpY;
   }

   public static double getLerpZ(LivingEntity entity) {
      return entity.lerpZ;
   }

   public static float getLerpYRot(LivingEntity entity) {
      return entity.lerpYRot;
   }

   public static float getLerpXRot(LivingEntity entity) {
      return entity.lerpXRot;
   }

   public static int getLerpHeadSteps(LivingEntity entity) {
      return entity.lerpHeadSteps;
   }

   public static float getYHeadRot(LivingEntity entity) {
      return entity.yHeadRot;
   }

   public static float getLerpYHeadRot(LivingEntity entity) {
      return entity.lerpYHeadRot;
   }

   public static void setYHeadRot(LivingEntity entity, float value) {
      entity.yHeadRot = value;
   }

   public static void setJumpingState(LivingEntity entity, boolean value) {
      entity.jumpingState = value;
   }

   public static boolean isJumpingState(LivingEntity entity) {
      return entity.jumpingState;
   }

   public static boolean isSprinting(LivingEntity entity) {
      return entity.sprinting;
   }

   public static int getFallFlyTicks(LivingEntity entity) {
      return entity.fallFlyTicks;
   }

   public static boolean isInWater(LivingEntity entity) {
      return entity.inWater;
   }

   public static float getRunAmount(LivingEntity entity) {
      return entity.runAmount;
   }

   public static void setRunAmount(LivingEntity entity, float value) {
      entity.runAmount = value;
   }

   public static void setLerpX(LivingEntity entity, double value) {
      entity.lerpX = value;
   }

   public static void setLerpY(LivingEntity entity, double value) {
      entity.lerpY = value;
   }

   public static void setLerpZ(LivingEntity entity, double value) {
      entity.lerpZ = value;
   }

   public static void setLerpYRot(LivingEntity entity, double value) {
      entity.lerpYRot = (float) value;
   }

   public static void setLerpXRot(LivingEntity entity, double value) {
      entity.lerpXRot = (float) value;
   }

   public static void setLerpYHeadRot(LivingEntity entity, double value) {
      entity.lerpYHeadRot = (float) value;
   }

   public static void setLerpHeadSteps(LivingEntity entity, int value) {
      entity.lerpHeadSteps = value;
   }

   public static float getAttackAnim(LivingEntity entity) {
      return entity.attackAnim;
   }

   public static float getAttackAnimO(LivingEntity entity) {
      return entity.attackAnimO;
   }

   public static void setSilent(LivingEntity entity, boolean value) {
      entity.silent = value;
   }

   public static void setYBodyRot(LivingEntity entity, float value) {
      entity.yBodyRot = value;
   }

   public static int getUseItemRemaining(LivingEntity entity) {
      return entity.useItemRemaining;
   }

   public static float getSwimAmount(LivingEntity entity) {
      return entity.swimAmount;
   }

   public static void setUseItemRemaining(LivingEntity entity, int value) {
      entity.useItemRemaining = value;
   }

   public static float getYBodyRot(LivingEntity entity) {
      return entity.yBodyRot;
   }

   public static void setNoPhysics(LivingEntity entity, boolean value) {
      entity.noPhysics = value;
   }

   public boolean isUndead() {
      return this.undead;
   }

   public static void setXxa(LivingEntity entity, float value) {
      entity.xxa = value;
   }

   public static void setZza(LivingEntity entity, float value) {
      entity.zza = value;
   }

   public static boolean isSpawning(LivingEntity entity) {
      return entity.spawning;
   }

   public boolean isWet() {
      return this.wet;
   }

   /** Shows this entity taking the item entity (count items); nothing is shown here. */
   public void onItemPickup(Entity2 item, int count) {
   }

   public Brain<?> getBrainCache() {
      return this.brain;
   }

   public static float getStrafeInput(LivingEntity entity) {
      return entity.strafeInput;
   }

   public static float getForwardInput(LivingEntity entity) {
      return entity.forwardInput;
   }

   public AxisAlignedBox getLocalBoundsForPose(Pose value) {
      return this.getEyeSizeForPose(value).boundingBoxAt(0.0D, 0.0D, 0.0D);
   }

   public static void setYBodyRotO(LivingEntity entity, float value) {
      entity.yBodyRotO = value;
   }

   public static void setYHeadRotO(LivingEntity entity, float value) {
      entity.yHeadRotO = value;
   }

   public static void setHeadRotation(LivingEntity entity, float value) {
      entity.headRotation = value;
   }

   public static void setForwardSpeed(LivingEntity entity, float value) {
      entity.forwardSpeed = value;
   }

   public static void setDeadState(LivingEntity entity, boolean value) {
      entity.deadState = value;
   }

   public int getLastHurtByMobTimestamp() {
      return this.lastHurtByMobTimestamp;
   }

   public static void setBodyRotO(LivingEntity entity, float value) {
      entity.bodyRotO = value;
   }

   public static void setBodyRot(LivingEntity entity, float value) {
      entity.bodyRot = value;
   }

   public static void setHeadRotO(LivingEntity entity, float value) {
      entity.headRotO = value;
   }

   public static void setBodyRotation(LivingEntity entity, float value) {
      entity.bodyRotation = value;
   }

   public static boolean isSwinging(LivingEntity entity) {
      return entity.swinging;
   }

   public static void setLimbSwingAmount1(LivingEntity entity, float value) {
      entity.limbSwingAmount1 = value;
   }

   public boolean canHaveUpsideDownName() {
      return false;
   }

   public ItemStack fallbackStack(ItemStack value) {
      return ItemStack.EMPTY;
   }

   public Vec32 getUpVector(float value) {
      return Vec32.ZERO;
   }

   public boolean isAlliedTo(Entity2 value) {
      return false;
   }

   public LivingEntity getTarget() {
      return this.target;
   }

   public ItemStack getOffhandItem() {
      return this.getItemInHand(Hand.OFF_HAND);
   }

   /** Whether this entity may attack the target under the given targeting conditions. */
   public boolean canAttack(LivingEntity target, TargetSelector conditions) {
      return conditions.test(this, target);
   }

   /** Adds an effect, naming the entity it came from (the source is not kept). */
   public boolean addEffect(MobEffectInstance effect, @Nullable Entity2 source) {
      return this.addEffect(effect);
   }

   /** Told that this entity picked up an item entity of the given count (players count it in stats). */
   public void take(Entity2 entity, int count) {
      this.sendPickup(entity, count);
   }

   public void broadcastBreakEvent(Hand hand) {
      this.broadcastEquipmentChange(hand == Hand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
   }

   /**
    * Upper bound for clampHealth.
    */
   public static float getMaxHealthBound(LivingEntity entity) {
      return entity.maxHealthBound;
   }

   public static float getStepValue(LivingEntity entity) {
      return entity.stepValue;
   }

   public static float getSpeedValue(LivingEntity entity) {
      return entity.speedValue;
   }

   public static int getArmorValue(LivingEntity entity) {
      return entity.armorValue;
   }

   public static int getLastAttackedTimestamp(LivingEntity entity) {
      return entity.lastAttackedTimestamp;
   }

   public static int getTickCounter(LivingEntity entity) {
      return entity.tickCounter;
   }

   public static float getYHeadRotO(LivingEntity entity) {
      return entity.yHeadRotO;
   }

   public static int getDeathScore(LivingEntity entity) {
      return entity.deathScore;
   }

   public static void setSpeedFactorFlag(LivingEntity entity, float value) {
      entity.speedFactorFlag = value;
   }

   public static void setPrevStepValue(LivingEntity entity, float value) {
      entity.prevStepValue = value;
   }

   public static void setSpeedValue(LivingEntity entity, float value) {
      entity.speedValue = value;
   }

   public static void setArmorValue(LivingEntity entity, int value) {
      entity.armorValue = value;
   }

   public static void setPrevRunAmount(LivingEntity entity, float value) {
      entity.prevRunAmount = value;
   }

   public static void setPrevSwimAmount(LivingEntity entity, float value) {
      entity.prevSwimAmount = value;
   }

   public static void setSwimAmount(LivingEntity entity, float value) {
      entity.swimAmount = value;
   }

   public static void setLastDamageStamp(LivingEntity entity, long value) {
      entity.lastDamageStamp = value;
   }

   public static void setLastDamageTime(LivingEntity entity, long value) {
      entity.lastDamageTime = value;
   }

   /** Whether this entity may attack entities of that type: any type unless a mob says otherwise. */
   public boolean isEntityTypeAllowed(EntityType<?> entityType) {
      return true;
   }

   public int getMaxFallDistance() {
      return 0;
   }

   public Iterable<ItemStack> getHandSlots() {
      return new ArrayList<>();
   }

   public boolean canBlockItem(ItemStack stack) {
      return false;
   }

   public InteractionResult interactWithEntity(PlayerEntity player, Hand hand) {
      return InteractionResult.PASS;
   }

   public MainHand getMainHandSide() {
      return MainHand.RIGHT;
   }

   protected void tickDescent(Tag3<NatureFeature> tag) {
   }

   protected void dropEquipment() {
   }

   public ItemStack getPickedResult() {
      return ItemStack.EMPTY;
   }

   /**
    * Forwards to the instance setter, so negatives still become 0.
    */
   public static void setAbsorption(LivingEntity entity, float value) {
      entity.setAbsorption(value);
   }

   public boolean isDead() {
      return isDead(this);
   }

   /** The scale of the entity's size for its pose: full size (the masked scaleFactor field, 0 from the start, is not a size). */
   public float getScaleFactor() {
      return 1.0F;
   }

   protected void pushEntities() {
      this.pickUpNearbyItems();
   }

   public void killStand() {
   }

   public void thunderHit(ServerLevel level, LightningCloud lightning) {
   }

   public Vec32 getLightProbePosition(float partialTicks) {
      return this.getEyePosition(partialTicks);
   }

   public float getAbsorptionAmount() {
      return getAbsorptionAmount(this);
   }

   public int getArmorValue() {
      return getArmorValue(this);
   }

   public static void setJumping(LivingEntity entity, boolean value) {
      entity.setJumping(value);
   }

   public boolean isHolding(Item value) {
      return this.getMainHandItem().getItem() == value || this.getOffhandItem().getItem() == value;
   }

   /**
    * Returns the current health, which clampHealth uses as its lower bound.
    */
   public static float clampToHealthRange(LivingEntity entity) {
      return entity.getHealth();
   }

   /** The worn armor (mobs, armor stands and players return their armor slots from getHandAndArmorItems). */
   public Iterable<ItemStack> getArmorItems() {
      return this.getHandAndArmorItems();
   }

   public BlockPos getBlockPosOnGround() {
      return this.blockPosition().below();
   }

   public Hand getActiveHand() {
      return this.activeHand;
   }

   public ImmutableList<Pose> getDismountPoses() {
      return ImmutableList.of(Pose.STANDING);
   }

   public static float getBodyRotation(LivingEntity entity) {
      return entity.bodyRotation;
   }
}
