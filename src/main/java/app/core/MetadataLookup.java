package app.core;

/**
 * The graphics add-on's per-state metadata lookup (the number a shader pack's block mapping gives
 * a block state). No mapping is loaded here, so every state has metadata 0.
 */
public final class MetadataLookup {
    private MetadataLookup() {
    }

    /** The state's metadata, or -1 when no mapping knows the state. */
    public static int lookup(CachedBlockState state) {
        return 0;
    }
}
