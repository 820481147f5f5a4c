package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Carts on an activator rail and shown, and a lit fuse landing on the ground. */
class EntitySaveMendsTest {
    @Test
    void aPoweredActivatorRailReachesTheCommandAndHopperCarts() {
        MinecartCommandBlock command = new MinecartCommandBlock(EntityType.COMMAND_BLOCK_MINECART, new ClientLevel());
        Entity2.setTickCount(command, 10);
        // The cart calls this hook on every tick it spends on an activator rail.
        command.onPlayerStanding(0, 64, 0, true);
        assertEquals(10, MinecartCommandBlock.getLastExecuted(command), "the cart took its turn");

        HopperMinecart hopper = new HopperMinecart(EntityType.HOPPER_MINECART, new ClientLevel());
        hopper.onPlayerStanding(0, 64, 0, true);
        assertFalse(hopper.isEnabled(), "a powered rail stops the hopper");
        hopper.onPlayerStanding(0, 64, 0, false);
        assertTrue(hopper.isEnabled());
    }

    @Test
    void aCommandBlockCartShowsACommandBlock() {
        assertTrue(new MinecartCommandBlock(EntityType.COMMAND_BLOCK_MINECART, new ClientLevel()).getDisplayBlockState().is(Blocks.commandBlock));
    }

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
