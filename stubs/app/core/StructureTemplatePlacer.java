// Stand-in for the base game's pieces builder of a template-built surface structure (host class, not rebuilt): adds no pieces.
package app.core;

import java.util.Random;

public final class StructureTemplatePlacer {
    private StructureTemplatePlacer() {
    }

    public static void placeStructure(TemplateManager templates, BlockPos pos, Rotation rotation, StructurePieceList pieces, Random random, BeachedState config) {
    }
}
