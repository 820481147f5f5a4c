/*
 * Tests minecart and lit-fuse behaviour. It covers the activator-rail hook on command, hopper and
 * TNT carts, the block a command cart shows, and the items carts drop when one hit breaks them. It
 * also covers a chest cart's save and load, and a fuse's motion on the ground and in water. Most
 * cases build entities on a fresh ClientLevel. The drop case uses serverSideLevel and reads the
 * entities that appear in that level's list.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** Carts on an activator rail, shown, broken and saved, and a lit fuse landing on the ground. */
class EntitySaveMendsTest {
    /** A level that runs as the server does (the stand-in's chunks hold no blocks). */
    private static ClientLevel serverSideLevel() {
        // The trailing {} makes an anonymous subclass, and the drop checks read the entities this
        // level gathers in its entities field.
        return new ClientLevel(new ClientLevel.ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, false, 0L) {};
    }

    @Test
    void aPoweredActivatorRailReachesTheCommandHopperAndTntCarts() {
        MinecartCommandBlock command = new MinecartCommandBlock(EntityType.COMMAND_BLOCK_MINECART, new ClientLevel());
        // The tick count of 10 is the value the cart is expected to record as its last execution,
        // read back below.
        Entity2.setTickCount(command, 10);
        // The cart calls this hook on every tick it spends on an activator rail.
        command.onPlayerStanding(0, 64, 0, true);
        assertEquals(10, MinecartCommandBlock.getLastExecuted(command), "the cart took its turn");

        HopperMinecart hopper = new HopperMinecart(EntityType.HOPPER_MINECART, new ClientLevel());
        // The boolean follows the rail's power on every call: true disables the hopper and false
        // enables it again.
        hopper.onPlayerStanding(0, 64, 0, true);
        assertFalse(hopper.isEnabled(), "a powered rail stops the hopper");
        hopper.onPlayerStanding(0, 64, 0, false);
        assertTrue(hopper.isEnabled());

        PrimedTnt tnt = new PrimedTnt(EntityType.TNT_MINECART, new ClientLevel());
        tnt.onPlayerStanding(0, 64, 0, true);
        assertTrue(tnt.isIgnited(), "a powered rail lights the TNT cart");
    }

    @Test
    void aCommandBlockCartShowsACommandBlock() {
        assertTrue(new MinecartCommandBlock(EntityType.COMMAND_BLOCK_MINECART, new ClientLevel()).getDisplayBlockState().is(Blocks.commandBlock));
    }

    @Test
    void cartsBrokenByOrdinaryDamageDropTheirBlocksAndContents() {
        ClientLevel level = serverSideLevel();
        Chest chest = new Chest(EntityType.CHEST_MINECART, level);
        chest.setItem(0, new ItemStack(Items.DIAMOND, 3));
        // Each list starts with the minecart item; the chest case shows its contents coming before
        // its block.
        assertEquals(List.of(Items.minecart, Blocks.tnt.asItem()), drops(level, new PrimedTnt(EntityType.TNT_MINECART, level)));
        assertEquals(List.of(Items.minecart, Blocks.furnace.asItem()), drops(level, new MinecartFurnace(EntityType.FURNACE_MINECART, level)));
        assertEquals(List.of(Items.minecart, Items.DIAMOND, Blocks.chest.asItem()), drops(level, chest));
    }

    /** The items a slow cart drops when plain damage enough to break it at once hits it. */
    private static List<Item> drops(ClientLevel level, AbstractMinecart cart) {
        // Only entities added after this index count as drops. Each one is cast to ItemEntity, so
        // any other new entity fails the test.
        int before = level.entities.size();
        // A single 100-point generic hit must remove the cart, as the next line asserts.
        cart.hurt(DamageContext.GENERIC, 100.0F);
        assertTrue(cart.isRemoved());
        return level.entities.subList(before, level.entities.size()).stream().map(e -> ((ItemEntity) e).getItem().getItem()).collect(Collectors.toList());
    }

    @Test
    void aSavedChestCartLoadsBackItsContents() {
        Chest chest = new Chest(EntityType.CHEST_MINECART, new ClientLevel());
        chest.setItem(0, new ItemStack(Items.DIAMOND, 3));
        Chest loaded = new Chest(EntityType.CHEST_MINECART, new ClientLevel());
        // saveWithoutId fills the empty compound with the first cart's data, and readNbt restores
        // slot 0 into a second cart.
        loaded.readNbt(chest.saveWithoutId(new NbtCompound()));
        assertTrue(loaded.getItem(0).is(Items.DIAMOND));
        assertEquals(3, loaded.getItem(0).getCount());
    }

    @Test
    void aFuseOnTheGroundSlowsAndOneInWaterKeepsFalling() {
        PrimedFuse landed = new PrimedFuse(EntityType.TNT, new ClientLevel());
        Entity2.setOnGround(landed, true);
        // A starting x speed of 1.0 makes the slowdown after one tick easy to compare against the
        // 0.9 bound.
        landed.setDeltaMovement(1.0D, 0.0D, 0.0D);
        landed.tick();
        // Air drag alone would leave 0.98.
        assertTrue(landed.getDeltaMovement().x < 0.9D, "ground friction applies");

        PrimedFuse wet = new PrimedFuse(EntityType.TNT, new ClientLevel());
        Entity2.setInWater(wet, true);
        // Starting at -0.5 on y, the velocity must still be negative after one tick in water.
        wet.setDeltaMovement(0.0D, -0.5D, 0.0D);
        wet.tick();
        assertTrue(wet.getDeltaMovement().y < 0.0D, "still sinking, not flipped upward");
    }
}
