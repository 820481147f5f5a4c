/*
 * Acts like a pressure plate that outputs full redstone power while an entity that does not ignore
 * plates is inside its shape. getPowerInput scans the block's full shape at the position, looking
 * at every entity or only living ones depending on the ScanMode. The result is stored as the
 * boolean POWERED through withPower and read back as 0 or 15 by getPower. activate and deactivate
 * play wooden or stone plate sounds, with volume and pitch rebuilt at call time from static long
 * fields set in the static initializer.
 */
package app.core;

import java.util.List;

public class DetectorBlock extends AbstractGrowingBlock {

    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Chooses which entities getPowerInput counts, and is fixed at construction.
     */
    private final ScanMode mode;

public static volatile long onCenterX;

    public static volatile long onCenterZ;

    public static volatile long onAltCenterZ;

    public static volatile long offCenterX;

    public static volatile long offCenterZ;

    public static volatile long offAltCenterZ;

public static volatile long seedL;

    public static volatile long seedK;

    public static volatile long seedJ;

    public static volatile long seedF;

    public static volatile long seedE;

    /**
     * seedC gets its value in its declaration, which runs before the static block below because
     * static initializers run in textual order, so onCenterX can be derived from it there.
     */
    public static volatile long seedC = -6495578984850378733L;

    // sound volume and pitch are stored as masked float bits
    static {
        seedE = -6495578984875544557L;
        seedF = -6495578984869960380L;
        seedJ = -8134913788288204141L;
        seedK = -8134913788278334711L;
        seedL = -8134913788281542598L;
        // Each derived field is its seed XOR the same mask. The play calls XOR again with a
        // per-method mask and keep the low 32 bits as float bits.
        offAltCenterZ = seedL ^ 0x81e12a9de841ca45L;
        offCenterZ = seedK ^ 0x81e12a9de841ca45L;
        offCenterX = seedJ ^ 0x81e12a9de841ca45L;
        onAltCenterZ = seedF ^ 0x81e12a9de841ca45L;
        onCenterZ = seedE ^ 0x81e12a9de841ca45L;
        onCenterX = seedC ^ 0x81e12a9de841ca45L;
    }

protected DetectorBlock(ScanMode mode, BlockProperties3.Properties2 properties) {
        super(properties);
        // Plates start unpowered, and POWERED is the one property added in createStateDefinition.
        this.setDefaultState(this.stateDefinition.any().setValue(POWERED, Boolean.valueOf(false)));
        this.mode = mode;
    }

    @Override
    protected int getPower(CachedBlockState state) {
        // Power is all or nothing: 15 when powered, 0 otherwise.
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected CachedBlockState withPower(CachedBlockState state, int strength) {
        // Any strength above zero, for example 1, stores powered, which getPower then reports as
        // 15.
        return state.setValue(POWERED, Boolean.valueOf(strength > 0));
    }

    @Override
    protected void deactivate(WorldAccess level, BlockPos pos) {
        if (material == Dimension3.WOOD || material == Dimension3.NETHER_WOOD) {
            // Both branches use the same volume expression, and only the pitch field differs
            // between wood and other materials.
            level.playSound(null, pos, SoundEvents.WOODEN_PLATE_DEACTIVATE, SoundSource.BLOCKS, Float.intBitsToFloat((int) (0x243a3bc9db5863ccL ^ onCenterX)), Float.intBitsToFloat((int) (0x243a3bc9db5863ccL ^ onAltCenterZ)));
        } else {
            level.playSound(null, pos, SoundEvents.STONE_PLATE_DEACTIVATE, SoundSource.BLOCKS, Float.intBitsToFloat((int) (0x243a3bc9db5863ccL ^ onCenterX)), Float.intBitsToFloat((int) (0x243a3bc9db5863ccL ^ onCenterZ)));
        }
    }

    @Override
    protected void activate(WorldAccess level, BlockPos pos) {
        if (material == Dimension3.WOOD || material == Dimension3.NETHER_WOOD) {
            // Mirrors deactivate with its own mask and its own pair of fields.
            level.playSound(null, pos, SoundEvents.WOODEN_PLATE_ACTIVATE, SoundSource.BLOCKS, Float.intBitsToFloat((int) (0xefbd19f4c7fd14cL ^ offCenterX)), Float.intBitsToFloat((int) (0xefbd19f4c7fd14cL ^ offAltCenterZ)));
        } else {
            level.playSound(null, pos, SoundEvents.STONE_PLATE_ACTIVATE, SoundSource.BLOCKS, Float.intBitsToFloat((int) (0xefbd19f4c7fd14cL ^ offCenterX)), Float.intBitsToFloat((int) (0xefbd19f4c7fd14cL ^ offCenterZ)));
        }
    }

    @Override
    protected int getPowerInput(Level level, BlockPos pos) {
        AxisAlignedBox aabb = this.fullShape.move(pos);
        List<? extends Entity2> entities;
        switch (this.mode){
            case EVERYTHING:
                entities = level.getEntities(null, aabb);
                break;
            case MOBS:
                entities = level.getEntitiesOfClass(LivingEntity.class, aabb);
                break;
            // A mode without a case here produces no power.
            default:
                return 0;
        }
        if (!entities.isEmpty()) {
            for(Entity2 entity : entities) {
                // The first entity that does not ignore pressure plates gives full power, and if
                // all of them ignore plates the result is 0.
                if (!entity.ignoresPressurePlates()) {
                    return 15;
                }
            }
        }
        return 0;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(POWERED);
    }

    public enum ScanMode {
        EVERYTHING,
        MOBS
    }
}
