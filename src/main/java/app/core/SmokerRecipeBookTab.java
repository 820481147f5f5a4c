/*
 * Recipe book tab labelled with the smokable toggle text, whose filtered item set is the key set
 * of AbstractFurnace.getFuelTimes().
 */
package app.core;

import java.util.Set;

public class SmokerRecipeBookTab extends RecipeBookTab {
	private static final Component toggleLabel = new TranslatableText("gui.recipebook.toggleRecipes.smokable");

	@Override
	protected Component getToggleLabel() {
		return toggleLabel;
	}

	@Override
	protected Set<Item> getFilteredRecipes() {
		return AbstractFurnace.getFuelTimes().keySet();
	}
}
