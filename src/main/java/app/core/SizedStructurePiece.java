/*
 * Base for structure pieces with a fixed width, height and depth and a recorded ground height.
 * Both constructors and saveAdditional keep these in step through the NBT keys Width, Height,
 * Depth and HPos. The two placement methods sample heightmap values across the bounding box's x–z
 * footprint. They store the average or minimum as heightPos and move the box vertically to match.
 * A heightPos of 0 or more makes later placement calls return true without moving the box again.
 */
package app.core;

public abstract class SizedStructurePiece extends StructurePiece
{
    protected final int width;
    protected final int height;
    protected final int depth;
    /**
     * -1 marks a piece not yet placed on the ground; it is saved and restored as HPos.
     */
    protected int heightPos = -1;

    protected SizedStructurePiece(StructurePieceType pieceType, int x, int y, int z, int size1, int size2, int size3, Direction dir)
    {
        // The box is built from the position, direction and three sizes before the orientation is
        // set.
        super(pieceType, 0, StructurePiece.makeBoundingBox(x, y, z, dir, size1, size2, size3));
        this.width = size1;
        this.height = size2;
        this.depth = size3;
        this.setOrientation(dir);
    }

    protected SizedStructurePiece(StructurePieceType pieceType, NbtCompound tag)
    {
        super(pieceType, tag);
        this.width = tag.getInt("Width");
        this.height = tag.getInt("Height");
        this.depth = tag.getInt("Depth");
        this.heightPos = tag.getInt("HPos");
    }

    @Override
    protected void saveAdditional(WorldContext ctx, NbtCompound tag)
    {
        tag.setInt("Width", this.width);
        tag.setInt("Height", this.height);
        tag.setInt("Depth", this.depth);
        tag.setInt("HPos", this.heightPos);
    }

    protected boolean placeOnAverageHeight(WorldAccess level, BoundingBox box, int y1)
    {
        // Already placed: the box stays where the first placement put it.
        if (this.heightPos >= 0)
        {
            return true;
        }
        else
        {
            int sum = 0;
            int count = 0;
            BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

            for (int z = this.boundingBox.getMinZ(); z <= this.boundingBox.getMaxZ(); ++z)
            {
                for (int x = this.boundingBox.getMinX(); x <= this.boundingBox.getMaxX(); ++x)
                {
                    mutablePos.set(x, 64, z);
                    // Only columns inside the given box count, tested at y 64 since containsPoint
                    // takes a full position.
                    if (box.containsPoint(mutablePos))
                    {
                        sum += level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, mutablePos).getY();
                        ++count;
                    }
                }
            }

            // No footprint column fell inside box, so nothing is set and a later call can try
            // again.
            if (count == 0)
            {
                return false;
            }
            else
            {
                // Integer division rounds down, e.g. sum 130 over 2 columns gives 65. The move
                // sets minY to heightPos + y1, so minY 60 with y1 -1 moves the box by 4, to 64.
                this.heightPos = sum / count;
                this.boundingBox.move(0, this.heightPos - this.boundingBox.getMinY() + y1, 0);
                return true;
            }
        }
    }

    protected boolean placeOnMinHeight(WorldAccess level, int y)
    {
        if (this.heightPos >= 0)
        {
            return true;
        }
        else
        {
            // Starts at the build limit so the first sampled column always lowers it.
            int min = level.getMaxBuildHeight();
            boolean found = false;
            BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

            for (int z = this.boundingBox.getMinZ(); z <= this.boundingBox.getMaxZ(); ++z)
            {
                for (int x = this.boundingBox.getMinX(); x <= this.boundingBox.getMaxX(); ++x)
                {
                    mutablePos.set(x, 0, z);
                    min = Math.min(min, level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, mutablePos).getY());
                    // found is false only when the footprint has no columns, since every column is
                    // sampled here with no box filter.
                    found = true;
                }
            }

            if (!found)
            {
                return false;
            }
            else
            {
                this.heightPos = min;
                // Places the box floor at the lowest surface plus y, by the same shift rule as
                // placeOnAverageHeight.
                this.boundingBox.move(0, this.heightPos - this.boundingBox.getMinY() + y, 0);
                return true;
            }
        }
    }
}
