// Stand-in for the base game's server-side player recipe book (known and highlighted recipes) (host class, not rebuilt).
package app.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RecipeBook {
    private final Set<Condition<?>> known = new HashSet<>();

    public int addRecipes(Collection<Condition<?>> recipes, ServerPlayer player) {
        int added = 0;
        for (Condition<?> recipe : recipes) {
            if (this.known.add(recipe)) {
                added++;
            }
        }
        return added;
    }

    public int removeRecipes(Collection<Condition<?>> recipes, ServerPlayer player) {
        int removed = 0;
        for (Condition<?> recipe : recipes) {
            if (this.known.remove(recipe)) {
                removed++;
            }
        }
        return removed;
    }

    public boolean contains(Condition<?> recipe) {
        return this.known.contains(recipe);
    }

    /** Whether the recipe is known (the name the client recipe collections use). */
    public boolean accepts(Condition<?> recipe) {
        return this.contains(recipe);
    }

    public void copyOverData(RecipeBook other) {
        this.known.clear();
        this.known.addAll(other.known);
    }

    public NbtCompound toNbt() {
        return new NbtCompound();
    }

    public void fromNbt(NbtCompound tag, RecipeManager recipeManager) {
    }

    public boolean isUnlocked(Condition value) { return false; }
    /** Whether the book shows only craftable recipes for this menu's book type. */
    public boolean isFiltering(AbstractCraftingMenu<?> menu) { return this.isFilteringFor(menu.getRecipeBook()); }
    /** Per book type: whether the book is open and whether it filters (the settings the recipe list packet carries). */
    private final UpdateContext settings = new UpdateContext();
    public UpdateContext getSettings() { return this.settings; }
    public boolean isOpenFor(RecipeBookCategory book) { return this.settings.isOpen(book); }
    public void setOpenFor(RecipeBookCategory book, boolean open) { this.settings.setOpen(book, open); }
    public boolean isFilteringFor(RecipeBookCategory book) { return this.settings.isFiltering(book); }
    public void setFilteringFor(RecipeBookCategory book, boolean filtering) { this.settings.setFiltering(book, filtering); }
    private final Set<Condition<?>> highlighted = new HashSet<>();
    public boolean isHighlighted(Condition<?> recipe) { return this.highlighted.contains(recipe); }
    public void removeHighlight(Condition<?> recipe) { this.highlighted.remove(recipe); }
}
