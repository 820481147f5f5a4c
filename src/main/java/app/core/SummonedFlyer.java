/*
 * Defines a flying hostile mob that ignores gravity, roams around an optional bounds position,
 * charges at its anger target and can take over its owner's target. Its goals choose destinations
 * through setWantedPosition on the installed FlyMoveControl, which turns them into velocity
 * changes each tick. tick counts down an optional life timer; once that timer runs out, the mob
 * takes 1 damage every 20 ticks. The bounds position and life ticks are saved to and loaded from
 * NBT. The life state is held in int fields masked with a random per-run key, so it must be read
 * and written only through the static helpers at the end.
 */
package app.core;

import java.util.EnumSet;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class SummonedFlyer extends HostileMonster {
    public static final float SCALE = 45.836624F;
    /**
     * Set once in the static initializer by flooring a float decoded from TICK_SEED; isFlapping
     * divides the tick count by it.
     */
    public static final int TICK_INTERVAL;
    /**
     * Synced byte of bit flags, registered in the static initializer and given 0 in
     * defineSynchedData; FLAG_CHARGING is its only bit used here.
     */
    protected static final EntityDataKey<Byte> FLAGS;
    private static final int FLAG_CHARGING = 1;
    @Nullable
    public MobEntity owner;
    @Nullable
    private BlockPos boundsBox;

    public SummonedFlyer(EntityType<? extends SummonedFlyer> entityType, Level world) {
        super(entityType, world);
        // This field has no initializer, and a raw 0 would decode to the key's low bit, which is
        // random; storing masked 0 makes hasLimitedLife start false.
        this.encodedLimitedLifeFlags = (int) (0 ^ XOR_KEY);
        // Goals call setWantedPosition on this controller, so every flight target ends up in
        // FlyMoveControl.tick.
        this.moveControl = new FlyMoveControl(this);
        MobEntity.setHurtTime(this, 3);
    }

    @Override
    public boolean isFlapping() {
        return Entity2.getTickCount(this) % TICK_INTERVAL == 0;
    }

    @Override
    public void move(TargetType world, Vec32 playerVec32d) {
        super.move(world, playerVec32d);
        checkInsideBlocks();
    }

    @Override
    public void tick() {
        // Physics is switched off only for the duration of super.tick and switched back on
        // straight after.
        Entity2.setNoPhysics(this, true);
        super.tick();
        Entity2.setNoPhysics(this, false);
        this.setNoGravity(true);

        // Example: with 2 life ticks left, the next tick leaves 1 and the following one 0; at 0
        // the timer is reset to 20 and 1.0 damage is dealt, so an expired mob is hurt again every
        // 20 ticks.
        if (hasLimitedLife(this)) {
            int ticks = getLifeTicks(this) - 1;
            setLifeTicksOf(this, ticks);
            if (ticks <= 0) {
                setLifeTicksOf(this, 20);
                hurt(DamageContext.c, 1.0F);
            }
        }
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new RandomJumpGoal(this));
        this.goalSelector.addGoal(4, new ChargeGoal());
        this.goalSelector.addGoal(8, new RandomFlyGoal());
        // Each range comes from a masked static long: XORed with a key, and its low 32 bits are
        // read as float bits.
        this.goalSelector.addGoal(9, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (playerSearchRange ^ 0xccfbd9f866fa3cd0L)), 1.0F));
        this.goalSelector.addGoal(10, new ChaseGoal(this, MobEntity.class, Float.intBitsToFloat((int) (ownerSearchRange ^ 0xccfbd9f866fa3cd0L))));
        // Target sources in order: raiders, the owner's target (FindTargetGoal), then the nearest
        // player.
        this.targetSelector.addGoal(1, new TargetingGoal(this, Raider.class).setTargetClasses());
        this.targetSelector.addGoal(2, new FindTargetGoal(this));
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, PlayerEntity.class, true));
    }

    /**
     * Max health and flying speed are decoded as double bits from the masked statics set in the
     * static initializer.
     */
    public static AttributeSupplier.AttributeSupplierBuilder createVexAttributes() {
        return HostileMonster.createAttributes()
                .add(Attributes.l, Double.longBitsToDouble(MAX_HEALTH ^ 0x10660546eb5b0fcL))
                .add(Attributes.j, Double.longBitsToDouble(FLYING_SPEED ^ 0x10660546eb5b0fcL));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Starting at 0 means the mob is not charging when it spawns.
        this.entityData.define(FLAGS, (byte) 0);
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);

        // Only BoundX is checked; addAdditionalSaveData always writes the three keys together.
        if (tag.contains("BoundX")) {
            this.boundsBox = new BlockPos(tag.getInt("BoundX"), tag.getInt("BoundY"), tag.getInt("BoundZ"));
        }

        if (tag.contains("LifeTicks")) {
            // setLifeTicks also turns limited life on, so any saved LifeTicks restores a running
            // timer.
            this.setLifeTicks(tag.getInt("LifeTicks"));
        }
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);

        // Nothing is written when there are no bounds, so after a reload boundsBox stays null.
        if (this.boundsBox != null) {
            tag.setInt("BoundX", this.boundsBox.getX());
            tag.setInt("BoundY", this.boundsBox.getY());
            tag.setInt("BoundZ", this.boundsBox.getZ());
        }

        // LifeTicks is written only while limited life is on, and readAdditionalSaveData treats
        // its presence as turning that mode back on.
        if (hasLimitedLife(this)) {
            // getLifeTicks unmasks the value, so the save does not depend on the per-run key.
            tag.setInt("LifeTicks", getLifeTicks(this));
        }
    }

    @Nullable
    public MobEntity getOwner() {
        return this.owner;
    }

    @Nullable
    public BlockPos getBoundsBox() {
        return this.boundsBox;
    }

    public void setBoundsBox(@Nullable BlockPos pos) {
        this.boundsBox = pos;
    }

    private boolean hasFlag(int mask) {
        // & 0xFF turns the signed byte into 0..255 before the bit test.
        int flags = this.entityData.get(FLAGS) & 0xFF;
        return (flags & mask) != 0;
    }

    private void setFlag(int mask, boolean value) {
        // Example: flags 0b11 with mask 1 and value false gives 0b10.
        int flags = this.entityData.get(FLAGS) & 0xFF;
        if (value) {
            flags |= mask;
        } else {
            flags &= ~mask;
        }
        this.entityData.set(FLAGS, (byte) (flags & 0xFF));
    }

    public boolean isCharging() {
        return hasFlag(FLAG_CHARGING);
    }

    public void setCharging(boolean charging) {
        setFlag(FLAG_CHARGING, charging);
    }

    public void setOwner(MobEntity entity) {
        this.owner = entity;
    }

    /**
     * Setting ticks always enables limited life as well; this method offers no way to set ticks
     * without enabling it.
     */
    public void setLifeTicks(int ticks) {
        setLimitedLife(this, true);
        setLifeTicksOf(this, ticks);
    }

    @Override
    protected IdentifierHolder getIdleSound() {
        return SoundEvents.gD;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.dp;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.es;
    }

    @Override
    public float getStandingEyeHeight() {
        return 1.0F;
    }

    @Nullable
    @Override
    public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType spawnReason, @Nullable ConfigMarker spawnData, @Nullable NbtCompound entityTag) {
        // Gear is set before super.finalizeSpawn runs.
        randomlyEquipArmor(difficulty);
        equipRandomGear(difficulty);
        return super.finalizeSpawn(world, difficulty, spawnReason, spawnData, entityTag);
    }

    @Override
    protected void randomlyEquipArmor(LocalDifficulty difficulty) {
        // The difficulty is ignored: the main hand always gets an iron sword, with a drop chance
        // of zero.
        this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.ironSword));
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    /**
     * Picks one random nearby empty spot to fly to; since canContinueToUse is false, each
     * activation makes one pick.
     */
    class RandomFlyGoal extends Goal {
        public static volatile long SPEED_BITS = 5288183882826913877L;
        public static volatile long SIZE_X_BITS = 8553293613728798805L;
        public static volatile long SIZE_Y_BITS = 8553293613754751061L;
        public static volatile long ROAM_OFFSET_BITS = 5283680283199543381L;

        public RandomFlyGoal() {
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts only while the move control is not moving toward a target, and then with a 1
            // in reducedTick(7) chance.
            return !getMoveControl().isMoveTo() && getRandomForFly(SummonedFlyer.this).nextInt(reducedTick(7)) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            return false;
        }

        @Override
        public void tick() {
            BlockPos roamPos = getBoundsBox();
            if (roamPos == null) {
                roamPos = blockPosition();
            }

            // Up to three samples around the bounds position, or the current position if there is
            // none. Offsets are -7..7 on x and z and -5..5 on y. The first sample for which
            // isEmptyBlock holds is used; if none of the three qualify, nothing moves.
            for (int i = 0; i < 3; ++i) {
                BlockPos randPos = roamPos.offset(getRandomForCharge(SummonedFlyer.this).nextInt(15) - 7, getRandomForY(SummonedFlyer.this).nextInt(11) - 5, getRandomForZ(SummonedFlyer.this).nextInt(15) - 7);
                if (level.isEmptyBlock(randPos)) {
                    getMoveControlForFly(SummonedFlyer.this).setWantedPosition(
                            randPos.getX() + Double.longBitsToDouble(ROAM_OFFSET_BITS ^ 0x76b3673932d81855L),
                            randPos.getY() + Double.longBitsToDouble(ROAM_OFFSET_BITS ^ 0x76b3673932d81855L),
                            randPos.getZ() + Double.longBitsToDouble(ROAM_OFFSET_BITS ^ 0x76b3673932d81855L),
                            Double.longBitsToDouble(SPEED_BITS ^ 0x76b3673932d81855L));
                    // The mob looks at the roam spot only when it has no anger target, so facing a
                    // target is not overridden.
                    if (getAngerTarget() == null) {
                        getLookControl().setLookAt(
                                randPos.getX() + Double.longBitsToDouble(ROAM_OFFSET_BITS ^ 0x76b3673932d81855L),
                                randPos.getY() + Double.longBitsToDouble(ROAM_OFFSET_BITS ^ 0x76b3673932d81855L),
                                randPos.getZ() + Double.longBitsToDouble(ROAM_OFFSET_BITS ^ 0x76b3673932d81855L),
                                Float.intBitsToFloat((int) (SIZE_X_BITS ^ 0x76b3673932d81855L)),
                                Float.intBitsToFloat((int) (SIZE_Y_BITS ^ 0x76b3673932d81855L)));
                    }
                    break;
                }
            }

        }
    }

    /**
     * Acts only in MOVE_TO; in any other operation it changes nothing, and the mob has no gravity
     * to pull it down.
     */
    class FlyMoveControl extends MobMoveController {
        public static volatile long TURN_SPEED_BITS = -8790682840861268771L;
        public static volatile long TARGET_Y_BITS = -5068624282550332505L;
        public static volatile long TARGET_X_BITS = -5052695149038892483L;

        public FlyMoveControl(SummonedFlyer entity) {
            super(entity);
        }

        @Override
        public void tick() {
            if (this.operation == MobMoveController.Operation.MOVE_TO) {
                Vec32 moveVec = new Vec32(
                        getWantedX(this) - SummonedFlyer.this.getX(),
                        getWantedY(this) - SummonedFlyer.this.getY(),
                        getWantedZ(this) - SummonedFlyer.this.getZ()
                );
                double dist = moveVec.length();
                // Arrival means being closer than the bounding box size; the operation then
                // switches to WAIT and the current velocity is scaled by a decoded factor.
                if (dist < SummonedFlyer.this.getBoundingBox().getSize()) {
                    this.operation = MobMoveController.Operation.WAIT;
                    SummonedFlyer.this.setDeltaMovement(SummonedFlyer.this.getDeltaMovement().scale(Double.longBitsToDouble(TARGET_X_BITS ^ 0x8601388843328a3dL)));
                } else {
                    // Dividing by dist makes the pushed vector a unit direction, so the push does
                    // not grow with distance; e.g. moveVec (6,0,8) with dist 10 adds (0.6,0,0.8)
                    // times speed times the decoded factor.
                    SummonedFlyer.this.setDeltaMovement(SummonedFlyer.this.getDeltaMovement().addVec(moveVec.scale(getSpeed(this) * Double.longBitsToDouble(TARGET_Y_BITS ^ 0x8601388843328a3dL) / dist)));
                    if (SummonedFlyer.this.getAngerTarget() == null) {
                        Vec32 motion = SummonedFlyer.this.getDeltaMovement();
                        // Without a target, yaw follows the direction of travel, from atan2 of the
                        // x and z velocity times a decoded factor.
                        SummonedFlyer.this.setYRot(-((float) MathHelper.atan2(motion.x, motion.z)) * Float.intBitsToFloat((int) (TURN_SPEED_BITS ^ 0x8601388843328a3dL)));
                        LivingEntity.setRotationPitch(SummonedFlyer.this, SummonedFlyer.this.getYRot());
                    } else {
                        // With a target, yaw is set from the horizontal offset to the target
                        // instead of from the velocity.
                        double dx = SummonedFlyer.this.getAngerTarget().getX() - SummonedFlyer.this.getX();
                        double dz = SummonedFlyer.this.getAngerTarget().getZ() - SummonedFlyer.this.getZ();
                        SummonedFlyer.this.setYRot(-((float) MathHelper.atan2(dx, dz)) * Float.intBitsToFloat((int) (TURN_SPEED_BITS ^ 0x8601388843328a3dL)));
                        LivingEntity.setRotationPitch(SummonedFlyer.this, SummonedFlyer.this.getYRot());
                    }
                }
            }
        }
    }

    /**
     * Flies straight at the anger target and hits it on contact; the synced charging flag marks
     * when the goal is active.
     */
    class ChargeGoal extends Goal {
        public static volatile long CHARGE_MAX_DIST = -1340167227180899701L;
        public static volatile long CHARGE_MIN_DIST = -3059734023121670494L;

        public ChargeGoal() {
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (getAngerTarget() == null) {
                return false;
            } else if (getMoveControl().isMoveTo()) {
                return false;
            } else if (getRandom(SummonedFlyer.this).nextInt(reducedTick(7)) != 0) {
                return false;
            } else {
                // Squared distance is compared, so the decoded threshold is a squared length;
                // close targets do not start a charge.
                return distanceToSqr((Entity2) getAngerTarget()) > Double.longBitsToDouble(CHARGE_MAX_DIST ^ 0xad76c501e443228bL);
            }
        }

        @Override
        public boolean canContinueToUse() {
            // tick clears the charging flag on contact, so this check ends the goal right after a
            // hit; it also ends on arrival, target loss or target death.
            return getMoveControl().isMoveTo() && isCharging() && getAngerTarget() != null && getAngerTarget().isAlive();
        }

        @Override
        public void start() {
            LivingEntity target = getAngerTarget();
            if (target != null) {
                Vec32 tpos = target.position();
                // The destination is the target's position at the moment the goal starts, at speed
                // 1.0.
                getMoveControl(SummonedFlyer.this).setWantedPosition(tpos.x, tpos.y, tpos.z, 1.0);
            }
            setCharging(true);
            playSound(SoundEvents.nt, 1.0F, 1.0F);
        }

        @Override
        public void stop() {
            setCharging(false);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticking every tick keeps the contact check from being skipped between goal updates.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = getAngerTarget();
            if (target != null) {
                // On contact it attacks once and stops charging. When close but not in contact,
                // the destination is refreshed to where the target is now.
                if (getBoundingBox().intersects(target.getBoundingBox())) {
                    tryAttack(target);
                    setCharging(false);
                } else if (distanceToSqr((Entity2) target) < Double.longBitsToDouble(CHARGE_MIN_DIST ^ 0x95aba41dfca7eea2L)) {
                    Vec32 tpos = target.position();
                    getMoveControlAlt(SummonedFlyer.this).setWantedPosition(tpos.x, tpos.y, tpos.z, 1.0);
                }
            }
        }
    }

    /**
     * Copies the owner's anger target onto this mob, using a selector that ignores walls and
     * hidden status.
     */
    class FindTargetGoal extends AttackGoal {
        private final TargetSelector targetPredicate = TargetSelector.createBare().ignoreWalls().ignoreHidden();

        public FindTargetGoal(AbstractAttackingMob mob) {
            super(mob, false);
        }

        @Override
        public boolean canUse() {
            return owner != null && owner.getAngerTarget() != null && isValidTarget(owner.getAngerTarget(), targetPredicate);
        }

        @Override
        public void start() {
            // Relies on canUse having just checked that owner and its target are not null.
            setAngerTarget(owner.getAngerTarget());
            super.start();
        }
    }

    /**
     * These four raw values are masked; the static initializer XORs them into the fields below,
     * and those are XORed again where they are used.
     */
    public static volatile long HEALTH_BITS;
    public static volatile long SPEED_BITS;
    public static volatile long SEARCH_BITS;
    public static volatile long RANGE_BITS;
    public static volatile long FLYING_SPEED;
    public static volatile long ownerSearchRange;
    public static volatile long playerSearchRange;
    public static volatile long MAX_HEALTH;
    public static volatile long TICK_SEED = -2642974074292246849L;
    // Per-run key used to mask the stored life state fields
    private static final long XOR_KEY;
    /**
     * Bit 0, after unmasking with XOR_KEY, is the limited-life flag; the constructor sets it.
     */
    private int encodedLimitedLifeFlags;
    /**
     * Starts as masked 0, so getLifeTicks returns 0 until a value is set.
     */
    private int encodedLifeTicks = (int) (0 ^ XOR_KEY);

    // Constants are kept XOR-masked and decoded here
    static {
        HEALTH_BITS = -7316056632722422382L;
        SPEED_BITS = -7330693331511376494L;
        SEARCH_BITS = 1705066477683411390L;
        RANGE_BITS = 1705066477704382910L;
        FLYING_SPEED = SPEED_BITS ^ 0xdb5245155f45356eL;
        ownerSearchRange = SEARCH_BITS ^ 0xdb5245155f45356eL;
        playerSearchRange = RANGE_BITS ^ 0xdb5245155f45356eL;
        MAX_HEALTH = HEALTH_BITS ^ 0xdb5245155f45356eL;
        // A new key for each class load, so stored masked values mean nothing across runs; saved
        // data holds unmasked values.
        XOR_KEY = ThreadLocalRandom.current().nextLong();
        // TICK_INTERVAL must be assigned here because it is a static final without an initializer.
        TICK_INTERVAL = MathHelper.floor(Float.intBitsToFloat((int) (TICK_SEED ^ 0xdb5245155f45356eL)));
        FLAGS = SynchedEntityData.defineId(SummonedFlyer.class, DataSerializers.BYTE);
    }

    /**
     * All the Random getters below return the same flyer.random, so every goal draws from a single
     * sequence.
     */
    public static Random getRandom(SummonedFlyer flyer) {
        return flyer.random;
    }

    /**
     * getMoveControl, getMoveControlAlt and getMoveControlForFly all return the same controller,
     * the FlyMoveControl set in the constructor.
     */
    public static MobMoveController getMoveControl(SummonedFlyer flyer) {
        return flyer.moveControl;
    }

    public static MobMoveController getMoveControlAlt(SummonedFlyer flyer) {
        return flyer.moveControl;
    }

    public static Random getRandomForFly(SummonedFlyer flyer) {
        return flyer.random;
    }

    public static Random getRandomForCharge(SummonedFlyer flyer) {
        return flyer.random;
    }

    public static Random getRandomForY(SummonedFlyer flyer) {
        return flyer.random;
    }

    public static Random getRandomForZ(SummonedFlyer flyer) {
        return flyer.random;
    }

    public static MobMoveController getMoveControlForFly(SummonedFlyer flyer) {
        return flyer.moveControl;
    }

    public static boolean hasLimitedLife(SummonedFlyer flyer) {
        // The int is widened to long with sign extension, XORed, and cast back to its low 32 bits,
        // so only the key's low 32 bits matter; a value masked by setLimitedLife decodes back to
        // exactly 0 or 1.
        return ((int) (flyer.encodedLimitedLifeFlags ^ XOR_KEY) & 1) != 0;
    }

    public static void setLimitedLife(SummonedFlyer flyer, boolean value) {
        // Example: true stores 1 XOR the key's low 32 bits, and hasLimitedLife reverses that to 1.
        flyer.encodedLimitedLifeFlags = (int) ((long) (value ? 1 : 0) ^ XOR_KEY);
    }

    public static int getLifeTicks(SummonedFlyer flyer) {
        // Reverses setLifeTicksOf exactly for any int, including negative ones: -1 stored is read
        // back as -1.
        return (int) (flyer.encodedLifeTicks ^ XOR_KEY);
    }

    public static void setLifeTicksOf(SummonedFlyer flyer, int value) {
        // Writes the masked value; direct writes to encodedLifeTicks would not decode correctly.
        flyer.encodedLifeTicks = (int) ((long) value ^ XOR_KEY);
    }
}
