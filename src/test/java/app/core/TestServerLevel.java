/*
 * Builds a server level with nothing in it, for tests that need a ServerLevel but no world
 * content. The constructor hands the superclass a fresh ClientLevel.ClientLevelData, the overworld
 * dimension type and a profiler supplier that reads the Minecraft singleton only when called; the
 * other arguments are null, false or zero. Apart from the chunk source and the height values, each
 * override answers empty, null, false or zero, or does nothing, so callers see no blocks,
 * entities, players, ticks or saved data.
 */
package app.core;

import java.util.List;
import java.util.function.Predicate;

/** An empty server level: no blocks, entities or players; its rules and data are the client stand-in's. */
class TestServerLevel extends ServerLevel {
    /**
     * Made after the superclass constructor has returned, from this level and a null second
     * argument; getChunkSource hands out this same instance on every call.
     */
    private final ChunkTracker chunks = new ChunkTracker(this, null);

    TestServerLevel() {
        // The profiler is passed as a supplier, so Minecraft.getInstance() is not called here,
        // only when the level asks for a profiler.
        super(null, new ClientLevel.ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, 0L);
    }

    @Override public ChunkTracker getChunkSource() { return this.chunks; }
    @Override protected EntityLookup3<Entity2> getEntityLookup() { return null; }
    /**
     * Any filter, box and predicate give the same new empty list, so type-based entity searches
     * never find anything.
     */
    @Override public <T extends Entity2> List<T> getEntitiesOfType(TypeFilter<Entity2, T> filter, AxisAlignedBox box, Predicate<? super T> predicate) { return List.of(); }
    @Override public List<? extends PlayerEntity> getAllEntities() { return List.of(); }
    @Override public Biome getUncachedNoiseBiome(int x, int y, int z) { return null; }
    @Override public Entity2 getEntity(int id) { return null; }
    @Override public LocalDifficulty getCurrentDifficultyAt(BlockPos pos) { return null; }
    @Override public MapSavedData getSavedData(String id) { return null; }
    @Override public void setSavedData(String id, MapSavedData data) { }
    @Override public int getNextMapId() { return 0; }
    @Override public PositionMatcher<Block2> getBlockTicks() { return null; }
    @Override public PositionMatcher<NatureFeature> getFluidTicks() { return null; }
    @Override public RegistryDataMap getLevelStorage() { return null; }
    @Override public Scoreboard getScheduledTicks() { return null; }
    @Override public Scoreboard getScoreboard() { return null; }
    @Override public ServerInstance getRegistry() { return null; }
    @Override public WorldBorder getFilter() { return null; }
    @Override public boolean hasMatchingFluid(BlockPos pos, Predicate<FluidState> predicate) { return false; }
    /**
     * The bottom y of -64 plus the size of 384 gives 320, matching getMaxBuildHeight, just as
     * getMinBuildHeight matches this bottom y.
     */
    @Override public int getBottomY() { return -64; }
    @Override public int getSize() { return 384; }
    @Override public int getBrightness(Heightmap.Types type, int x, int z) { return 0; }
    @Override public int getMinBuildHeight() { return -64; }
    @Override public int getMaxBuildHeight() { return 320; }
    @Override public String getLevelName() { return "test"; }
    @Override public void neighborChanged(BlockPos pos, CachedBlockState state, CachedBlockState oldState, int flags) { }
    @Override public void playEntitySound(PlayerEntity player, Entity2 entity, IdentifierHolder sound, SoundSource source, float volume, float pitch) { }
    @Override public void playSound(PlayerEntity player, double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch) { }
    @Override public void triggerLevelEvent(int eventId, BlockPos pos, int data) { }
    @Override public void gameEvent(Entity2 entity, GameEvent event, BlockPos pos) { }
    @Override public void playLevelEvent(PlayerEntity player, int eventId, BlockPos pos, int data) { }
}
