// Stand-in for the base game's streaming NBT visitor that keeps only some fields of a chunk while it is read (host class, not rebuilt): the stand-in keeps nothing, so the result is null and callers fall back.
package app.core;

import javax.annotation.Nullable;

public class FieldCollector implements ChunkVisitor {
    public FieldCollector(FieldPath... fields) {
    }

    /** The collected fields as a compound, or null when nothing was collected. */
    @Nullable
    public Tag getResult() {
        return null;
    }

    /** A path of compound names ending in a field of the given type. */
    public static final class FieldPath {
        public FieldPath(TagType<?> type, String name) {
        }

        public FieldPath(String parent, TagType<?> type, String name) {
        }

        public FieldPath(String grandParent, String parent, TagType<?> type, String name) {
        }
    }
}
