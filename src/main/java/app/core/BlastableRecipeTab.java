package app.core;

import java.util.Set;

public class BlastableRecipeTab extends RecipeBookTabToggle {
    private static final Component TITLE = new TranslatableText("gui.recipebook.toggleRecipes.blastable");

    @Override
    protected Component getTitle() {
        return TITLE;
    }

    @Override
    protected Set<Item> getRecipes() {
        // The items shown are the keys of the fuel-time map.
        return AbstractFurnace.getFuelTimes().keySet();
    }
}
