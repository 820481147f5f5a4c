// Stand-in for the base game's recorded chunk generation step sample (how long one status took for one chunk) (host class, not rebuilt).
package app.core;

import java.time.Duration;

public record ChunkGenStat(Duration duration, ChunkPos chunkPos, ChunkStatus status, String level) implements DurationSupplier {
    @Override
    public Duration getDuration() {
        return this.duration;
    }
}
