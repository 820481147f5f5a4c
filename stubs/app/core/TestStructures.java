// Stand-in for the base game's test-structure helpers (places a named test structure with its structure block) (host class, not rebuilt): places no blocks, only makes the structure block entity.
package app.core;

public class TestStructures {
    /** The structure block of a test structure at pos (the stand-in loads no template and places no blocks). */
    public static StructureBlock2 spawn(String templateName, BlockPos pos, Rotation rotation, int padding, ServerLevel level, boolean dropItems) {
        StructureBlock2 structureBlock = new StructureBlock2(pos, Blocks.structureBlock.defaultBlockState());
        structureBlock.setStructureName(templateName);
        structureBlock.setRotation(rotation);
        return structureBlock;
    }

    /** The box a structure block's structure fills, from its position and size. */
    public static AxisAlignedBox getBounds(StructureBlock2 structureBlock) {
        BlockPos origin = structureBlock.getStructurePos();
        BlockPos2 size = structureBlock.getSize();
        return new AxisAlignedBox(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + size.getX(), origin.getY() + size.getY(), origin.getZ() + size.getZ());
    }
}
