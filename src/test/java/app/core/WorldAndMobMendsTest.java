package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A reader's raw brightness under open sky and an enderman teleporting in a cave. */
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

    @Test
    void anEndermanInACaveTeleportsOntoTheCaveFloor() {
        // Stone up to y 30 (below sea level), air above.
        ClientLevel level = new ClientLevel() {
            @Override
            public CachedBlockState getBlockState(BlockPos pos) {
                return (pos.getY() <= 30 ? Blocks.stone : Blocks.AIR).defaultBlockState();
            }

            // The stand-in entity has no box, so nothing collides where it lands.
            @Override
            public boolean isUnobstructed(Entity2 entity, AxisAlignedBox box) {
                return true;
            }
        };
        BlockCarryingTeleporter enderman = new BlockCarryingTeleporter(EntityType.ENDERMAN, level) {
            @Override
            protected void registerGoals() {
            }
        };
        enderman.setPos(0.0D, 40.0D, 0.0D);
        Cow target = new Cow(EntityType.COW, level);
        target.setPos(30.0D, 40.0D, 0.0D);

        TagRegistry.TagReference<NatureFeature> water = (TagRegistry.TagReference<NatureFeature>) FluidTags.WATER;
        water.bindTo(id -> TypeFilteredList.empty());
        try {
            assertTrue(enderman.teleportTowards(target));
        } finally {
            water.bindTo(id -> null);
        }
        assertEquals(31, enderman.blockPosition().getY(), "it stands on the cave floor");
    }
}
