// Stand-in for the base game's stronghold pieces (host class, not rebuilt): the start piece is the whole layout and builds nothing.
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Pieces {
    private static final StructurePieceType STRONGHOLD_START = StructurePieceType.named("stronghold_start");

    private Pieces() {
    }

    /** Resets the piece weights before a new layout; the stand-in has none. */
    public static void init() {
    }

    /** The starting staircase; a layout is complete once it has a last piece, which the stand-in's start is itself. */
    public static class Start extends StructurePiece {
        public final List<StructurePiece> pendingPieces = new ArrayList<>();
        public StructurePiece lastPiece;

        public Start(Random random, int x, int z) {
            super(STRONGHOLD_START, 0, StructurePiece.makeBoundingBox(x, 64, z, Direction.NORTH, 5, 11, 5));
            this.lastPiece = this;
        }

        @Override
        protected void saveAdditional(WorldContext context, NbtCompound tag) {
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        }
    }
}
