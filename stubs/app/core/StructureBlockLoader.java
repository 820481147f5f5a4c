// Stand-in for the base game's loader that rebuilds a test structure from its structure block (host class, not rebuilt): it keeps the block and places nothing.
package app.core;

public class StructureBlockLoader {
    private final StructureBlock2 structureBlock;

    private StructureBlockLoader(StructureBlock2 structureBlock) {
        this.structureBlock = structureBlock;
    }

    public static StructureBlockLoader createFor(StructureBlock2 structureBlock) {
        return new StructureBlockLoader(structureBlock);
    }

    /** The host places the saved structure at the block, its floor at the given height; the stand-in places nothing. */
    public static void place(StructureBlockLoader loader, int floorY, ServerLevel level) {
    }
}
