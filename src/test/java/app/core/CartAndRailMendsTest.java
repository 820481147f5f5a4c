package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A mob's spawn packet carrying its motion, and a detector rail telling comparators. */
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

    @Test
    void aCartEnteringADetectorRailUpdatesComparatorsAroundIt() {
        List<BlockPos> told = new ArrayList<>();
        ClientLevel level = new ClientLevel(new ClientLevel.ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, false, 0L) {
            @Override
            public void updateNeighbourForOutputSignal(BlockPos pos, Block2 sourceBlock) {
                told.add(pos);
            }
        };
        BlockPos pos = new BlockPos(0, 64, 0);
        RideableMount cart = new RideableMount(level, 0.5D, 64.0D, 0.5D);
        level.entities.add(cart);
        DetectorRailBlock rail = new DetectorRailBlock(BlockProperties3.Properties2.of(Dimension3.SOLID, MapColors.NONE));
        rail.entityInside(rail.defaultBlockState(), level, pos, cart);
        assertEquals(List.of(pos), told);
    }
}
