/*
 * Describes a trading party that a player can open a merchant menu against: owner, offer list,
 * carried stack and window state.
 */
package app.core;

import java.util.OptionalInt;

import javax.annotation.Nullable;

public interface MenuHolder {
    void setOwner(@Nullable PlayerEntity player);

    @Nullable
    PlayerEntity getOwner();

    RecipeList getItems();

    void setItems(RecipeList displayItems);

    void setCustomName(MerchantOffer offer);

    void setCarried(ItemStack stack);

    int getContainerId();

    void setWindowId(int id);

    boolean isClientSide();

    IdentifierHolder getMenu();

    default boolean isHidden() {
        return false;
    }

    /**
     * Opens a MerchantMenu bound to this holder. Only if the player got a window id and offers
     * exist does it send the offers, level and flags to that window.
     */
    default void openMenu(PlayerEntity player, Component title, int level) {
        OptionalInt optionalint = player.openMenu(new DelegatingMenuProvider((windowId, inventory, menuPlayer) -> {
            return new MerchantMenu(windowId, inventory, this);
        }, title));
        if (optionalint.isPresent()) {
            RecipeList merchantoffers = this.getItems();
            if (!merchantoffers.isEmpty()) {
                player.sendOpenScreen(optionalint.getAsInt(), merchantoffers, level, this.getContainerId(), this.isClientSide(), this.isHidden());
            }
        }
    }

    boolean isSynced();
}
