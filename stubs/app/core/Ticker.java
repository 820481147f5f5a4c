// Stand-in for the base game's ticking block entity handle (what a level ticks each tick) (host interface, not rebuilt).
package app.core;

public interface Ticker {
    void tick();

    boolean isRemoved();

    BlockPos getPos();

    String getName();
}
