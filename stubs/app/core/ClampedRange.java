// Stand-in for the base game's world-generation height context: the generator's height range clamped to the level's (host class, not rebuilt).
package app.core;

public class ClampedRange {
    private final int minY;
    private final int height;

    public ClampedRange(ChunkGenerator generator, SectionRange level) {
        this.minY = Math.max(level.getBottomY(), generator.getMinY());
        this.height = Math.min(level.getSize(), generator.getGenDepth());
    }

    public int getMinGenY() {
        return this.minY;
    }

    public int getGenDepth() {
        return this.height;
    }
}
