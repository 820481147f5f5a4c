package app.core;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Abstract base for entities with health, effects, equipment and movement state. Besides the
 * instance state it keeps a long run of public static volatile long values. Every one of those
 * except offsetLast starts at zero and keeps that value until something assigns it.
 */
public abstract class LivingEntity extends Entity {
   private static final UUID SPRINTING_SPEED_MODIFIER_ID;
   private static final UUID SECOND_MODIFIER_UUID;
   private static final UUID THIRD_MODIFIER_UUID;
   private static final AttributeModifier SPRINTING_SPEED_MODIFIER;
   /**
    * FLAG_A and FLAG_B are single distinct bits (2 and 4), so they can be OR-ed together without
    * overlap. For example, 2 | 4 = 6, and each bit can be tested on its own with a mask.
    */
   public static final int FLAG_A = 2;
   public static final int FLAG_B = 4;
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
    * FLAG_C, FLAG_D and FLAG_E are the bits 1, 2 and 4, so any combination fits in the low three
    * bits of a byte. For example, FLAG_C | FLAG_E = 5. These share bit values with FLAG_A and
    * FLAG_B, so bits from the two groups must never be mixed in one value, or they become
    * indistinguishable.
    */
   protected static final int FLAG_C = 1;
   protected static final int FLAG_D = 2;
   protected static final int FLAG_E = 4;
   protected static final EntityDataKey<Byte> livingFlags;
   private static final EntityDataKey<Float> HEALTH;
   private static final EntityDataKey<Integer> POTION_COLOR;
   private static final EntityDataKey<Boolean> POTION_AMBIENT;
   private static final EntityDataKey<Integer> arrowCount2;
   private static final EntityDataKey<Integer> arrowCountData;
   private static final EntityDataKey<Optional<BlockPos>> sleepingPos;
   protected static final float standingEyeHeight = 1.74F;
   protected static final BoxSize sleepingSize;
   public static final float fallDistanceScale = 0.5F;
   /**
    * These are final references, so each entity keeps the same map and lists for its whole life.
    * Their contents can still change, so code should mutate them in place rather than expect a
    * replacement.
    */
   private final AttributeMap attributes;
   private final CombatTracker combatTracker;
   private final Map<MobEffect, MobEffectInstance> activeEffects;
   private final DefaultedList<ItemStack> handItems;
   private final DefaultedList<ItemStack> armorItems;
   public int swimming;
   private int sneaking;
   public Hand activeHand;
   public int deathTime2;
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
    * Being final, maxAir, randomScale and height are fixed once per instance and cannot be
    * reassigned later.
    */
   public final int maxAir;
   public final float randomScale;
   public final float height;
   public float rotationPitch;
   public float prevRotationPitch;
   public float prevBodyYaw;
   public float prevHeadYaw;
   public float attackCooldown;
   /**
    * May be null, so every read has to check before dereferencing.
    */
   @Nullable
   protected Player lastHurtByMob;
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
   /**
    * May be null, like lastHurtByMob, and has to be checked before use.
    */
   @Nullable
   private LivingEntity lastHurtByLiving;
   private int stuckArrows;
   private LivingEntity lastAttackedEntity;
   private int deathTime;
   private float lastDamage2;
   private int lastHurtBy;
   private float speedMod;
   protected ItemStack activeItem;
   protected int revengeTime;
   protected int lastDeath;
   private BlockPos lastSleepingPos;
   private Optional<BlockPos> sleepingPos2;
   /**
    * May be null, so callers must check it before reading anything from it.
    */
   @Nullable
   private DamageContext lastDamageSource;
   private long uuidBits;
   protected int experience;
   private float eyeHeight;
   // zero float whose bits are masked with the class salt
   private float scaleFactor = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ LivingEntity.randomSalt));
   protected Brain<?> brain;
   /**
    * The int cast where scaleFactor is initialised keeps only the low 32 bits of this salt, so the
    * upper 32 bits never reach that field. Because randomSalt is static, it is fixed before any
    * instance field initialiser runs, even though it is declared below scaleFactor. Anything that
    * decodes scaleFactor has to XOR with the same low 32 bits, then convert back with
    * Float.intBitsToFloat. Reading the field directly as a number gives an arbitrary float,
    * possibly NaN, not the stored zero.
    */
   private static final long randomSalt;
   /**
    * All of these are volatile, so each 64-bit write is seen whole by other threads, which plain
    * long fields do not promise. Volatile does not make read-modify-write sequences atomic,
    * though: two threads doing x = x + 1 can still lose an update. Several names here describe
    * speeds, scales and thresholds, but the type is long, so a fractional value cannot be held
    * directly. Anyone reading or writing them has to use the same encoding the rest of the program
    * expects.
    */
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
   /**
    * This is the only field in this block with a non-zero initial value. It is set as part of
    * class initialisation, before any other code can read it.
    */
   public static volatile long offsetLast = -2171359136975471855L;
}
