// Stand-in for the base game's streaming NBT visitor that keeps only some fields of a chunk while it is read (host class, not rebuilt): the stand-in keeps nothing, so the result is null and callers fall back.
package app.core;

import javax.annotation.Nullable;

public class FieldCollector implements ChunkVisitor {
    private final FieldPath[] fields;

    public FieldCollector(FieldPath... fields) {
        this.fields = fields;
    }

    /** The collected fields as a compound, or null when nothing was collected. */
    @Nullable
    public Tag getResult() {
        return null;
    }

    /** A path of compound names ending in a field of the given type. */
    public static final class FieldPath {
        private final String[] path;
        private final TagType<?> type;
        private final String name;

        public FieldPath(TagType<?> type, String name) {
            this.path = new String[0];
            this.type = type;
            this.name = name;
        }

        public FieldPath(String parent, TagType<?> type, String name) {
            this.path = new String[] {parent};
            this.type = type;
            this.name = name;
        }

        public FieldPath(String grandParent, String parent, TagType<?> type, String name) {
            this.path = new String[] {grandParent, parent};
            this.type = type;
            this.name = name;
        }
    }
}
