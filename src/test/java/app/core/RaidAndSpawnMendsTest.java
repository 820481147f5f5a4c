package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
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
}
