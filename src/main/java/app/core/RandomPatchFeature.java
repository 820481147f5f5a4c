/*
 * A block with one fixed collision box that spreads copies of itself on random ticks and can be
 * grown into a configured feature. randomTick acts on roughly one tick in 25. It gives up when
 * five of this block already sit in the 9x3x9 box around it; otherwise it random-walks up to four
 * steps and places a copy at the final spot if that spot is empty. canSurvive accepts a block
 * below that carries the growSupport tag, or a solid-render block below when the light at the
 * position is under 13. In the growth path, the probability check in tryPlace(Level, ...) comes
 * first, and then place replaces the block with the supplied feature, putting the block back if
 * the feature fails.
 */
package app.core;

import java.util.Random;
import java.util.function.Supplier;

public class RandomPatchFeature extends SupportedBlock2 implements PlacementRule {
    protected static final float keyA = 3.0F;
    /**
     * Built once in the static block and returned for every state and context.
     */
    protected static final VoxelShape defaultState4;
    /**
     * Read again on every growth attempt, not cached.
     */
    private final Supplier<ConfiguredFeature2<?, ?>> configSupplier;
    public static volatile long keyC;
    public static volatile long keyD;
    public static volatile long keyB;
    public static volatile long keyE;
    public static volatile long keyA2 = -6622315694853988110L;

    static {
        keyE = -6618375045180038926L;
        keyB = -6623441594760830734L;
        keyD = -6309621970778836613L;
        // keyC comes from keyD rather than from a literal, and the growth-chance check later XORs
        // it with a second mask.
        keyC = keyD ^ 0xe400cef649bbe0f2L;
        // Min x and min z use the same bits, and so do max x and max z, so the box has a square
        // footprint and its bottom sits at y = 0.
        defaultState4 = Block2.createShape(Double.longBitsToDouble(keyB ^ 0xe400cef649bbe0f2L), 0.0, Double.longBitsToDouble(keyB ^ 0xe400cef649bbe0f2L),
                Double.longBitsToDouble(keyE ^ 0xe400cef649bbe0f2L), Double.longBitsToDouble(keyA2 ^ 0xe400cef649bbe0f2L), Double.longBitsToDouble(keyE ^ 0xe400cef649bbe0f2L));
    }

    public RandomPatchFeature(BlockProperties3.Properties2 properties, Supplier<ConfiguredFeature2<?, ?>> configSupplier) {
        super(properties);
        this.configSupplier = configSupplier;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
        return defaultState4;
    }

    @Override
    public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        if (random.nextInt(25) == 0) {
            // Pre-decrement returns on the fifth match, and the block at pos itself counts if it
            // is this block. Example: itself plus four neighbours gives 4, 3, 2, 1, 0, so it
            // stops.
            int count = 5;
            int attempts = 4;
            // Stop spreading when enough of this block is already nearby.
            for (BlockPos checkPos: BlockPos.betweenClosed(pos.offset(-4, -1, -4), pos.offset(4, 1, 4))) {
                if (level.getStateAt(checkPos).is(this) && --count <= 0) {
                    return;
                }
            }
            // The x and z offsets are -1..1. The y offset nextInt(2) - nextInt(2) is also -1..1,
            // with 0 twice as likely as either end.
            BlockPos candidate = pos.offset(random.nextInt(3) - 1, random.nextInt(2) - random.nextInt(2), random.nextInt(3) - 1);
            for (int attempt = 0; attempt < 4; ++attempt) {
                if (level.isEmptyBlock(candidate) && state.canRespawnIn((WorldReader) level, candidate)) {
                    // The walk moves only onto cells that pass both checks, so later steps branch
                    // from the last accepted cell.
                    pos = candidate;
                }
                candidate = pos.offset(random.nextInt(3) - 1, random.nextInt(2) - random.nextInt(2), random.nextInt(3) - 1);
            }
            // The last candidate was drawn after the fourth step and has not been checked yet, so
            // it is tested again before placing, here with flag 2.
            if (level.isEmptyBlock(candidate) && state.canRespawnIn((WorldReader) level, candidate)) {
                level.setBlock(candidate, state, 2);
            }
        }
    }

    @Override
    protected boolean isSupportedOn(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
        return state.isSolidRender(getter, pos);
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
        BlockPos below = pos.below();
        CachedBlockState belowState = reader.getStateAt(below);
        // A tagged block below is enough, whatever the light level.
        if (belowState.is(BlockTags3.growSupport)) {
            return true;
        }
        // Otherwise the light at pos must be below 13 and the block below must be solid-render.
        return reader.getLightValue(pos, 0) < 13 && this.isSupportedOn(belowState, reader, below);
    }

    public boolean tryPlace(ServerLevel level, BlockPos pos, CachedBlockState state, Random random) {
        // Removing the block first leaves its cell free for the feature to fill. If placement
        // fails, the next lines restore the original state with flag 3.
        level.removeBlock(pos, false);
        if (this.configSupplier.get().place(level, level.getChunkSource().getGenerator(), random, pos)) {
            return true;
        }
        level.setBlock(pos, state, 3);
        return false;
    }

    @Override
    public boolean canPlaceAt(WalkPlanner getter, BlockPos pos, CachedBlockState state, boolean checkEntities) {
        // Adds no placement condition of its own.
        return true;
    }

    @Override
    public boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state) {
        // nextFloat is in [0, 1), and this compares it with a double built from keyC's bits to
        // decide whether growth happens.
        return random.nextFloat() < Double.longBitsToDouble(keyC ^ 0x73b6ef5084984813L);
    }

    @Override
    public void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state) {
        // The result of the attempt is ignored, so a failed feature just leaves the restored
        // block.
        this.tryPlace(level, pos, state, random);
    }
}
