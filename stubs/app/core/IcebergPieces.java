// Stand-in for the base game's template pieces of a template-built ocean structure (host class, not rebuilt): adds no pieces.
package app.core;

import java.util.List;
import java.util.Random;

public final class IcebergPieces {
    private IcebergPieces() {
    }

    /** The host adds the structure's template pieces; the stand-in adds none. */
    public static void addPieces(long seed, BlockPos pos, Rotation rotation, List<Piece> pieces, Random random) {
    }

    /** One template piece. */
    public abstract static class Piece extends StructurePiece {
        protected Piece(StructurePieceType type, int genDepth, BoundingBox box) {
            super(type, genDepth, box);
        }
    }
}
