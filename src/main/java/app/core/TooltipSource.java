/*
 * Default tooltip hooks that supply no font and the game instance's item tile renderer; DUMMY
 * relies on both defaults.
 */
package app.core;

public interface TooltipSource {
    TooltipSource DUMMY = new TooltipSource(){};

    default BidiFontRenderer getFont(ItemStack pStack) {
        return null;
    }

    default ItemTileRenderer getTileRenderer() {
        return Minecraft.getInstance().getItemRenderer().getTileRenderer();
    }
}
