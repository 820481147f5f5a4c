// Stand-in for the base game's world-generation level view (host interface, not rebuilt).
package app.core;

public interface WorldGenLevel extends WorldAccess, Visitable {

    default boolean matchesAt(BlockPos pos, java.util.function.Predicate<CachedBlockState> predicate) { return this.hasMatchingState(pos, predicate); }
    default boolean matchesAt(Object value) { return false; }
    default long evaluate(Heightmap.Types type, int x, int z) { return 0L; }
    /**
     * Every position counts as not air here, whereas the game tests the block state there for air.
     */
    default boolean isAir(BlockPos value) { return false; }
    /**
     * Adds no entity, unlike the game.
     */
    default boolean addFreshEntity(Entity2 value) { return false; }
    default boolean isOutsideBuildHeight(BlockPos value) { return false; }
    default boolean isOutOfBounds(BlockPos value) { return false; }
    default void setBlockState(BlockPos pos, CachedBlockState state, int flags) { this.setBlock(pos, state, flags); }
    long getSeedValue();
    default void setGeneratingSupplier(java.util.function.Supplier<String> supplier) {}
    default boolean isInRegion(int x, int z) { return this.isChunkLoaded(x, z); }
    default boolean checkWritable(BlockPos pos) { return true; }
    default boolean isDebug() { return false; }
    default java.util.List<? extends StructureStart<?>> getStructureStarts(SectionPos pos, EntityAccess<?> feature) { return java.util.Collections.emptyList(); }

}
