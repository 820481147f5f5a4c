/*
 * Recipe book tab with a fixed translatable toggle label, whose filter set is the key set of the
 * furnace fuel-time map.
 */
package app.core;

import java.util.Set;

public class BlastableRecipeTab extends RecipeBookTab {
    private static final Component TITLE = new TranslatableText("gui.recipebook.toggleRecipes.blastable");

    @Override
    protected Component getToggleLabel() {
        return TITLE;
    }

    @Override
    protected Set<Item> getFilteredRecipes() {
        return AbstractFurnace.getFuelTimes().keySet();
    }
}
