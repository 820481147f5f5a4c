// Stand-in for the base game's game-test structure helpers (host class, not rebuilt): places a structure block for a test and answers its bounds; the test structure itself is not built.
package app.core;

import javax.annotation.Nullable;

public final class StructureUtils {
    private StructureUtils() {
    }

    /** Puts a structure block at the position and returns its block entity (null if the level gives none). */
    @Nullable
    public static StructureBlock2 placeStructure(String templateName, BlockPos pos, Rotation rotation, int clearRadius, ServerLevel level, boolean drop) {
        level.setBlock(pos, Blocks.structureBlock.defaultBlockState(), 3);
        BlockEntityBase blockEntity = level.getBlockEntity(pos);
        return blockEntity instanceof StructureBlock2 ? (StructureBlock2) blockEntity : null;
    }

    /** The host draws the test's start markers; the stand-in draws none. */
    public static void placeMarkers(BlockPos origin, BlockPos offset, Rotation rotation, ServerLevel level) {
    }

    /** The host clears the area and lays a floor; the stand-in leaves it. */
    public static void fillArea(BoundingBox bounds, int floorY, ServerLevel level) {
    }

    public static BoundingBox getPlacementBounds(StructureBlock2 structure) {
        BlockPos origin = structure.getBlockPos();
        return new BoundingBox(origin.getX(), origin.getY(), origin.getZ(), origin.getX(), origin.getY(), origin.getZ());
    }

    public static AxisAlignedBox getBounds(StructureBlock2 structure) {
        return new AxisAlignedBox(structure.getBlockPos());
    }
}
