// Stand-in for the base game's chunk storage helpers on saved chunk tags: the data version and the data-fixing context (host class, not rebuilt).
package app.core;

public final class ChunkNbt {
    private ChunkNbt() {
    }

    /** The saved data version; -1 when the tag has none. */
    public static int getVersion(NbtCompound tag) {
        return tag.hasTagOfType("DataVersion", 99) ? tag.getInt("DataVersion") : -1;
    }

    /** Puts the dimension (and the generator's settings, when it has any) into the tag's "__context" for the data fixer. */
    public static void injectContext(NbtCompound tag, ResourceKey<Level> dimension, Object generatorType) {
        NbtCompound context = new NbtCompound();
        context.setString("dimension", String.valueOf(dimension));
        if (generatorType != null) {
            context.setString("generator", String.valueOf(generatorType));
        }
        tag.put("__context", context);
    }
}
