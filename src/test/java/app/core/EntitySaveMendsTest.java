package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A lit fuse landing on the ground. */
class EntitySaveMendsTest {
    @Test
    void aFuseOnTheGroundSlowsAndOneInWaterKeepsFalling() {
        PrimedFuse landed = new PrimedFuse(EntityType.TNT, new ClientLevel());
        Entity2.setOnGround(landed, true);
        landed.setDeltaMovement(1.0D, 0.0D, 0.0D);
        landed.tick();
        // Air drag alone would leave 0.98.
        assertTrue(landed.getDeltaMovement().x < 0.9D, "ground friction applies");

        PrimedFuse wet = new PrimedFuse(EntityType.TNT, new ClientLevel());
        Entity2.setInWater(wet, true);
        wet.setDeltaMovement(0.0D, -0.5D, 0.0D);
        wet.tick();
        assertTrue(wet.getDeltaMovement().y < 0.0D, "still sinking, not flipped upward");
    }
}
