// Stand-in for the base game's server chunk cache (a chunk source that also sends entity packets to watching players) (host class, not rebuilt).
package app.core;

public class ChunkTracker extends ChunkSource {
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ChunkTracker(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    @Override
    public WalkPlanner getLevel() {
        return this.level;
    }

    /** The height range of the level (its sections). */
    public SectionRange getSectionRange() {
        return this.level;
    }

    public ChunkGenerator getGenerator() {
        return this.generator;
    }

    public void broadcast(Entity2 entity, Packet<?> packet) {
    }

    public void broadcastAndSend(Entity2 entity, Packet<?> packet) {
    }

    public void move(ServerPlayer player) {
    }

    public double describe(ChunkPos value) { return 0.0D; }
    public void addRegionTicket(TicketType<BlockPos> type, ChunkPos chunkPos, int distance, BlockPos value) {}
}
