// Stand-in for the base game's game-test structure helpers (host class, not rebuilt): places a structure block for a test and answers its bounds; the test structure itself is not built (TestBatchRunner and TestRun both place their tests here).
package app.core;

public final class StructureUtils {
    private StructureUtils() {
    }

    /** Puts a structure block at the position and returns its block entity, named after the template (the stand-in loads no template and places no other blocks). */
    public static StructureBlock2 placeStructure(String templateName, BlockPos pos, Rotation rotation, int clearRadius, ServerLevel level, boolean drop) {
        level.setBlock(pos, Blocks.structureBlock.defaultBlockState(), 3);
        StructureBlock2 structureBlock = new StructureBlock2(pos, Blocks.structureBlock.defaultBlockState());
        structureBlock.setStructureName(templateName);
        structureBlock.setRotation(rotation);
        return structureBlock;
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

    /** The box a structure block's structure fills, from its position and size. */
    public static AxisAlignedBox getBounds(StructureBlock2 structureBlock) {
        BlockPos origin = structureBlock.getStructurePos();
        BlockPos2 size = structureBlock.getSize();
        return new AxisAlignedBox(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + size.getX(), origin.getY() + size.getY(), origin.getZ() + size.getZ());
    }
}
