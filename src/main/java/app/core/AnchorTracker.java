/*
 * Tracks which section holds the position that the rule's key locates, and tells that section's
 * event dispatcher when the rule starts or stops there. On each update that changes section, it
 * stops the listener at the old section before starting the new one. removeFrom stops the listener
 * at the last known section.
 */
package app.core;

import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class AnchorTracker {
    private final SpawnRule level;
    @Nullable
    private SectionPos lastAnchor;

    public AnchorTracker(SpawnRule level) {
        this.level = level;
    }

    public void removeFrom(Level world) {
        // Does nothing if update has never located a position.
        this.forEachSpot(world, this.lastAnchor, (listener) -> {
            listener.onStop(this.level);
        });
    }

    public void update(Level world) {
        Optional<BlockPos> optional = this.level.getKey().locate(world);
        // When locate finds nothing, the anchor and listeners stay as they are.
        if (optional.isPresent()) {
            long sectionKey = SectionPos.asSection(optional.get().asLong());
            // Only a change of section fires events. Repeated calls within one section do nothing.
            if (this.lastAnchor == null || this.lastAnchor.asLong() != sectionKey) {
                // The old anchor is kept so that stop can run on it after the field is replaced.
                SectionPos lastAnchor = this.lastAnchor;
                this.lastAnchor = SectionPos.of(sectionKey);
                this.forEachSpot(world, lastAnchor, (listener) -> {
                    listener.onStop(this.level);
                });
                this.forEachSpot(world, this.lastAnchor, (listener) -> {
                    listener.onStart(this.level);
                });
            }
        }

    }

    private void forEachSpot(Level world, @Nullable SectionPos chunkPos, Consumer<Listener2> action) {
        if (chunkPos != null) {
            // The dispatcher is picked by the section's Y inside the chunk. When getChunk returns
            // null, the action is skipped.
            BaseChunk chunk = world.getChunk(chunkPos.getX(), chunkPos.getZ(), ChunkStatus.FULL, false);
            if (chunk != null) {
                action.accept(chunk.getEventDispatcher(chunkPos.getY()));
            }
        }

    }
}
