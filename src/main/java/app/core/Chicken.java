/*
 * Defines a breedable chicken mob. It registers AI goals and attributes, and animates wing
 * flapping each tick. It slows its own falls, ignores fall damage, drops eggs on a timer on the
 * server and places a rider when used as a jockey. Per-instance animation, egg and jockey state is
 * stored masked with FIELD_KEY and read and written through the static accessor pairs, so
 * tickLiving, isFlapping, updateWingRot and the save and load methods agree on unmasked values.
 * Tuning numbers are static Bits fields, each built from its Seed at class load and unmasked again
 * with another mask where it is used.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class Chicken extends BreedableAnimal {
    /**
     * Four seed items, shared by TemptGoal and isBreedingFood so the items that lure a chicken are
     * the same ones that breed it.
     */
    private static final Ingredient TEMPTATION_ITEMS;
    // Instance state is stored XOR-masked with FIELD_KEY; use the static read/write accessors.
    public float push;
    /**
     * Flap amount kept within 0..1 by tickLiving; prevFlapping holds the value from the tick
     * before.
     */
    public float flapping;
    public float prevFlapping;
    public float flap;
    /**
     * Raised to at least 1 while airborne, then multiplied by the decay factor every tick, so it
     * shrinks geometrically once the chicken stays on the ground.
     */
    public float deltaWingRotation;
    /**
     * Fly-distance threshold: isFlapping turns true once getFlyDistance passes it, and
     * updateWingRot moves it ahead.
     */
    private float nextFlap;
    /**
     * Ticks left until the next egg; it is counted down only on the server.
     */
    public int eggLayTime;
    /**
     * Holds a masked 0 or 1, and only bit 0 is read back; this initializer runs per instance,
     * after the static block has already set FIELD_KEY.
     */
    public int chickenJockey = (int) (0 ^ Chicken.FIELD_KEY);
    /**
     * Random for each class load, so masked field contents differ between runs, while saved data
     * stays unmasked because it goes through the read accessors.
     */
    private static final long FIELD_KEY;
    // Numeric constants are kept as masked bit patterns and decoded where they are used.
    public static volatile long panicSpeedBits;
    public static volatile long followSpeedBits;
    public static volatile long chaseRangeBits;
    public static volatile long babyEyeScaleBits;
    public static volatile long adultEyeScaleBits;
    public static volatile long healthBits;
    public static volatile long speedBits;
    public static volatile long flapStepBits;
    public static volatile long flapDecayBits;
    public static volatile long fallDampingBits;
    public static volatile long eggPitchSpreadBits;
    public static volatile long stepVolumeBits;
    public static volatile long radiansBits;
    public static volatile long riderOffsetBits;
    public static volatile long riderHeightBits;
    public static volatile long riderHeightSeed;
    public static volatile long riderOffsetSeed;
    public static volatile long radiansSeed;
    public static volatile long stepVolumeSeed;
    public static volatile long eggPitchSpreadSeed;
    public static volatile long fallDampingSeed;
    public static volatile long flapDecaySeed;
    public static volatile long flapStepSeed;
    public static volatile long speedSeed;
    public static volatile long healthSeed;
    public static volatile long adultEyeScaleSeed;
    public static volatile long babyEyeScaleSeed;
    public static volatile long chaseRangeSeed;
    public static volatile long followSpeedSeed;
    public static volatile long panicSpeedSeed = -4896323267218198606L;

    static {
        followSpeedSeed = -4896754122498944946L;
        chaseRangeSeed = -8936648507006334508L;
        babyEyeScaleSeed = 8333256431523223927L;
        adultEyeScaleSeed = 8333256431522039282L;
        healthSeed = 5048003110215747260L;
        speedSeed = 4165297583251130044L;
        flapStepSeed = 1225267190888538603L;
        flapDecaySeed = 1242705404910493205L;
        fallDampingSeed = 1238777989770650091L;
        eggPitchSpreadSeed = 3373817584391937557L;
        stepVolumeSeed = 5937775739603802478L;
        radiansSeed = 5059351770279147766L;
        riderOffsetSeed = 5059351770266422798L;
        riderHeightSeed = 8779325062293848771L;
        riderHeightBits = riderHeightSeed ^ 0x545f62c2b270f209L;
        riderOffsetBits = riderOffsetSeed ^ 0x545f62c2b270f209L;
        radiansBits = radiansSeed ^ 0x545f62c2b270f209L;
        stepVolumeBits = stepVolumeSeed ^ 0x545f62c2b270f209L;
        eggPitchSpreadBits = eggPitchSpreadSeed ^ 0x545f62c2b270f209L;
        fallDampingBits = fallDampingSeed ^ 0x545f62c2b270f209L;
        flapDecayBits = flapDecaySeed ^ 0x545f62c2b270f209L;
        flapStepBits = flapStepSeed ^ 0x545f62c2b270f209L;
        speedBits = speedSeed ^ 0x545f62c2b270f209L;
        healthBits = healthSeed ^ 0x545f62c2b270f209L;
        adultEyeScaleBits = adultEyeScaleSeed ^ 0x545f62c2b270f209L;
        babyEyeScaleBits = babyEyeScaleSeed ^ 0x545f62c2b270f209L;
        chaseRangeBits = chaseRangeSeed ^ 0x545f62c2b270f209L;
        followSpeedBits = followSpeedSeed ^ 0x545f62c2b270f209L;
        panicSpeedBits = panicSpeedSeed ^ 0x545f62c2b270f209L;
        FIELD_KEY = ThreadLocalRandom.current().nextLong();
        TEMPTATION_ITEMS = Ingredient.of(Items.wheatSeeds, Items.melonSeeds, Items.pumpkinSeeds, Items.beetrootSeeds);
    }

    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
        // Zero is written masked rather than left as Java's default, because an unmasked 0 would
        // read back as the key's low bits.
        eggLayTime = (int) (0 ^ FIELD_KEY);
        nextFlap = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        deltaWingRotation = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        flap = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        prevFlapping = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        flapping = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        push = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        // Wing rotation and the flap threshold start at 1, and the first egg delay is 6000..11999
        // ticks, since nextInt(6000) returns 0..5999.
        writeDeltaWingRotation(this, 1.0F);
        writeNextFlap(this, 1.0F);
        writeEggLayTime(this, this.random.nextInt(6000) + 6000);
        this.setPathfindingPenalty(PathType.WATER, 0.0F);
    }

    @Override
    protected void registerGoals() {
        // Goals are added with priorities 0 to 7 in this order; the speeds and the chase range
        // that are not literal 1.0 are unmasked from their Bits fields here.
        this.goalSelector.addGoal(0, new RandomJumpGoal(this));
        this.goalSelector.addGoal(1, new NavigationGoal(this, Double.longBitsToDouble(panicSpeedBits ^ 0xd7a5c74af3ec3bddL)));
        this.goalSelector.addGoal(2, new MoveToTargetGoal3(this, 1.0));
        this.goalSelector.addGoal(3, new TemptGoal(this, 1.0, TEMPTATION_ITEMS, false));
        this.goalSelector.addGoal(4, new FollowParentGoal(this, Double.longBitsToDouble(followSpeedBits ^ 0xd7a5c74af3ec3bddL)));
        this.goalSelector.addGoal(5, new SizedEntity(this, 1.0));
        this.goalSelector.addGoal(6, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (chaseRangeBits ^ 0xd7a5c74af3ec3bddL))));
        this.goalSelector.addGoal(7, new WanderGoal(this));
    }

    @Override
    protected float getStandingEyeHeight(Pose pose, BoxSize size) {
        // Scales the base eye height by one of two unmasked factors, picked by isUsingItemFreely,
        // the same check that stops egg laying.
        return this.isUsingItemFreely() ? super.getStandingEyeHeight(pose, size) * Float.intBitsToFloat((int) (babyEyeScaleBits ^ 0x27face50220732e4L))
                : super.getStandingEyeHeight(pose, size) * Float.intBitsToFloat((int) (adultEyeScaleBits ^ 0x27face50220732e4L));
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Base mob attributes plus max health and movement speed, both unmasked as doubles.
        return MobEntity.createMobAttributes().add(Attributes.maxHealth, Double.longBitsToDouble(healthBits ^ 0x52417ed7e30af4b5L))
                .add(Attributes.movementSpeed, Double.longBitsToDouble(speedBits ^ 0x52417ed7e30af4b5L));
    }

    @Override
    public void tickLiving() {
        super.tickLiving();
        // Last tick's push and flapping are saved before they change, so they can serve as
        // previous-tick values.
        writeFlap(this, readPush(this));
        writePrevFlapping(this, readFlapping(this));
        // On the ground flapping drops by one step, and in the air it rises by four steps; the
        // clamp on the next line keeps it within 0..1 either way.
        writeFlapping(this, (float) (readFlapping(this) + (Entity2.isOnGround(this) ? -1 : 4) * Double.longBitsToDouble(flapStepBits ^ 0x7a8d57f53299e0d1L)));
        writeFlapping(this, MathHelper.clamp(readFlapping(this), 0.0F, 1.0F));
        // Leaving the ground re-arms wing motion at 1; on the ground it is never raised, only
        // decayed by the next step.
        if (!Entity2.isOnGround(this) && readDeltaWingRotation(this) < 1.0F) {
            writeDeltaWingRotation(this, 1.0F);
        }

        writeDeltaWingRotation(this, (float) (readDeltaWingRotation(this) * Double.longBitsToDouble(flapDecayBits ^ 0x7a8d57f53299e0d1L)));
        Vec32 motion = getDeltaMovement();
        // Only downward motion while airborne is scaled; x and z stay unchanged, and upward motion
        // is left untouched.
        if (!Entity2.isOnGround(this) && motion.y < 0.0) {
            setDeltaMovement(motion.multiply(1.0, Double.longBitsToDouble(fallDampingBits ^ 0x7a8d57f53299e0d1L), 1.0));
        }

        writePush(this, readPush(this) + readDeltaWingRotation(this) * 2.0F);
        // The egg timer runs only on the server, for a living chicken that fails isUsingItemFreely
        // and is not a jockey; otherwise it stays frozen.
        if (!this.level.isClientSide && this.isAlive() && !this.isUsingItemFreely() && !this.isJockey()) {
            int remaining = readEggLayTime(this) - 1;
            writeEggLayTime(this, remaining);
            // Using <= 0 also covers a zero or negative value loaded from saved data, which then
            // drops an egg on the next eligible tick.
            if (remaining <= 0) {
                // Pitch is 1 plus the difference of two uniform floats in [0,1) times the spread
                // factor, so it varies both above and below 1.
                this.playSound(SoundEvents.chickenEgg, 1.0F,
                        (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int) (eggPitchSpreadBits ^ 0x7a8d57f53299e0d1L)) + 1.0F);
                this.spawnAtLocation((ItemLike) Items.egg);
                // The timer is re-armed with a fresh delay of 6000..11999 ticks.
                writeEggLayTime(this, this.random.nextInt(6000) + 6000);
            }
        }
    }

    @Override
    protected boolean isFlapping() {
        // True once fly distance has passed the threshold last set by updateWingRot.
        return Entity2.getFlyDistance(this) > readNextFlap(this);
    }

    @Override
    protected void updateWingRot() {
        // Example: with fly distance 3.0 and flapping 0.5, the next flap waits until fly distance
        // exceeds 3.25.
        writeNextFlap(this, Entity2.getFlyDistance(this) + readFlapping(this) / 2.0F);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageContext source) {
        // Chickens take no fall damage; fallDistance, multiplier and source are ignored.
        return false;
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.chickenAmbient;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.chickenHurt;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.chickenDeath;
    }

    @Override
    protected void playStepSound(BlockPos pos, CachedBlockState state) {
        // Step volume is unmasked from its Bits field, and pitch stays at 1.
        this.playSound(SoundEvents.chickenStep, Float.intBitsToFloat((int) (stepVolumeBits ^ 0x6385551df6d32fdL)), 1.0F);
    }

    @Override
    public Chicken getBreedOffspring(ServerLevel level, Animal mate) {
        // The mate is ignored; the offspring is a fresh entity from the chicken type.
        return EntityType.CHICKEN.create(level);
    }

    @Override
    public boolean isBreedingFood(ItemStack stack) {
        return TEMPTATION_ITEMS.test(stack);
    }

    @Override
    protected int getExperienceForPlayer(PlayerEntity player) {
        // Jockeys give a flat 10 experience; other chickens use the superclass amount.
        return this.isJockey() ? 10 : super.getExperienceForPlayer(player);
    }

    @Override
    public void readLoveData(NbtCompound tag) {
        super.readLoveData(tag);
        writeChickenJockey(this, tag.getBoolean("IsChickenJockey"));
        // EggLayTime is applied only when present, so data without it keeps the random delay
        // chosen in the constructor.
        if (tag.contains("EggLayTime")) {
            writeEggLayTime(this, tag.getInt("EggLayTime"));
        }
    }

    @Override
    public void writeLoveData(NbtCompound tag) {
        super.writeLoveData(tag);
        // Values are written unmasked via the read accessors, so saved data does not depend on
        // FIELD_KEY.
        tag.setBoolean("IsChickenJockey", readChickenJockey(this));
        tag.setInt("EggLayTime", readEggLayTime(this));
    }

    @Override
    public boolean canRemoveWhenFarAway(double distance) {
        // Only jockeys may be despawned when far away; the distance argument is not consulted.
        return this.isJockey();
    }

    @Override
    public void positionPassenger(Entity2 passenger) {
        // The chicken's pitch, scaled by the unmasked radians factor, gives sin and cos. The rider
        // is moved the unmasked offset along x with sin and against z with cos. Its y is getY of
        // the unmasked height argument plus the passenger's own riding offset, and a living
        // passenger then copies the chicken's pitch.
        super.positionPassenger(passenger);
        float f = MathHelper.sin(LivingEntity.getRotationPitch(this) * Float.intBitsToFloat((int) (radiansBits ^ 0x12690f63abc570caL)));
        float g = MathHelper.cos(LivingEntity.getRotationPitch(this) * Float.intBitsToFloat((int) (radiansBits ^ 0x12690f63abc570caL)));
        Float.intBitsToFloat((int) (riderOffsetBits ^ 0x12690f63abc570caL));
        float i = 0.0F;
        passenger.setPos(this.getX() + Float.intBitsToFloat((int) (riderOffsetBits ^ 0x12690f63abc570caL)) * f,
                this.getY(Double.longBitsToDouble(riderHeightBits ^ 0x12690f63abc570caL)) + passenger.getRidingOffset() + 0.0,
                this.getZ() - Float.intBitsToFloat((int) (riderOffsetBits ^ 0x12690f63abc570caL)) * g);
        if (passenger instanceof LivingEntity) {
            LivingEntity.setRotationPitch((LivingEntity) passenger, LivingEntity.getRotationPitch(this));
        }
    }

    public boolean isJockey() {
        return readChickenJockey(this);
    }

    public void setChickenJockey(boolean value) {
        writeChickenJockey(this, value);
    }

    /**
     * Each accessor pair XORs the raw float bits with the low 32 bits of FIELD_KEY; the same XOR
     * applied twice restores the value, so reads and writes must both use these methods.
     */
    public static float readPush(Chicken chicken) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(chicken.push) ^ FIELD_KEY));
    }

    public static void writePush(Chicken chicken, float value) {
        chicken.push = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float readFlapping(Chicken chicken) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(chicken.flapping) ^ FIELD_KEY));
    }

    public static void writeFlapping(Chicken chicken, float value) {
        chicken.flapping = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float readPrevFlapping(Chicken chicken) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(chicken.prevFlapping) ^ FIELD_KEY));
    }

    public static void writePrevFlapping(Chicken chicken, float value) {
        chicken.prevFlapping = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float readFlap(Chicken chicken) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(chicken.flap) ^ FIELD_KEY));
    }

    public static void writeFlap(Chicken chicken, float value) {
        chicken.flap = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float readDeltaWingRotation(Chicken chicken) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(chicken.deltaWingRotation) ^ FIELD_KEY));
    }

    public static void writeDeltaWingRotation(Chicken chicken, float value) {
        chicken.deltaWingRotation = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float readNextFlap(Chicken chicken) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(chicken.nextFlap) ^ FIELD_KEY));
    }

    public static void writeNextFlap(Chicken chicken, float value) {
        chicken.nextFlap = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static int readEggLayTime(Chicken chicken) {
        // The int is widened to long, XORed and truncated back, so only the key's low 32 bits act
        // on it.
        return (int) (chicken.eggLayTime ^ FIELD_KEY);
    }

    public static void writeEggLayTime(Chicken chicken, int value) {
        chicken.eggLayTime = (int) (value ^ FIELD_KEY);
    }

    public static boolean readChickenJockey(Chicken chicken) {
        // Only bit 0 of the unmasked int decides the flag, and the writer stores 0 or 1.
        return ((int) (chicken.chickenJockey ^ FIELD_KEY) & 1) != 0;
    }

    public static void writeChickenJockey(Chicken chicken, boolean value) {
        chicken.chickenJockey = (int) ((long) (value ? 1 : 0) ^ FIELD_KEY);
    }
}
