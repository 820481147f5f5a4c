/*
 * A mob that turns into a stray after standing in powder snow: 140 ticks in the snow start a
 * 300-tick conversion, after which the entity is replaced by a stray. The converting state is a
 * synched flag, the counters are held XOR-masked behind static accessors, and the remaining timer
 * is saved and restored through NBT. The mob uses skeleton sounds. It drops a skeleton skull when
 * hurt by a creeper that reports it is ready to ignite.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class StrayEntity extends AbstractAxolotl {
    private static final EntityDataKey<Boolean> CONVERTING;
    public static final String CONVERSION_TIME_KEY = "StrayConversionTime";
    // The tick counters are kept XOR-masked with a key chosen per run.
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    /**
     * Starting each counter at 0 ^ xorKey makes it read back as 0 through the getters.
     */
    private int conversionTicks = (int) (0 ^ xorKey);
    private int conversionTimer = (int) (0 ^ xorKey);

    public StrayEntity(EntityType<? extends StrayEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.getEntityData().define(CONVERTING, false);
    }

    public boolean isConverting() {
        return this.getEntityData().get(CONVERTING);
    }

    public void setConverting(boolean flag) {
        entityData.set(CONVERTING, flag);
    }

    @Override
    public boolean isReadyToAttack() {
        return this.isConverting();
    }

    @Override
    public void updateConversion() {
        // Counting runs only on the server, for a living entity with AI. The parent update runs
        // afterwards in every case.
        if (!this.level.isClientSide && this.isAlive() && !this.isNoAi()) {
            if (this.isConverting()) {
                // The timer counts down and finishes once it drops below 0, so starting from 300
                // takes 301 calls.
                setConversionTimer(this, getConversionTimer(this) - 1);
                if (getConversionTimer(this) < 0) {
                    this.finishConversion();
                }
            } else if (Entity2.isInPowderSnow(this)) {
                // Ticks in powder snow accumulate only while not converting. Counting from 0, the
                // 140th consecutive tick starts the conversion.
                setConversionTicks(this, getConversionTicks(this) + 1);
                if (getConversionTicks(this) >= 140) {
                    this.startConversion(300);
                }
            } else {
                // Leaving the snow resets the count to -1, so a fresh stay needs 141 ticks to
                // reach 140.
                setConversionTicks(this, -1);
            }
        }

        super.updateConversion();
    }

    @Override
    public void addAdditionalSaveData(NbtCompound compound) {
        super.addAdditionalSaveData(compound);
        // A stored -1 means no conversion is in progress, and readAdditionalSaveData ignores it.
        compound.setInt(CONVERSION_TIME_KEY, this.isConverting() ? getConversionTimer(this) : -1);
    }

    @Override
    public void readAdditionalSaveData(NbtCompound compound) {
        super.readAdditionalSaveData(compound);
        // Only a stored value above -1 restarts the conversion, so a saved 0 finishes on the next
        // update, when the timer drops to -1.
        if (compound.hasTagOfType(CONVERSION_TIME_KEY, 99) && compound.getInt(CONVERSION_TIME_KEY) > -1) {
            this.startConversion(compound.getInt(CONVERSION_TIME_KEY));
        }

    }

    private void startConversion(int i) {
        setConversionTimer(this, i);
        entityData.set(CONVERTING, true);
    }

    protected void finishConversion() {
        // Replaces this entity with one of type EntityType.STRAY.
        this.convertToType(EntityType.STRAY, true);

        if (!this.isSilent()) {
            this.level.levelEvent(null, 1048, this.blockPosition(), 0);
        }

    }

    @Override
    public boolean isSunSensitive() {
        return false;
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.SKELETON_AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext damageSourceIn) {
        return SoundEvents.SKELETON_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.SKELETON_DEATH;
    }

    @Override
    public IdentifierHolder getAttackTarget() {
        return SoundEvents.SKELETON_STEP;
    }

    @Override
    protected void onHurt(DamageContext damageSourceIn, int damageAmountIn, boolean cancellable) {
        super.onHurt(damageSourceIn, damageAmountIn, cancellable);
        // When a creeper that reports it is ready to ignite deals the damage, its ignition count
        // goes up and this entity drops a skeleton skull.
        if (damageSourceIn.getEntity() instanceof Creeper2) {
            Creeper2 creepereentity = (Creeper2)damageSourceIn.getEntity();
            if (creepereentity.isReadyToIgnite()) {
                creepereentity.incrementIgnitionCount();
                this.spawnAtLocation((ItemLike) Items.SKELETON_SKULL);
            }
        }

    }

    /**
     * The int casts keep only the low 32 bits of the key. The same bits mask and unmask the value,
     * so a get after a set returns the value that was passed in.
     */
    public static int getConversionTicks(StrayEntity stray) {
        return (int)(stray.conversionTicks ^ xorKey);
    }

    public static void setConversionTicks(StrayEntity stray, int i) {
        stray.conversionTicks = (int) (i ^ xorKey);
    }

    public static int getConversionTimer(StrayEntity stray) {
        return (int)(stray.conversionTimer ^ xorKey);
    }

    public static void setConversionTimer(StrayEntity stray, int i) {
        stray.conversionTimer = (int) (i ^ xorKey);
    }

    static {
        // The static block runs when the class loads, so the key exists before any instance's
        // defineSynchedData uses it.
        CONVERTING = SynchedEntityData.defineId(StrayEntity.class, DataSerializers.BOOLEAN);
    }
}
