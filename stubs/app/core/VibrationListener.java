// Stand-in for the base game's vibration listener (game-event listener of the sculk sensor; host class, not rebuilt): hands each game event in range to its owner at once.
package app.core;

import javax.annotation.Nullable;

public class VibrationListener implements SpawnRule {
    private final Configurable source;
    private final int range;
    private final Config config;

    public VibrationListener(Configurable source, int range, Config config) {
        this.source = source;
        this.range = range;
        this.config = config;
    }

    /** Where the listener is. */
    @Override
    public Configurable getKey() {
        return this.source;
    }

    /** The listening radius. */
    @Override
    public int getWeight() {
        return this.range;
    }

    /** Hands the event to the owner if the owner takes it; true if it did. */
    @Override
    public boolean canSpawn(Level level, GameEvent event, @Nullable Entity2 entity, BlockPos pos) {
        if (!this.config.canReceive(level, this, pos, event, entity)) {
            return false;
        }
        this.config.receive(level, this, event, 0);
        return true;
    }

    /** Vibrations travel instantly here, so there is nothing to advance. */
    public void tick(Level level) {
    }

    /** The listener's owner: which events it takes, and what it does with them. */
    public interface Config {
        boolean canReceive(Level level, SpawnRule listener, BlockPos pos, GameEvent event, @Nullable Entity2 entity);

        void receive(Level level, SpawnRule listener, GameEvent event, int distance);
    }
}
