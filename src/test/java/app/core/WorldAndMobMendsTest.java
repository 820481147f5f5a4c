package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A reader's raw brightness under open sky. */
class WorldAndMobMendsTest {
    @Test
    void aSpotUnderOpenSkyGetsTheSkysLight() {
        TestServerLevel level = new TestServerLevel() {
            // Full sky light, no block light.
            @Override
            public int getColor(LightType type, BlockPos pos) {
                return type == LightType.SKY ? 15 : 0;
            }
        };
        assertEquals(15 - level.getSkyDarken(), level.getRawBrightness(new BlockPos(0, 64, 0)));
    }
}
