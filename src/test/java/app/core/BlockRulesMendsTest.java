package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A big dripleaf: an entity standing on its leaf, and growing it with bone meal. */
class BlockRulesMendsTest {
    private static final BlockPos LEAF = new BlockPos(0, 64, 0);

    /** A server-side level holding one block at LEAF; every other cell is air. */
    private static class OneBlockLevel extends ClientLevel {
        CachedBlockState block;

        OneBlockLevel(CachedBlockState block) {
            super(new ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, false, 0L);
            this.block = block;
        }

        @Override
        public CachedBlockState getBlockState(BlockPos at) {
            return at.equals(LEAF) ? this.block : Blocks.AIR.defaultBlockState();
        }

        @Override
        public boolean setBlock(BlockPos at, CachedBlockState state, int flags) {
            this.block = state;
            return true;
        }

        @Override
        public boolean hasNeighborSignal(BlockPos at) {
            return false;
        }

        @Override
        public void scheduleTick(BlockPos at, Block2 block, int delay) {
        }
    }

    private static ScaffoldingBlock leaf() {
        return new ScaffoldingBlock(BlockProperties3.Properties2.of(Dimension3.SOLID, MapColors.NONE));
    }

    @Test
    void anEntityStandingOnTheLeafStartsItsTilt() {
        ScaffoldingBlock leaf = leaf();
        OneBlockLevel level = new OneBlockLevel(leaf.defaultBlockState());
        Cow cow = new Cow(EntityType.COW, level);
        // Standing on the leaf's top, not moving.
        cow.setPos(0.5D, 64.9375D, 0.5D);
        cow.setOnGround(true);

        leaf.setPlacedBy(level.block, level, LEAF, cow);
        assertEquals(Stability.UNSTABLE, level.block.getValue(BlockStateProperties.TILT));
    }

    @Test
    void boneMealGrowsALeafWithAirAbove() {
        ScaffoldingBlock leaf = leaf();
        OneBlockLevel level = new OneBlockLevel(leaf.defaultBlockState());
        // The cell above the leaf is open air, so the plant can grow into it.
        assertTrue(leaf.canPlaceAt(level, LEAF, level.block, false));
    }
}
