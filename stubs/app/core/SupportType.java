// Stand-in for the base game's face support type (full, center, rigid) (host class, not rebuilt).
package app.core;

public enum SupportType {
    FULL,
    CENTER,
    RIGID;

    /** Whether the state's face gives this kind of support (plain: any non-air block does). */
    public boolean check(CachedBlockState state, WalkPlanner level, BlockPos pos, Direction direction) {
        return !state.isAir();
    }

}
