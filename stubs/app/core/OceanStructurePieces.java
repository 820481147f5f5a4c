// Stand-in for the base game's pieces builder of a template-built ocean structure (host class, not rebuilt): adds no pieces.
package app.core;

import java.util.Random;

public final class OceanStructurePieces {
    private OceanStructurePieces() {
    }

    public static void addPieces(TemplateManager templates, BlockPos pos, Rotation rotation, StructurePieceList pieces, Random random, OceanConfig config) {
    }
}
