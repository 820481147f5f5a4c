// Stand-in for the base game's data-generation tool that converts text NBT (.snbt) files to NBT (host class, not rebuilt): only the hook that filters each converted file.
package app.core;

public class SnbtConverter {
    /** Changes one converted file's data, given its path. */
    public interface Filter {
        NbtCompound apply(String path, NbtCompound data);
    }
}
