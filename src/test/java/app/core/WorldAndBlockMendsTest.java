package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.StringReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Optional;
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
}
