package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Raids on a server level, a raider taking the wave's banner, natural spawn rounds and a point-of-interest query. */
class RaidAndSpawnMendsTest {
    @Test
    void switchingRaidsOffStopsAndDropsARunningRaid() {
        TestServerLevel level = new TestServerLevel();
        ListTag saved = new ListTag();
        saved.add(new Raid(7, level, new BlockPos(0, 64, 0)).save(new NbtCompound()));
        NbtCompound data = new NbtCompound();
        data.put("Raids", saved);
        RaidManager raids = RaidManager.load(level, data);
        Raid raid = raids.getRaid(7);
        assertNotNull(raid);

        level.getGameRules().getRule(GameRules.DISABLE_RAIDS).set(true, null);
        raids.tick();
        assertTrue(raid.isStopped());
        assertNull(raids.getRaid(7), "a stopped raid is no longer kept");
    }

    @Test
    void aRaiderPickingUpTheBannerBecomesItsWavesLeader() {
        ClientLevel level = new ClientLevel();
        CrossbowRaider raider = new CrossbowRaider(EntityType.PILLAGER, level);
        Raid raid = new Raid(1, null, new BlockPos(0, 64, 0));
        raider.setRaid(raid);
        raider.setWave(2);

        raider.applyPickUp(new ItemEntity(level, 0.0D, 64.0D, 0.0D, Raid.getValidItem()));
        assertSame(raider, raid.getRaiderAt(2));
        assertTrue(raider.isPatrolLeader());
    }

    @Test
    void everySpawnRoundTriesAtLeastOneSpot() {
        int[] lookups = {0};
        TestServerLevel level = new TestServerLevel() {
            @Override
            public PlayerEntity findNearestEntityFiltered(double x, double y, double z, double maxDistance, boolean filtered) {
                lookups[0]++;
                return null;
            }
        };
        // With this seed the first three rolls are all below 0.25.
        level.random.setSeed(221732L);
        BlockPos pos = new BlockPos(8, 64, 8);
        // An empty chunk: the group starts in air.
        BaseChunk chunk = new EmptyLevelStorage(new ClientLevel(), new ChunkPos(pos));
        MobSpawner.spawnGroup(MobCategory.MONSTER, level, chunk, pos, (type, at, in) -> true, (mob, in) -> {
        });
        // Each of the three rounds looks for the nearest player at one spot or more.
        assertTrue(lookups[0] >= 3, "spots tried: " + lookups[0]);
    }

    @Test
    void aPositionWithNoStoredPointOfInterestHasNoRecord(@TempDir Path folder) {
        PoiManager pois = new PoiManager(folder, null, false, SectionRange.ofRange(-64, 384));
        assertFalse(pois.hasRecord(new BlockPos(0, 64, 0)));
    }

    /** An empty server level: no blocks, entities or players; its rules and data are the client stand-in's. */
    private static class TestServerLevel extends ServerLevel {
        private final ChunkTracker chunks = new ChunkTracker(this, null);

        TestServerLevel() {
            super(null, new ClientLevel.ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, 0L);
        }

        @Override public ChunkTracker getChunkSource() { return this.chunks; }
        @Override protected EntityLookup3<Entity2> getEntityLookup() { return null; }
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
}
