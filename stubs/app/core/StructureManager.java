// Stand-in for the base game's access to the structure starts around a position (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;

public class StructureManager {
    private final List<StructureStart<?>> starts = new ArrayList<>();

    /** The access for one world-generation region; the stand-in shares its starts. */
    public StructureManager forWorldGenRegion(ChunkRegion region) {
        return this;
    }

    public void addStart(StructureStart<?> start) {
        this.starts.add(start);
    }

    /** The host looks the starts up in the chunks; the stand-in keeps the starts added to it. */
    public StructureStart<?> getStructureAt(BlockPos pos, EntityAccess<?> feature) {
        for (StructureStart<?> start : this.starts) {
            if (start.isValid() && start.getBoundingBox().containsPoint(pos)) {
                return start;
            }
        }
        return StructureStart.INVALID;
    }

    public StructureStart<?> getStructureWithPieceAt(BlockPos pos, EntityAccess<?> feature) {
        return this.getStructureAt(pos, feature);
    }

    /** The starts of one structure kind that touch a chunk section. */
    public List<? extends StructureStart<?>> getStructures(SectionPos pos, EntityAccess<?> feature) {
        List<StructureStart<?>> found = new ArrayList<>();
        for (StructureStart<?> start : this.starts) {
            if (start.isValid() && (feature == null || start.getFeature() == feature)) {
                found.add(start);
            }
        }
        return found;
    }

    public boolean hasAnyStructureAt(BlockPos pos) {
        return this.getStructureAt(pos, null) != StructureStart.INVALID;
    }
}
