package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import org.junit.jupiter.api.Test;

/** A book renamed on an anvil by a player in survival. */
class MenuAndCommandMendsTest {
    @Test
    void takingAnAnvilResultCostsItsLevels() {
        // The player counts its levels as the host does when levels are given or taken.
        PlayerEntity player = new PlayerEntity(new ClientLevel(), BlockPos.ZERO, 0.0F, new GameProfile(UUID.randomUUID(), "smith")) {
            @Override
            public void giveExperienceLevels(int levels) {
                PlayerEntity.setExperienceLevel(this, PlayerEntity.getExperienceLevel(this) + levels);
            }
        };
        PlayerEntity.setExperienceLevel(player, 10);
        AnvilMenu menu = new AnvilMenu(1, player.getInventory());
        ItemStack book = new ItemStack(Items.enchantedBook);
        book.setRepairCost(3);
        menu.getSlot(0).setStack(book);
        menu.setItemName("Lore");
        assertEquals(4, menu.getCost(), "a rename on top of a prior repair cost of 3");
        ItemSlotHandler result = menu.getSlot(2);
        assertTrue(result.canUse(player));
        // The host calls this when the player picks the result up.
        result.onTakeItem(player, result.getStack());
        assertEquals(6, PlayerEntity.getExperienceLevel(player));
    }
}
