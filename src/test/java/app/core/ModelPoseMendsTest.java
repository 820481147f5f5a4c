package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import org.junit.jupiter.api.Test;

/** How a client player's view narrows while it uses an item in first person. */
class ModelPoseMendsTest {
    /** A player in a level that runs as the server does, using the given item in its main hand. */
    private static ProfilePlayer using(Item item) {
        ClientLevel level = new ClientLevel(new ClientLevel.ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, false, 0L) {};
        ProfilePlayer player = new ProfilePlayer(level, new GameProfile(UUID.randomUUID(), "Tester"));
        player.setItemInHand(Hand.MAIN_HAND, new ItemStack(item));
        player.startUsingItem(Hand.MAIN_HAND);
        assertTrue(player.isUsingItem());
        return player;
    }

    @Test
    void aScopeNarrowsTheViewAndEatingUnderwaterDoesNot() {
        float eating = using(Items.BREAD).getFovMultiplier();
        ProfilePlayer diver = using(Items.BREAD);
        diver.swimmingUnderwater = true;
        assertEquals(eating, diver.getFovMultiplier(), "eating under water keeps the view");
        ProfilePlayer scout = using(Items.SPYGLASS);
        scout.scoping = true;
        assertNotEquals(eating, scout.getFovMultiplier(), "looking through a scope narrows the view");
    }
}
