// Stand-in for the base game's world-generation level view (host interface, not rebuilt).
package app.core;

public interface WorldGenLevel extends WorldAccess {

    // Members below were added from what callers use.
    default boolean matchesAt(BlockPos arg0, Object arg1) { return false; }
    default boolean matchesAt(Object value) { return false; }
    default long evaluate(Heightmap.Types arg0, int arg1, int arg2) { return 0L; }
    default boolean isAir(BlockPos value) { return false; }
    default void addFreshEntity(Entity2 value) {}
    default boolean isOutsideBuildHeight(BlockPos value) { return false; }
    default boolean isOutOfBounds(BlockPos value) { return false; }
    default void setBlockState(BlockPos arg0, CachedBlockState arg1, int arg2) {}

}
