// Stand-in for the base game's nether fortress start piece (host class, not rebuilt): it adds no further pieces and builds nothing.
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StructureRoot extends StructurePiece {
    private static final StructurePieceType NETHER_FORTRESS_START = StructurePieceType.named("nether_fortress_start");
    public final List<StructurePiece> pieces = new ArrayList<>();

    public StructureRoot(Random random, int x, int z) {
        super(NETHER_FORTRESS_START, 0, StructurePiece.makeBoundingBox(x, 64, z, Direction.NORTH, 19, 10, 19));
    }

    /** The host adds the neighbouring corridors to the list; the stand-in adds none. */
    public void place(StructurePiece root, StructurePieceList list, Random random) {
    }

    @Override
    protected void saveAdditional(WorldContext context, NbtCompound tag) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
    }
}
