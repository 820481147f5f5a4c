/*
 * Places buried treasure as a one-block piece that, during generation, scans down from the ocean
 * floor to the first stone-like base, seals its open neighbours and drops a loot chest there.
 * saveAdditional writes no extra data.
 */
package app.core;

import java.util.List;
import java.util.Random;

public class StructurePieces {
    /** The host builds the structure's template pieces from the seed; this adds none. */
    public static void addPieces(TemplateManager templates, BlockPos pos, Rotation rotation, List<StructurePiece> pieces, long seed) {
    }


    public static class BuriedTreasurePiece extends StructurePiece {
        public BuriedTreasurePiece(BlockPos pos) {
            super(StructurePieceType.BURIED_TREASURE_PIECE, 0, new BoundingBox(pos));
        }

        public BuriedTreasurePiece(NbtCompound tag) {
            super(StructurePieceType.BURIED_TREASURE_PIECE, tag);
        }

        @Override
        protected void saveAdditional(WorldContext context, NbtCompound tag) {
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, Random random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
            // Scanning starts at the ocean-floor height of the box's minimum x and z corner and
            // moves down one block per pass; if the minimum build height is reached first, nothing
            // is placed.
            int i = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, this.boundingBox.getMinX(), this.boundingBox.getMinZ());
            BlockPos.MutablePos mutablePos = new BlockPos.MutablePos(this.boundingBox.getMinX(), i, this.boundingBox.getMinZ());

            while(mutablePos.getY() > level.getMinBuildHeight()) {
                CachedBlockState state = level.getBlockState(mutablePos);
                CachedBlockState belowState = level.getBlockState(mutablePos.below());
                // Only the default states of these five blocks count as a base, so their other
                // states are passed over.
                if (belowState == Blocks.sandstone.defaultBlockState() || belowState == Blocks.stone.defaultBlockState() || belowState == Blocks.andesite.defaultBlockState() || belowState == Blocks.granite.defaultBlockState() || belowState == Blocks.diorite.defaultBlockState()) {
                    // The fill keeps the current block when it is solid, and uses sand for air or
                    // fluid.
                    CachedBlockState fillState = !state.isAir() && !this.isFluid(state) ? state : Blocks.sand.defaultBlockState();

                    for(Direction direction : Direction.values()) {
                        BlockPos neighborPos = mutablePos.relative(direction);
                        CachedBlockState neighborState = level.getBlockState(neighborPos);
                        if (neighborState.isAir() || this.isFluid(neighborState)) {
                            CachedBlockState neighborBelowState = level.getBlockState(neighborPos.below());
                            // Each open neighbour is sealed: one over another open block, except
                            // the one above, gets the base block, the rest get the fill, so air to
                            // the west with water beneath becomes stone on a stone base.
                            if ((neighborBelowState.isAir() || this.isFluid(neighborBelowState)) && direction != Direction.UP) {
                                level.setBlock(neighborPos, belowState, 3);
                            } else {
                                level.setBlock(neighborPos, fillState, 3);
                            }
                        }
                    }

                    // The bounding box shrinks to the chest position before the chest is created
                    // there.
                    this.boundingBox = new BoundingBox(mutablePos);
                    this.createChest(level, box, random, mutablePos, LootTables.BURIED_TREASURE, null);
                    return;
                }

                mutablePos.move(0, -1, 0);
            }

        }

        private boolean isFluid(CachedBlockState state) {
            return state == Blocks.water.defaultBlockState() || state == Blocks.lava.defaultBlockState();
        }
    }
}
