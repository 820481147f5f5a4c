/*
 * Base hostile mob that counts consecutive ticks in which conversion may progress and, past a
 * fixed limit, hands off to subclass conversion logic and turns itself into a zombified piglin.
 * tickCustomAi drives the counter through updateActiveItem, which allows progress only outside
 * peaceful difficulty, without the synched immunity flag, and with AI enabled. The counter sits in
 * an instance field masked by a per-run random key, so every read and write goes through the
 * static getTimeInOverworld/setTimeInOverworld pair. Save data stores the unmasked counter and the
 * immunity flag.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class AbstractZombifiableMob extends HostileMonster {
    /**
     * Created in the static block via defineId for this class; defineSynchedData registers it with
     * default false, and the immunity accessors go through entity data.
     */
    protected static final EntityDataKey<Boolean> IMMUNE_TO_ZOMBIFICATION;
    /**
     * The counter must exceed this value, so conversion first triggers when it reaches 301.
     */
    protected static final int CONVERSION_TIME = 300;
    // Stored XOR-ed with a random per-run key; read and write through the static accessors below.
    protected int timeInOverworld = (int) (0 ^ XOR_KEY);
    private static final long XOR_KEY;

    public static volatile long DANGER_FIRE_BITS;
    public static volatile long DAMAGE_FIRE_BITS;
    public static volatile long SPEED_E_BITS;
    public static volatile long SPEED_B_BITS;
    public static volatile long ENCODED_SPEED_B_SOURCE;
    public static volatile long ENCODED_SPEED_E_SOURCE;
    public static volatile long ENCODED_DAMAGE_FIRE_SOURCE;
    public static volatile long ENCODED_DANGER_FIRE_SOURCE;
    static {
        // Each working bit field below is its encoded source XOR-ed with one shared constant; the
        // constructor and the riding offset XOR again and reinterpret the result as float or
        // double bits.
        ENCODED_DANGER_FIRE_SOURCE = -8818418000082204473L;
        ENCODED_DAMAGE_FIRE_SOURCE = 8818418000055011527L;
        ENCODED_SPEED_E_SOURCE = 5753960996725116324L;
        ENCODED_SPEED_B_SOURCE = 5741940400278837491L;
        SPEED_B_BITS = ENCODED_SPEED_B_SOURCE ^ 0x4e67e99c28089cf3L;
        SPEED_E_BITS = ENCODED_SPEED_E_SOURCE ^ 0x4e67e99c28089cf3L;
        DAMAGE_FIRE_BITS = ENCODED_DAMAGE_FIRE_SOURCE ^ 0x4e67e99c28089cf3L;
        DANGER_FIRE_BITS = ENCODED_DANGER_FIRE_SOURCE ^ 0x4e67e99c28089cf3L;
        // Drawn once when the class loads, so masked counter values differ between runs, while
        // saves hold the decoded value and stay valid.
        XOR_KEY = ThreadLocalRandom.current().nextLong();
        IMMUNE_TO_ZOMBIFICATION = SynchedEntityData.defineId(AbstractZombifiableMob.class, DataSerializers.BOOLEAN);
    }

    public AbstractZombifiableMob(EntityType<? extends AbstractZombifiableMob> type, Level level) {
        super(type, level);
        this.setCanPickUpLoot(true);
        this.initZombieState();
        // Each penalty is the decoded static bits truncated to the low 32 bits and read as a
        // float.
        this.setPathfindingPenalty(PathType.DANGER_FIRE, Float.intBitsToFloat((int) (DANGER_FIRE_BITS ^ 0xcbf9461161b81434L)));
        this.setPathfindingPenalty(PathType.DAMAGE_FIRE, Float.intBitsToFloat((int) (DAMAGE_FIRE_BITS ^ 0xcbf9461161b81434L)));
    }

    public ArmPose getArmPose() { return ArmPose.DEFAULT; }

    /** Whether the main hand holds a tiered tool or weapon (sword, axe ...). */
    protected boolean isHoldingMeleeWeapon() {
        return this.getMainHandItem().getItem() instanceof WeaponItem;
    }

    private void initZombieState() {
        // When this check passes, navigation must be a GroundNavigator, or the cast throws
        // ClassCastException.
        if (BlockPredicates.hasBlockEntity(this)) {
            ((GroundNavigator)this.getNavigation()).setCanOpenDoors(true);
        }
    }

    protected abstract boolean canConvert();

    public void setImmuneToZombification(boolean immuneToZombification) {
        this.getEntityData().set(IMMUNE_TO_ZOMBIFICATION, immuneToZombification);
    }

    protected boolean isImmuneToZombification() {
        return this.getEntityData().get(IMMUNE_TO_ZOMBIFICATION);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // With default false, a new mob is not immune until setImmuneToZombification(true) is
        // called or loaded save data sets it.
        this.entityData.define(IMMUNE_TO_ZOMBIFICATION, false);
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        // Only true is written, so a non-immune mob leaves the key out.
        if (this.isImmuneToZombification()) {
            tag.setBoolean("IsImmuneToZombification", true);
        }

        // Written decoded through the accessor, so the saved number does not depend on this run's
        // key.
        tag.setInt("TimeInOverworld", getTimeInOverworld(this));
    }

    @Override
    public double getPassengersRidingOffset() {
        // Chooses between two fixed offsets by isUsingItemFreely; each is its stored bits XOR-ed
        // with a second constant and read as a double.
        return this.isUsingItemFreely() ? Double.longBitsToDouble(SPEED_E_BITS ^ 0xbe145d0fdcd1c8cdL) : Double.longBitsToDouble(SPEED_B_BITS ^ 0xbe145d0fdcd1c8cdL);
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        this.setImmuneToZombification(tag.getBoolean("IsImmuneToZombification"));
        // Re-masks the loaded plain value with the current run's key.
        setTimeInOverworld(this, tag.getInt("TimeInOverworld"));
    }

    @Override
    protected void tickCustomAi() {
        super.tickCustomAi();
        // Any tick where the condition fails resets progress to zero, so conversion needs an
        // unbroken run of qualifying ticks.
        if (this.updateActiveItem()) {
            setTimeInOverworld(this, getTimeInOverworld(this) + 1);
        } else {
            setTimeInOverworld(this, 0);
        }

        // Example: 301 qualifying ticks in a row bring the counter to 301, which exceeds 300, so
        // finishConversion runs before applyConversionEffect; the cast requires level to be a
        // ServerLevel.
        if (getTimeInOverworld(this) > CONVERSION_TIME) {
            this.finishConversion();
            this.applyConversionEffect((ServerLevel) this.level);
        }

    }

    public boolean updateActiveItem() {
        return this.level.getDifficulty() != Difficulty.PEACEFUL && !this.isImmuneToZombification() && !this.isNoAi();
    }

    protected void applyConversionEffect(ServerLevel level) {
        // Converts with the flag set to true; when the conversion returns null, no effect is
        // applied.
        ZombieEntity converted = this.convertToType(EntityType.ZOMBIFIED_PIGLIN, true);
        if (converted != null) {
            // Confusion lasting 200 ticks at amplifier 0.
            converted.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0));
        }

    }

    public boolean swapHandItems() {
        return !this.isUsingItemFreely();
    }

    public abstract ArmPose getConvertedType();

    @Override
    @Nullable
    public LivingEntity getAngerTarget() {
        // Empty brain memory yields null.
        return this.brain.getMemory(ComponentTypes.ANGER_TARGET).orElse(null);
    }

    protected boolean syncEquipment() {
        return this.getMainHandItem().getItem() instanceof ConditionalEntry;
    }

    @Override
    public void playIdleSound() {
        // The idle sound plays only while PiglinAi reports the idle activity.
        if (PiglinAi.isInIdleActivity(this)) {
            super.playIdleSound();
        }

    }

    protected abstract void finishConversion();

    @Override
    protected void tickGoalSelectors() {
        super.tickGoalSelectors();
        // Runs after the superclass tick, once per goal-selector tick.
        PacketDebugUtil.sendEntityBrain(this);
    }

    public static int getTimeInOverworld(AbstractZombifiableMob mob) {
        // XOR with the same key undoes the masking; the cast keeps the low 32 bits, which is what
        // the setter stored.
        return (int) (mob.timeInOverworld ^ XOR_KEY);
    }

    public static void setTimeInOverworld(AbstractZombifiableMob mob, int timeInOverworld) {
        mob.timeInOverworld = (int) (timeInOverworld ^ XOR_KEY);
    }

}
