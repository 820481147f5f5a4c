// Stand-in for the base game's ocean monument pieces (host class, not rebuilt): the building piece keeps its box and orientation and builds nothing.
package app.core;

import java.util.Random;

public final class OceanPieces {
    private static final StructurePieceType OCEAN_MONUMENT_BUILDING = StructurePieceType.named("ocean_monument_building");

    private OceanPieces() {
    }

    /** The monument's main building: a 58 x 23 x 58 box at the given corner. */
    public static class OceanPiece extends StructurePiece {
        public OceanPiece(Random random, int x, int z, Direction orientation) {
            super(OCEAN_MONUMENT_BUILDING, 0, StructurePiece.makeBoundingBox(x, 39, z, orientation, 58, 23, 58));
            this.setOrientation(orientation);
        }

        @Override
        protected void saveAdditional(WorldContext context, NbtCompound tag) {
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        }
    }
}
