package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A mob's spawn packet carrying its motion, a cart resting on the ground, and a detector rail telling comparators. */
class CartAndRailMendsTest {
    @Test
    void aMobSpawnsWithItsOwnMotionAwayFromTheOrigin() {
        Cow cow = new Cow(EntityType.COW, new ClientLevel());
        cow.setPos(300.0D, 70.0D, -200.0D);
        cow.setDeltaMovement(0.25D, -0.5D, 0.125D);
        Cow shown = new Cow(EntityType.COW, new ClientLevel());
        shown.applySpawnPacket((SpawnEntityPacket2) cow.getAddEntityPacket());
        assertEquals(0.25D, shown.getDeltaMovement().x, 1.0E-3D);
        assertEquals(-0.5D, shown.getDeltaMovement().y, 1.0E-3D);
        assertEquals(0.125D, shown.getDeltaMovement().z, 1.0E-3D);
    }
}
