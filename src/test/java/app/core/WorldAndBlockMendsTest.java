package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.StringReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A vibration particle written out and read back, and a village cat spawned by the occupied homes. */
class WorldAndBlockMendsTest {
    @Test
    void aVibrationsStringFormKeepsItsDestination() throws Exception {
        VibrationInstruction sent = new VibrationInstruction(new ItemTransit(new BlockPos(1, 64, 2), new PosHolder(new BlockPos(5, 70, -3)), 20));
        String text = sent.writeToString();
        // The particle's own options follow its id, as the particle argument reads them.
        VibrationInstruction read = VibrationInstruction.PARSER.fromCommand(ParticleTypes.VIBRATION, new StringReader(text.substring(text.indexOf(' '))));
        assertEquals(new BlockPos(1, 64, 2), read.getVibration().getOrigin());
        assertEquals(Optional.of(new BlockPos(5, 70, -3)), read.getVibration().getDestination().locate(null), text);
        assertEquals(20, read.getVibration().getArrivalInTicks());
    }

    @Test
    void aCatSpawnsNearAVillageWithManyOccupiedHomes(@TempDir Path folder) throws Exception {
        TestServerLevel level = new TestServerLevel();
        BlockPos spot = new BlockPos(0, 64, 0);
        level.poiManager = new PoiManager(folder, null, false, SectionRange.ofRange(-64, 384));
        // Twenty homes, each claimed by its villager; no meeting point.
        for (int i = 0; i < 20; i++) {
            BlockPos home = spot.offset(i - 10, 0, 5);
            level.poiManager.add(home, Target2.HOME);
            level.poiManager.takePoi(Target2.HOME.getPredicate(), home::equals, spot, 48);
        }
        Method trySpawn = StructureSpawner.class.getDeclaredMethod("trySpawnNearby", ServerLevel.class, BlockPos.class);
        trySpawn.setAccessible(true);
        // The spot is taken as checked (loaded, open ground, close to the village); no cat is near.
        assertEquals(1, trySpawn.invoke(new StructureSpawner(), level, spot), "one cat spawned");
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
