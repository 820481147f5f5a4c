// Stand-in for the base game's dismount helper (host class, not rebuilt): where a rider may step off; every spot counts as free.
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class DismountHelper {
    private DismountHelper() {
    }

    /** The eight horizontal neighbours (x, z), the ones beside the given direction first. */
    public static int[][] offsetsForDirection(Direction direction) {
        Direction left = direction.getClockWise();
        Direction right = left.getOpposite();
        Direction back = direction.getOpposite();
        return new int[][] {
            {left.getStepX(), left.getStepZ()},
            {right.getStepX(), right.getStepZ()},
            {back.getStepX() + left.getStepX(), back.getStepZ() + left.getStepZ()},
            {back.getStepX() + right.getStepX(), back.getStepZ() + right.getStepZ()},
            {direction.getStepX() + left.getStepX(), direction.getStepZ() + left.getStepZ()},
            {direction.getStepX() + right.getStepX(), direction.getStepZ() + right.getStepZ()},
            {back.getStepX(), back.getStepZ()},
            {direction.getStepX(), direction.getStepZ()}
        };
    }

    /** A floor height is usable when it is finite and below one block. */
    public static boolean isBlockFloorValid(double floorHeight) {
        return !Double.isInfinite(floorHeight) && floorHeight < 1.0D;
    }

    public static double getFloorHeight(Level level, BlockPos pos) {
        return level.getBlockFloorHeight(pos);
    }

    public static boolean canDismountTo(Level level, LivingEntity rider, AxisAlignedBox box) {
        return true;
    }

    public static boolean canDismountTo(Level level, Vec32 position, LivingEntity rider, Pose pose) {
        return true;
    }

    /** The top of the block at pos, or null when there is none below maxHeight. */
    @Nullable
    public static Vec32 findSafeDismountLocation(EntityType<?> type, CollisionView level, BlockPos pos, boolean spaceAbove) {
        return Vec32.upFromBottomCenterOf(pos, 0.0D);
    }

    /** The height of the first ceiling within maxDistance above pos, or pos's y plus maxDistance. */
    public static double findCeilingFrom(BlockPos pos, int maxDistance, Predicate<BlockPos> isCeiling) {
        return (double)(pos.getY() + maxDistance);
    }
}
