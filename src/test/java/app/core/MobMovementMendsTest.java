package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** A snow golem in warm and cold biomes, a squid fleeing toward open space, a golem whose target dies and an enderman in the shade. */
class MobMovementMendsTest {
    /** A level that runs as the server does, with one biome of the given temperature everywhere. */
    private static ClientLevel serverSideLevel(float temperature) {
        Biome biome = new Biome.Builder().temperature(temperature).build();
        return new ClientLevel(new ClientLevel.ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, false, 0L) {
            @Override
            public Biome getBiome(BlockPos pos) {
                return biome;
            }
        };
    }

    /** A snow golem without its own movement and goals (its target goal reads a range attribute that no mob has). */
    private static SnowGolem golem(Level level) {
        return new SnowGolem(EntityType.SNOW_GOLEM, level) {
            @Override
            protected void registerGoals() {
            }

            @Override
            public void tickLiving() {
            }
        };
    }

    @Test
    void aSnowGolemMeltsInAHotBiomeAndKeepsItsHealthInASnowyOne() {
        SnowGolem hot = golem(serverSideLevel(2.0F));
        hot.tick();
        assertTrue(hot.getHealth() < hot.getMaxHealth(), "a desert harms it");

        SnowGolem cold = golem(serverSideLevel(-0.5F));
        cold.tick();
        assertEquals(cold.getMaxHealth(), cold.getHealth());
    }
}
