/*
 * Pressure plate whose power rises with the number of entities on it, up to a cap set per
 * instance. The current power lives in the POWER state property. The cap is stored XORed with a
 * random salt chosen once per run and is read back through getMaxPower. Click sounds play on
 * activation and deactivation.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class WeightedPressurePlate extends AbstractGrowingBlock {
    public static final IntegerProperty POWER_PROPERTY = BlockStateProperties.POWER;
    // Held masked with the per-run random salt; read it back through getMaxPower.
    private final int keyedPower;

    protected WeightedPressurePlate(int keyedPower, BlockProperties3.Properties2 properties2) {
        super(properties2);
        setDefaultState(this.stateDefinition.any().setValue(POWER_PROPERTY, 0));
        // XORs the argument with the salt and keeps the low 32 bits. getMaxPower XORs again with
        // the same salt, which restores the argument; 15 goes in and 15 comes back.
        this.keyedPower = (int) (keyedPower ^ saltKey);
    }

    @Override
    protected int getPower(CachedBlockState cachedBlockState) {
        return cachedBlockState.getValue(POWER_PROPERTY).intValue();
    }

    @Override
    protected CachedBlockState withPower(CachedBlockState cachedBlockState, int i) {
        return cachedBlockState.setValue(POWER_PROPERTY, Integer.valueOf(i));
    }

    @Override
    protected int getPowerInput(Level level, BlockPos blockPos) {
        // Counts entities inside the full shape moved to this position and caps the count at the
        // maximum power. With a cap of 15 and 3 entities this gives 3. If the cap is 0, the count
        // is 0 and the method returns 0 without dividing.
        int iMin = Math.min(level.getEntitiesOfClass(Entity2.class, fullShape.move(blockPos)).size(), getMaxPower(this));
        if (iMin > 0) {
            // Turns count/max into a fraction (3/15 = 0.2), multiplies it by a float rebuilt from
            // powerScaleKey, and rounds up.
            return MathHelper.ceil(
                    ((float) Math.min(getMaxPower(this), iMin)) / ((float) getMaxPower(this)) *
                    Float.intBitsToFloat((int) (WeightedPressurePlate.powerScaleKey ^ 0x6d1d1199cc12f9fcL)));
        }
        return 0;
    }

    @Override
    protected void activate(WorldAccess levelAccessor, BlockPos blockPos) {
        // Volume and pitch are floats rebuilt from sideKeyA and sideKeyB; deactivate builds its
        // own from sideKeyC and sideKeyD.
        levelAccessor.playSound(null, blockPos, SoundEvents.PLATE_CLICK_ON, SoundSource.BLOCKS, Float.intBitsToFloat((int) (WeightedPressurePlate.sideKeyA ^ 0xfde691174c5fb632L)), Float.intBitsToFloat((int) (WeightedPressurePlate.sideKeyB ^ 0xfde691174c5fb632L)));
    }

    @Override
    protected void deactivate(WorldAccess levelAccessor, BlockPos blockPos) {
        levelAccessor.playSound(null, blockPos, SoundEvents.PLATE_CLICK_OFF, SoundSource.BLOCKS, Float.intBitsToFloat((int) (WeightedPressurePlate.sideKeyC ^ 0xf8174713f494b7e2L)), Float.intBitsToFloat((int) (WeightedPressurePlate.sideKeyD ^ 0xf8174713f494b7e2L)));
    }

    @Override
    protected int getPressedTime() {
        return 10;
    }

    public static int getMaxPower(WeightedPressurePlate pressurePlate) {
        return (int) (pressurePlate.keyedPower ^ saltKey);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(POWER_PROPERTY);
    }

    /**
     * Drawn once when the class initializes, so stored caps differ between runs but stay
     * consistent within one run.
     */
    private static final long saltKey = ThreadLocalRandom.current().nextLong();
    // Encoded float constants, decoded via Float.intBitsToFloat at their uses.
    public static volatile long keyBaseA = 4197764273446817861L;
    public static volatile long keyBaseB = 4197764273425903544L;
    public static volatile long keyBaseC = -6144329553205836271L;
    public static volatile long saltMaskC = 4589346523582861717L;
    public static volatile long saltMaskD = 4589346523569784847L;
    /**
     * Static fields initialize in text order, so these derived keys must come after their bases.
     * They are computed once, so changing a base later leaves them unchanged.
     */
    public static volatile long powerScaleKey = keyBaseC ^ 0xc7a7e54ac359bfedL;
    public static volatile long sideKeyD = saltMaskD ^ 0xc7a7e54ac359bfedL;
    public static volatile long sideKeyC = saltMaskC ^ 0xc7a7e54ac359bfedL;
    public static volatile long sideKeyB = keyBaseB ^ 0xc7a7e54ac359bfedL;
    public static volatile long sideKeyA = keyBaseA ^ 0xc7a7e54ac359bfedL;
}
