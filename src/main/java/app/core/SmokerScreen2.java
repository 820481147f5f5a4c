/*
 * Smoker menu screen. It only supplies a fixed background texture and a new SmokerRecipeBookTab to
 * RecipeBookScreen, and inherits everything else.
 */
package app.core;

public class SmokerScreen2 extends RecipeBookScreen<SmokerMenu> {
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("textures/gui/container/smoker.png");

    public SmokerScreen2(SmokerMenu menu, PlayerInventory inventory, Component title) {
        super(menu, new SmokerRecipeBookTab(), inventory, title, BACKGROUND_TEXTURE);
    }
}
