// Stand-in for the source of the highest non-empty section of a chunk column, used by the graphics add-on's light height scan (not in this tree).
package app.core;

public interface EmptyChunkHeightSource {
    /** The highest section index with blocks in the column, or the given default. */
    int getHighestSection(int chunkX, int defaultSection, int chunkZ);
}
