// Stand-in for one of the base game's single-piece surface structures (its one piece at a chunk corner) (host class, not rebuilt): it builds nothing.
package app.core;

import java.util.Random;

public class SurfacePiece extends StructurePiece {
    private static final StructurePieceType SURFACE_PIECE = StructurePieceType.named("surface_piece");

    public SurfacePiece(Random random, int x, int z) {
        super(SURFACE_PIECE, 0, StructurePiece.makeBoundingBox(x, 64, z, StructurePiece.randomOrientation(random), 21, 15, 21));
    }

    @Override
    protected void saveAdditional(WorldContext context, NbtCompound tag) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
    }
}
