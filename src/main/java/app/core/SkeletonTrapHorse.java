/*
 * A skeleton horse that may act as a trap: while the trap flag is set, a TrapGoal runs at priority
 * 1 and a timer counts living ticks, discarding the horse once it reaches TRAP_DURATION. The flag
 * and timer are masked with a random FIELD_KEY chosen at class load and must be read and written
 * through the static accessors. Both are saved as SkeletonTrap and SkeletonTrapTime. Other
 * overrides set attributes, sounds, speed, rider offset and interaction, with several tuning
 * numbers derived from static constants when used.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class SkeletonTrapHorse extends AbstractHorse {
    /**
     * Built once in the constructor and only added to or removed from the goal selector by
     * setSkeletonTrap.
     */
    private final TrapGoal trapBrain;
    private static final int TRAP_DURATION = 18000;
    // trapFlags and trapTimer hold their value XOR-ed with FIELD_KEY; use the static accessors.
    private int trapFlags;
    /**
     * The static initializer has finished before any instance exists, so this masks 0 with the
     * final key.
     */
    private int trapTimer = (int) (0 ^ SkeletonTrapHorse.FIELD_KEY);
    private static final long FIELD_KEY;
    public static volatile long encodedAttributeValueH;
    public static volatile long encodedAttributeValueL;
    public static volatile long encodedDamageScale;
    public static volatile long encodedDamageCap;
    public static volatile long encodedDamageFactor;
    public static volatile long encodedSwingVolume;
    public static volatile long encodedMountOffset;
    public static volatile long encodedFallSoundVolume;
    public static volatile long encodedSeedA;
    public static volatile long encodedSeedB;
    public static volatile long encodedSeedC;
    public static volatile long encodedSeedD;
    public static volatile long encodedSeedE;
    public static volatile long encodedSeedF;
    public static volatile long encodedSeedH;
    public static volatile long encodedSeedG = -1412675130872676615L;

    static {
        encodedSeedH = -7817489269478506759L;
        encodedSeedF = -4939932761230648625L;
        encodedSeedE = -4939932761174765672L;
        encodedSeedD = -4939932759899913387L;
        encodedSeedC = -7352617694864187884L;
        encodedSeedB = 4142482658023021355L;
        encodedSeedA = 3712603639172728716L;
        encodedFallSoundVolume = encodedSeedA ^ 0xf699d247b4a7539bL;
        encodedMountOffset = encodedSeedB ^ 0xf699d247b4a7539bL;
        encodedSwingVolume = encodedSeedC ^ 0xf699d247b4a7539bL;
        encodedDamageFactor = encodedSeedD ^ 0xf699d247b4a7539bL;
        encodedDamageCap = encodedSeedE ^ 0xf699d247b4a7539bL;
        encodedDamageScale = encodedSeedF ^ 0xf699d247b4a7539bL;
        encodedAttributeValueL = encodedSeedH ^ 0xf699d247b4a7539bL;
        encodedAttributeValueH = encodedSeedG ^ 0xf699d247b4a7539bL;
        // Assigned once at class load; every masked field of every instance uses this same key.
        FIELD_KEY = ThreadLocalRandom.current().nextLong();
    }

    public SkeletonTrapHorse(EntityType<? extends SkeletonTrapHorse> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        // Starts with the trap flag cleared.
        this.trapFlags = (int) (0 ^ FIELD_KEY);
        this.trapBrain = new TrapGoal(this);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return AbstractHorse.createAttributes()
                .add(Attributes.MAX_HEALTH, Double.longBitsToDouble(encodedAttributeValueH ^ 0x5ad2f933b5e96d62L))
                .add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(encodedAttributeValueL ^ 0x5ad2f933b5e96d62L));
    }

    @Override
    protected void initAttributes() {
        // Each horse gets its own random base jump strength.
        this.getAttributeInstance(Attributes.JUMP_STRENGTH).setBaseValue(this.generateRandomJumpStrength());
    }

    /**
     * Adds no goals here; the only goal is trapBrain, added when the trap flag turns on.
     */
    @Override
    protected void registerGoals() {
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        super.getAmbientSound();
        return this.isEyeInFluid(FluidTags.WATER) ? SoundEvents.SKELETON_HORSE_AMBIENT_WATER : SoundEvents.SKELETON_HORSE_AMBIENT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        super.getDeathSound();
        return SoundEvents.SKELETON_HORSE_DEATH;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext pDamageSource) {
        super.getHurtSound(pDamageSource);
        return SoundEvents.SKELETON_HORSE_HURT;
    }

    @Override
    protected IdentifierHolder getSwimSound() {
        // On the ground without a rider, the step sound plays. With a rider, the stand counter
        // rises by one each call: going from 5 to 6 gives the gallop sound, 6 to 7 gives the swim
        // sound, and any result of 5 or below gives the step sound.
        if (Entity2.isOnGround(this)) {
            if (!this.isVehicle()) {
                return SoundEvents.SKELETON_HORSE_STEP_WATER;
            }
            AbstractHorse.setStandCounter(this, AbstractHorse.getStandCounter(this) + 1);
            if (AbstractHorse.getStandCounter(this) > 5 && AbstractHorse.getStandCounter(this) % 3 == 0) {
                return SoundEvents.SKELETON_HORSE_GALLOP_WATER;
            }
            if (AbstractHorse.getStandCounter(this) <= 5) {
                return SoundEvents.SKELETON_HORSE_STEP_WATER;
            }
        }
        return SoundEvents.SKELETON_HORSE_SWIM;
    }

    @Override
    protected void setMaxSpeed(float pMaxSpeed) {
        // On the ground the speed is a fixed constant; otherwise it is the given speed times a
        // factor, capped by another constant.
        if (Entity2.isOnGround(this)) {
            super.setMaxSpeed(Float.intBitsToFloat((int) (encodedDamageScale ^ 0x4de8071412b690ceL)));
        } else {
            super.setMaxSpeed(Math.min(Float.intBitsToFloat((int) (encodedDamageCap ^ 0x4de8071412b690ceL)),
                    pMaxSpeed * Float.intBitsToFloat((int) (encodedDamageFactor ^ 0x4de8071412b690ceL))));
        }
    }

    @Override
    protected void playAngrySound() {
        if (this.isInWater()) {
            // In water this plays the water jump sound at a fixed volume with pitch 1; elsewhere
            // it uses the inherited sound.
            this.playSound(SoundEvents.SKELETON_HORSE_JUMP_WATER, Float.intBitsToFloat((int) (encodedSwingVolume ^ 0x6f6f936e1a35c142L)), 1.0F);
        } else {
            super.playAngrySound();
        }
    }

    @Override
    public Variant getCreatureAttribute() {
        return Variant.SECOND;
    }

    @Override
    public double getMountedYOffset() {
        // Lowers the rider's mounted offset by a stored constant.
        return super.getMountedYOffset() - Double.longBitsToDouble(encodedMountOffset ^ 0xf02cdc40230ac8b0L);
    }

    @Override
    public void tickLiving() {
        super.tickLiving();
        if (this.isSkeletonTrap()) {
            int i = getTrapTimer(this);
            setTrapTimer(this, i + 1);
            // Tests the value from before the increment: starting at 0, the horse is discarded on
            // the tick where the old value is 18000, the 18001st tick.
            if (i >= TRAP_DURATION) {
                this.discard();
            }
        }
    }

    @Override
    public void addAdditionalSaveData(NbtCompound pCompound) {
        super.addAdditionalSaveData(pCompound);
        pCompound.setBoolean("SkeletonTrap", this.isSkeletonTrap());
        pCompound.setInt("SkeletonTrapTime", getTrapTimer(this));
    }

    @Override
    public void readAdditionalSaveData(NbtCompound pCompound) {
        super.readAdditionalSaveData(pCompound);
        // Loads through setSkeletonTrap so the trap goal is added again when a trapped horse is
        // read.
        this.setSkeletonTrap(pCompound.getBoolean("SkeletonTrap"));
        setTrapTimer(this, pCompound.getInt("SkeletonTrapTime"));
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    @Override
    protected float getFallSoundVolume() {
        return Float.intBitsToFloat((int) (encodedFallSoundVolume ^ 0xc51c03117b641698L));
    }

    public boolean isSkeletonTrap() {
        return isTrapped(this);
    }

    public void setSkeletonTrap(boolean pIsTrap) {
        // Acts only on a change, so the goal is never added twice or removed when it is not
        // present.
        if (pIsTrap != isTrapped(this)) {
            setTrapped(this, pIsTrap);
            if (pIsTrap) {
                this.goalSelector.addGoal(1, this.trapBrain);
            } else {
                this.goalSelector.removeGoal(this.trapBrain);
            }

        }
    }

    @Override
    @Nullable
    public Animal getBreedOffspring(ServerLevel pLevel, Animal pOtherParent) {
        // Always a new skeleton horse, whatever the other parent is.
        return EntityType.SKELETON_HORSE.create(pLevel);
    }

    @Override
    public InteractionResult tryInteractEntity(PlayerEntity pPlayer, Hand pHand) {
        ItemStack itemstack = pPlayer.getItemInHand(pHand);
        // An untamed horse passes the interaction on.
        if (!this.isTame()) {
            return InteractionResult.PASS;
        } else if (this.isUsingItemFreely()) {
            return super.tryInteractEntity(pPlayer, pHand);
        } else if (pPlayer.isSneaking()) {
            // A sneaking player opens the inventory and gets success on the client side only.
            this.openInventory(pPlayer);
            return InteractionResult.fromSuccess(this.level.isClientSide);
        } else if (this.isVehicle()) {
            return super.tryInteractEntity(pPlayer, pHand);
        } else {
            if (!itemstack.isEmpty()) {
                // A saddle on an unsaddled horse opens the inventory instead of being applied
                // directly.
                if (itemstack.is(Items.SADDLE) && !this.isSaddled()) {
                    this.openInventory(pPlayer);
                    return InteractionResult.fromSuccess(this.level.isClientSide);
                }

                // Lets the held item act on the horse first; only an action it consumes ends the
                // interaction here.
                InteractionResult interactionresult = itemstack.interactLivingEntity(pPlayer, this, pHand);
                if (interactionresult.consumesAction()) {
                    return interactionresult;
                }
            }

            // Reached with an empty hand or when the item did not consume the action.
            this.dropInventory(pPlayer);
            return InteractionResult.fromSuccess(this.level.isClientSide);
        }
    }

    public static boolean isTrapped(SkeletonTrapHorse pSkeletonTrapHorse) {
        // Only bit 0 of the unmasked value counts as the trap flag.
        return ((int) (pSkeletonTrapHorse.trapFlags ^ FIELD_KEY) & 1) != 0;
    }

    public static void setTrapped(SkeletonTrapHorse pSkeletonTrapHorse, boolean pBreedingFlag) {
        // Stores exactly 1 or 0 masked, so any other bits are cleared.
        pSkeletonTrapHorse.trapFlags = (int) ((long) (pBreedingFlag ? 1 : 0) ^ FIELD_KEY);
    }

    public static int getTrapTimer(SkeletonTrapHorse pTimer) {
        return (int) (pTimer.trapTimer ^ FIELD_KEY);
    }

    public static void setTrapTimer(SkeletonTrapHorse pTimer, int pTimer2) {
        pTimer.trapTimer = (int) (pTimer2 ^ FIELD_KEY);
    }
}
