// Stand-in for the base game's flight-recorder profiler (records world-generation and network events while running; host class, not rebuilt): the stand-in never runs.
package app.core;

import javax.annotation.Nullable;

public class JvmProfiler {
    public static final JvmProfiler INSTANCE = new JvmProfiler();

    public boolean isRunning() {
        return false;
    }

    /** The duration of one chunk's generation step, or null when not recording. */
    @Nullable
    public ProfiledDuration onChunkGenerate(ChunkPos pos, ResourceKey<Level> dimension, String status) {
        return null;
    }
}
