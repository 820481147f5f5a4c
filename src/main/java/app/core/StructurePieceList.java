/*
 * Collects structure pieces, answers collision queries against them and moves them vertically as
 * one group. Both placement methods compute the combined bounding box of all pieces and shift
 * every piece by the same dy, so the pieces keep their relative layout.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class StructurePieceList implements ResultConverter
{
    private final List<StructurePiece> pieces = Lists.newArrayList();

    @Override
    public void addPiece(StructurePiece piece)
    {
        this.pieces.add(piece);
    }

    @Override
    @Nullable
    public StructurePiece findCollisionPiece(BoundingBox box)
    {
        return StructurePiece.findIntersecting(this.pieces, box);
    }

    @Deprecated
    public void shiftY(int dy)
    {
        for (StructurePiece structurepiece : this.pieces)
        {
            structurepiece.move(0, dy, 0);
        }
    }

    @Deprecated
    public void placeVertically(int minY, int maxY, Random rand, int spread)
    {
        int i = minY - spread;
        BoundingBox boundingbox = this.getBoundingBox();
        // The target top is box height + maxY + 1, raised at random toward minY - spread when
        // below it. For example, height 10, maxY 20, minY 60 and spread 5 give 31 + nextInt(24), a
        // top between 31 and 54.
        int j = boundingbox.getYSize() + maxY + 1;

        if (j < i)
        {
            j += rand.nextInt(i - j);
        }

        int k = j - boundingbox.getMaxY();
        this.shiftY(k);
    }

    public void placeRandomly(Random rand, int minY, int maxY)
    {
        BoundingBox boundingbox = this.getBoundingBox();
        // This is the slack for the box inside [minY, maxY]: minY 10, maxY 50 and height 11 give
        // 30, so the bottom lands between 10 and 39. With slack of 1 or less, the bottom goes to
        // minY.
        int i = maxY - minY + 1 - boundingbox.getYSize();
        int j;

        if (i > 1)
        {
            j = minY + rand.nextInt(i);
        }
        else
        {
            j = minY;
        }

        int k = j - boundingbox.getMinY();
        this.shiftY(k);
    }

    public PiecesContainer asStructureList()
    {
        return new PiecesContainer(this.pieces);
    }

    public void clearPieces()
    {
        this.pieces.clear();
    }

    public boolean hasNoPieces()
    {
        return this.pieces.isEmpty();
    }

    public BoundingBox getBoundingBox()
    {
        // Recomputed from the current pieces on every call.
        return StructurePiece.createBoundingBox(this.pieces.stream());
    }
}
