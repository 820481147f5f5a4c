/*
 * A single-ingredient recipe that stores its type, serializer, id, group, one Ingredient and a
 * result stack. assemble yields a copy of the result whatever the container holds, and any grid
 * size fits. The nested Serializer builds instances from JSON or the network through a Factory
 * supplied by the concrete type. It writes group, ingredient and result in the same order that
 * fromNetwork reads them.
 */
package app.core;

import com.google.gson.JsonObject;

public abstract class AbstractRecipe2 implements Condition<Container> {
    protected final Ingredient ingredient;
    protected final ItemStack result;
    private final RecipeType<?> type;
    private final RecipeCategory<?> serializer;
    protected final ResourceLocation id;
    protected final String group;

    public AbstractRecipe2(RecipeType<?> type, RecipeCategory<?> serializer, ResourceLocation id, String group, Ingredient ingredient, ItemStack result) {
        this.type = type;
        this.serializer = serializer;
        this.id = id;
        this.group = group;
        this.ingredient = ingredient;
        this.result = result;
    }

    /**
     * Returns the RecipeType given as the first constructor argument.
     */
    @Override
    public RecipeType<?> getSerializer() {
        return this.type;
    }

    /**
     * Returns the RecipeCategory given as the second constructor argument.
     */
    @Override
    public RecipeCategory<?> getCodec() {
        return this.serializer;
    }

    /**
     * Returns the recipe id.
     */
    @Override
    public ResourceLocation getType() {
        return this.id;
    }

    @Override
    public String getDescription() {
        return this.group;
    }

    /**
     * Returns the stored stack itself, unlike assemble, which returns a copy.
     */
    @Override
    public ItemStack createEmpty() {
        return this.result;
    }

    @Override
    public DefaultedList<Ingredient> getFlags() {
        DefaultedList<Ingredient> ingredients = DefaultedList.newList();
        ingredients.add(this.ingredient);
        return ingredients;
    }

    @Override
    public boolean isSameCell(int width, int height) {
        return true;
    }

    @Override
    public ItemStack assemble(Container inventory) {
        // Copies the result so callers can change the returned stack without altering the stored
        // one.
        return this.result.copy();
    }

    public static class Serializer<T extends AbstractRecipe2> implements RecipeCategory<T> {
        public final Factory<T> factory;

        protected Serializer(Factory<T> factory) {
            this.factory = factory;
        }

        @Override
        public T fromJson(ResourceLocation id, JsonObject json) {
            // group is optional. ingredient may be a JSON array or a single object. result and
            // count have no defaults.
            String group = GsonHelper.getAsString(json, "group", "");
            Ingredient ingredient;
            if (GsonHelper.isArrayNode(json, "ingredient")) {
                ingredient = Ingredient.fromJson(GsonHelper.getAsJsonArray(json, "ingredient"));
            } else {
                ingredient = Ingredient.fromJson(GsonHelper.getAsJsonObject(json, "ingredient"));
            }

            String resultName = GsonHelper.getAsString(json, "result");
            int count = GsonHelper.getAsInt(json, "count");
            // The result item is looked up by name in the item registry, and count is used as
            // given.
            ItemStack result = new ItemStack(Registries.ITEM.get(new ResourceLocation(resultName)), count);
            return this.factory.create(id, group, ingredient, result);
        }

        @Override
        public T fromNetwork(ResourceLocation id, FriendlyByteBuf buf) {
            // Reads group string, ingredient, then item stack, matching toNetwork. The id is not
            // sent; it comes from the caller.
            String group = buf.readUtf();
            Ingredient ingredient = Ingredient.fromNetwork(buf);
            ItemStack result = buf.readItem();
            return this.factory.create(id, group, ingredient, result);
        }

        @Override
        public void toNetwork(FriendlyByteBuf buf, T recipe) {
            buf.writeUtf(recipe.group);
            recipe.ingredient.toNetwork(buf);
            buf.writeItem(recipe.result);
        }

        /**
         * Turns parsed fields into a concrete recipe, letting one Serializer serve any subclass.
         */
        interface Factory<T extends AbstractRecipe2> {
            T create(ResourceLocation id, String group, Ingredient ingredient, ItemStack result);
        }
    }
}
