/*
 * Wraps a block position, facing and item stack as an OrientedEntity whose placement data is a
 * BlockClipContext built in the constructor. Position and placeability read back through getData,
 * while the stored facing drives rotation angle, horizontal facing and rotation order.
 */
package app.core;

public class FacingItemEntity extends OrientedEntity
{
    /**
     * Caller's direction, separate from the clicked face given to the clip context; it may be
     * vertical.
     */
    private final Direction facing;

    public FacingItemEntity(Level level, BlockPos blockPos, Direction direction, ItemStack itemStack, Direction face)
    {
        // Always the main hand, with null for the second argument.
        super(level, null, Hand.MAIN_HAND, itemStack, new BlockClipContext(Vec32.fromPositionOffsetXZ(blockPos), face, blockPos, false));
        facing = direction;
    }

    @Override
    public BlockPos getBlockPos()
    {
        return getData().getBlockPos();
    }

    @Override
    public boolean canPlace()
    {
        // Placeable only when the block state at the data's position passes isPathfindableByAt for
        // this entity.
        return getLevel().getBlockState(getData().getBlockPos()).isPathfindableByAt(this);
    }

    /**
     * Means the same as canPlace: the block state at the attachment position must let this entity
     * replace it.
     */
    @Override
    public boolean replacingClickedOnBlock()
    {
        return canPlace();
    }

    @Override
    public Direction getFirstRotation()
    {
        return Direction.DOWN;
    }

    @Override
    public Direction getFacingOrNorth()
    {
        // Vertical facings collapse to NORTH, so UP gives NORTH and EAST stays EAST.
        return facing.getAxis() == Direction.Axis.Y ? Direction.NORTH : facing;
    }

    @Override
    public Direction[] getOrderedRotations()
    {
        // Every order starts with DOWN; a horizontal facing tries itself second, UP tries UP
        // second, and DOWN takes the default.
        switch (facing)
        {
            case UP -> {
                return new Direction[]{Direction.DOWN, Direction.UP, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
            }
            case NORTH -> {
                return new Direction[]{Direction.DOWN, Direction.NORTH, Direction.EAST, Direction.WEST, Direction.UP, Direction.SOUTH};
            }
            case SOUTH -> {
                return new Direction[]{Direction.DOWN, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP, Direction.NORTH};
            }
            case WEST -> {
                return new Direction[]{Direction.DOWN, Direction.WEST, Direction.SOUTH, Direction.UP, Direction.NORTH, Direction.EAST};
            }
            case EAST -> {
                return new Direction[]{Direction.DOWN, Direction.EAST, Direction.SOUTH, Direction.UP, Direction.NORTH, Direction.WEST};
            }
            default -> {
                return new Direction[]{Direction.DOWN, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP};
            }
        }
    }

    @Override
    public boolean isSecondaryUseActive()
    {
        return false;
    }

    @Override
    public float getRotation()
    {
        // Multiplies the horizontal index by 90, so an index of 2 gives 180.
        return facing.get2DDataValue() * 90;
    }
}
