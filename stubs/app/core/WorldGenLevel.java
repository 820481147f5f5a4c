// Stand-in for the base game's world-generation level view (host interface, not rebuilt).
package app.core;

public interface WorldGenLevel extends WorldAccess, Visitable {

    default boolean matchesAt(BlockPos arg0, java.util.function.Predicate<CachedBlockState> arg1) { return this.hasMatchingState(arg0, arg1); }
    default boolean matchesAt(Object value) { return false; }
    default long evaluate(Heightmap.Types arg0, int arg1, int arg2) { return 0L; }
    default boolean isAir(BlockPos value) { return false; }
    default boolean addFreshEntity(Entity2 value) { return false; }
    default boolean isOutsideBuildHeight(BlockPos value) { return false; }
    default boolean isOutOfBounds(BlockPos value) { return false; }
    default void setBlockState(BlockPos arg0, CachedBlockState arg1, int arg2) { this.setBlock(arg0, arg1, arg2); }
    long getSeedValue();
    default void setGeneratingSupplier(java.util.function.Supplier<String> supplier) {}
    default boolean isInRegion(int x, int z) { return this.isChunkLoaded(x, z); }
    default boolean checkWritable(BlockPos pos) { return true; }
    default boolean isDebug() { return false; }
    default java.util.List<? extends StructureStart<?>> getStructureStarts(SectionPos pos, EntityAccess<?> feature) { return java.util.Collections.emptyList(); }

}
