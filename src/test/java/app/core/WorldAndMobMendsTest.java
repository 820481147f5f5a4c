/*
 * Three tests of world and mob rules, each on a hand-made level. The first overrides the light
 * lookup of an empty server level and checks that raw brightness is the sky light less the sky
 * darkening. The second builds a client level of stone up to y 30 and checks that an enderman
 * teleporting towards a cow lands just above the stone. The third points a dolphin's boat goal at
 * a riding player and checks that the goal ends once the player dismounts.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import org.junit.jupiter.api.Test;

/** A reader's raw brightness under open sky, an enderman teleporting in a cave and a dolphin following a boat. */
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
        // With sky light 15 and block light 0, the expected value is 15 minus the darkening; a
        // darkening of 4, for example, would give 11.
        assertEquals(15 - level.getSkyDarken(), level.getRawBrightness(new BlockPos(0, 64, 0)));
    }

    @Test
    void anEndermanInACaveTeleportsOntoTheCaveFloor() {
        // Stone up to y 30 (below sea level), air above.
        ClientLevel level = new ClientLevel() {
            @Override
            public CachedBlockState getBlockState(BlockPos pos) {
                // Stone fills every y of 30 or less, so the highest solid block is at 30 and the
                // only standing height is 31.
                return (pos.getY() <= 30 ? Blocks.stone : Blocks.AIR).defaultBlockState();
            }

            // The stand-in entity has no box, so nothing collides where it lands.
            @Override
            public boolean isUnobstructed(Entity2 entity, AxisAlignedBox box) {
                return true;
            }
        };
        BlockCarryingTeleporter enderman = new BlockCarryingTeleporter(EntityType.ENDERMAN, level) {
            // Left empty so that constructing this enderman sets up no goals.
            @Override
            protected void registerGoals() {
            }
        };
        enderman.setPos(0.0D, 40.0D, 0.0D);
        // The cow is 30 blocks away along x at the same height, which gives teleportTowards its
        // direction.
        Cow target = new Cow(EntityType.COW, level);
        target.setPos(30.0D, 40.0D, 0.0D);

        // Binds the water tag to an empty list while the teleport runs, so no fluid counts as
        // water; the finally block rebinds it so this binding does not outlast the test.
        TagRegistry.TagReference<NatureFeature> water = (TagRegistry.TagReference<NatureFeature>) FluidTags.WATER;
        water.bindTo(id -> TypeFilteredList.empty());
        try {
            assertTrue(enderman.teleportTowards(target));
        } finally {
            water.bindTo(id -> null);
        }
        // Starting from y 40, the enderman must come down through the air and stop on the stone
        // top at 30, which puts its block position at 31.
        assertEquals(31, enderman.blockPosition().getY(), "it stands on the cave floor");
    }

    @Test
    void aDolphinStopsFollowingAPlayerWhoLeavesTheBoat() throws Exception {
        ClientLevel level = new ClientLevel();
        TreasureSeekerMob dolphin = new TreasureSeekerMob(EntityType.DOLPHIN, level);
        PlayerEntity player = new PlayerEntity(level, BlockPos.ZERO, 0.0F, new GameProfile(UUID.randomUUID(), "rower")) { };
        Boat boat = new Boat(EntityType.BOAT, level);
        player.startRiding(boat);
        LivingEntity.setSwingTick(player, 1.0F); // forward input
        BoatRideGoal goal = new BoatRideGoal(dolphin);
        // The goal's private boat field is set by reflection to the player, so canContinueToUse
        // follows this player and not a boat.
        java.lang.reflect.Field followed = BoatRideGoal.class.getDeclaredField("boat");
        followed.setAccessible(true);
        followed.set(goal, player);
        assertTrue(goal.canContinueToUse());

        // Only the ride ends here; the forward input set above is still in place, so riding alone
        // decides the result.
        player.stopRiding(); // and keeps walking
        assertFalse(goal.canContinueToUse());
    }
}
