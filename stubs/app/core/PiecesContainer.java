// Stand-in for the base game's list of the pieces of a structure start (host class, not rebuilt).
package app.core;

import java.util.List;

public class PiecesContainer {
    private final List<StructurePiece> pieces;

    public PiecesContainer(List<StructurePiece> pieces) {
        this.pieces = List.copyOf(pieces);
    }

    public List<StructurePiece> pieces() {
        return this.pieces;
    }

    public boolean isValid() {
        return !this.isEmpty();
    }

    public boolean isEmpty() {
        return this.pieces.isEmpty();
    }

    public boolean isInsidePiece(BlockPos pos) {
        for (StructurePiece piece : this.pieces) {
            if (piece.getBoundingBox().containsPoint(pos)) {
                return true;
            }
        }
        return false;
    }

    public BoundingBox calculateBoundingBox() {
        return StructurePiece.createBoundingBox(this.pieces.stream());
    }

    /** The host writes each piece with its type; the stand-in writes an empty list. */
    public Tag toNbt(WorldContext context) {
        return new ListTag();
    }
}
