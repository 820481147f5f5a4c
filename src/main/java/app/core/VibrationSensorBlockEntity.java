/*
 * Block entity for a vibration sensor. It owns a VibrationListener and acts as its config:
 * canReceive filters game events, and receive turns an accepted event into an activation with a
 * signal strength. The last vibration frequency is kept in memory XOR-masked with a per-run random
 * key. decodeFrequency and encodeFrequency are the only reads and writes of it, and the saved tag
 * holds the plain value.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class VibrationSensorBlockEntity extends BlockEntityBase implements VibrationListener.Config {
    private final VibrationListener vibrationSystem;
    // Held XOR-masked with randomKey; accessed through decodeFrequency and encodeFrequency.
    private int lastVibrationFrequency = (int) (0 ^ randomKey);

    /**
     * Chosen once per class load, so a masked value only has meaning within this run; that is why
     * load and save go through the decode and encode methods.
     */
    private static final long randomKey = ThreadLocalRandom.current().nextLong();
    public static volatile long derivedKey = 8692442612019400243L ^ 0x9ed9e0ddbbe0e618L;
    public static volatile long seedKey = 8692442612019400243L;

    public VibrationSensorBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.VIBRATION_SENSOR, pos, state);
        // The block of the given state must be a PressurePlateBlock, or the cast throws.
        this.vibrationSystem = new VibrationListener(new PosHolder(this.pos),
                ((PressurePlateBlock) state.getBlock()).salt(), this);
    }

    @Override
    public void load(NbtCompound tag) {
        super.load(tag);
        VibrationSensorBlockEntity.encodeFrequency(this, tag.getInt("last_vibration_frequency"));
    }

    @Override
    protected void saveAdditional(NbtCompound tag) {
        super.saveAdditional(tag);
        tag.setInt("last_vibration_frequency", VibrationSensorBlockEntity.decodeFrequency(this));
    }

    public VibrationListener getVibrationSystem() {
        return this.vibrationSystem;
    }

    public int getLastVibrationFrequency() {
        return VibrationSensorBlockEntity.decodeFrequency(this);
    }

    @Override
    public boolean canReceive(Level level, SpawnRule spawnRule, BlockPos pos,
                              GameEvent event, @Nullable Entity2 entity) {
        // Breaking or placing a block at the sensor's own position is ignored. Any other event
        // passes only while the block state is inactive.
        boolean block = event == GameEvent.BLOCK_DESTROY && pos.equals(this.getPos());
        boolean forge = event == GameEvent.BLOCK_PLACE && pos.equals(this.getPos());
        return !block && !forge
                && PressurePlateBlock.isInactive(this.getBlockState());
    }

    @Override
    public void receive(Level level, SpawnRule spawnRule, GameEvent event,
                        int distance) {
        CachedBlockState state = this.getBlockState();
        // Only the server side acts, and only while the state is inactive.
        if (!level.isClientSide() && PressurePlateBlock.isInactive(state)) {
            VibrationSensorBlockEntity.encodeFrequency(this, PressurePlateBlock.LEVELS.getInt(event));
            PressurePlateBlock.activate(level, this.pos, state, computeSignalStrength(distance, spawnRule.getWeight()));
        }

    }

    // The scale factor is kept as masked double bits.
    public static int computeSignalStrength(int distance, int range) {
        // The result is never below 1, and at distance 0 it is 15. The scale factor is read from
        // the current value of the public derivedKey, so changing that field changes every
        // strength.
        return Math.max(1, 15 - MathHelper.floor((double) distance / range
                * Double.longBitsToDouble(VibrationSensorBlockEntity.derivedKey ^ 0xa656225dfc02682bL)));
    }

    public static int decodeFrequency(VibrationSensorBlockEntity sensor) {
        return (int) (sensor.lastVibrationFrequency ^ randomKey);
    }

    public static void encodeFrequency(VibrationSensorBlockEntity sensor, int frequency) {
        sensor.lastVibrationFrequency = (int) (frequency ^ randomKey);
    }
}
