// Stand-in for the base game's recipe manager: recipes by id and type, looked up for a container (host class, not rebuilt).
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RecipeManager extends JsonDataLoader {
    private final Map<ResourceLocation, Condition<?>> byId = new LinkedHashMap<>();
    private final Map<ResourceLocation, RecipeType<?>> typeOf = new LinkedHashMap<>();

    public RecipeManager() {
        super(new Gson(), "recipes");
    }

    /** The host decodes each recipe file; the stand-in keeps the recipes added to it. */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> data, ResourceProvider resources, Profiler profiler) {
    }

    public void add(ResourceLocation id, RecipeType<?> type, Condition<?> recipe) {
        this.byId.put(id, recipe);
        this.typeOf.put(id, type);
    }

    public java.util.stream.Stream<ResourceLocation> getRecipeIds() {
        return this.byId.keySet().stream();
    }

    public <C extends Container, T extends Condition<C>> List<T> getAllRecipesFor(RecipeType<T> type) {
        List<T> list = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Condition<?>> entry : this.byId.entrySet()) {
            if (this.typeOf.get(entry.getKey()) == type) {
                list.add((T) entry.getValue());
            }
        }
        return list;
    }

    // Matches come back in the order the recipes were added, while the base game sorts them by the
    // description id of each recipe's result item.
    public <C extends Container, T extends Condition<C>> List<T> getRecipesFor(RecipeType<T> type, C container, Level level) {
        List<T> list = new ArrayList<>();
        for (T recipe : this.getAllRecipesFor(type)) {
            if (recipe.matches(container, level)) {
                list.add(recipe);
            }
        }
        return list;
    }

    public <C extends Container, T extends Condition<C>> Optional<T> getRecipeFor(RecipeType<T> type, C container, Level level) {
        return this.getRecipesFor(type, container, level).stream().findFirst();
    }

    public <C extends Container, T extends Condition<C>> DefaultedList<ItemStack> getRemainingItemsFor(RecipeType<T> type, C container, Level level) {
        Optional<T> recipe = this.getRecipeFor(type, container, level);
        if (recipe.isPresent()) {
            return recipe.get().collectValues(container);
        }
        DefaultedList<ItemStack> list = DefaultedList.filled(container.getSize(), ItemStack.EMPTY);
        for (int i = 0; i < list.size(); ++i) {
            list.set(i, container.getItem(i));
        }
        return list;
    }

    public Optional<? extends Condition<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(this.byId.get(id));
    }


}
