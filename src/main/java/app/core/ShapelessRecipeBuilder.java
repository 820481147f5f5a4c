/*
 * Fluent builder for a shapeless crafting recipe and the advancement that unlocks it. Calls
 * collect the result item and count, the ingredients, an optional group and advancement criteria.
 * save checks that at least one criterion exists before doing anything else. It then finishes the
 * advancement with a root parent, a has_the_recipe criterion, a recipe reward and OR requirements.
 * Finally it hands a ShapelessResult to the consumer. That result writes the recipe JSON and
 * serialises the advancement.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class ShapelessRecipeBuilder implements RecipeBuilder {
    private final Item result;
    private final int count;
    /**
     * Repeated ingredients are stored as repeated entries, one per unit of quantity.
     */
    private final List<Ingredient> ingredients = Lists.newArrayList();
    /**
     * save mutates this builder, and the ShapelessResult keeps a reference to it rather than a
     * copy.
     */
    private final Advancement.AdvancementBuilder advancement = Advancement.AdvancementBuilder.create();
    @Nullable
    private String group;

    public ShapelessRecipeBuilder(ItemLike item, int count) {
        this.result = item.asItem();
        this.count = count;
    }

    /**
     * Creates a builder whose result count is 1.
     */
    public static ShapelessRecipeBuilder getDefaultId(ItemLike item) {
        return new ShapelessRecipeBuilder(item, 1);
    }

    public static ShapelessRecipeBuilder create(ItemLike item, int count) {
        return new ShapelessRecipeBuilder(item, count);
    }

    public ShapelessRecipeBuilder withIngredient(Tag3<Item> tag) {
        return this.addIngredient(Ingredient.of(tag));
    }

    public ShapelessRecipeBuilder addIngredients(ItemLike item) {
        return this.addIngredients(item, 1);
    }

    /**
     * Each unit adds its own Ingredient.of(item) entry, so a quantity of 3 adds three entries;
     * zero or a negative quantity adds none.
     */
    public ShapelessRecipeBuilder addIngredients(ItemLike item, int quantity) {
        for (int i = 0; i < quantity; ++i) {
            this.addIngredient(Ingredient.of(item));
        }

        return this;
    }

    public ShapelessRecipeBuilder addIngredient(Ingredient ingredient) {
        return this.addIngredient(ingredient, 1);
    }

    public ShapelessRecipeBuilder addIngredient(Ingredient ingredient, int quantity) {
        for (int i = 0; i < quantity; ++i) {
            // The same Ingredient instance is added once per unit.
            this.ingredients.add(ingredient);
        }

        return this;
    }

    @Override
    public ShapelessRecipeBuilder addCriterion(String name, AdvancementCriterion criterion) {
        this.advancement.addCriterion(name, criterion);
        return this;
    }

    @Override
    public ShapelessRecipeBuilder group(@javax.annotation.Nullable String group) {
        this.group = group;
        return this;
    }

    @Override
    public Item getResult() {
        return this.result;
    }

    @Override
    public void save(Consumer<FinishedRecipe> consumer, ResourceLocation id) {
        // Validation runs before has_the_recipe is added, so at least one criterion must come from
        // addCriterion or save throws.
        this.validate(id);
        this.advancement.parent(new ResourceLocation("recipes/root")).addCriterion("has_the_recipe", CriteriaHelper.hasTheRecipe(id)).rewards(AdvancementRewards.Builder.withRecipe(id)).requirements(RequirementsStrategy.OR);
        // The advancement id takes the recipe's namespace. For example, namespace "app", path
        // "bread" and folder "food" give app:recipes/food/bread. The ingredient list and
        // advancement builder are passed by reference, so later changes to this builder show up in
        // the result.
        consumer.accept(new ShapelessRecipeBuilder.ShapelessResult(id, this.result, this.count, this.group == null ? "" : this.group, this.ingredients, this.advancement, new ResourceLocation(id.getNamespace(), "recipes/" + this.result.getBlock().getRecipeFolderName() + "/" + id.getPath())));
    }

    private void validate(ResourceLocation id) {
        if (this.advancement.getCriteria().isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + id);
        }
    }

    /**
     * Finished recipe holding the values the builder had at save time. It keeps references to the
     * builder's ingredient list and advancement builder.
     */
    public static class ShapelessResult implements FinishedRecipe {
        private final ResourceLocation id;
        private final Item result;
        private final int count;
        private final String group;
        private final List<Ingredient> ingredients;
        private final Advancement.AdvancementBuilder advancement;
        private final ResourceLocation advancementId;

        public ShapelessResult(ResourceLocation id, Item result, int count, String group, List<Ingredient> ingredients, Advancement.AdvancementBuilder advancement, ResourceLocation advancementId) {
            this.id = id;
            this.result = result;
            this.count = count;
            this.group = group;
            this.ingredients = ingredients;
            this.advancement = advancement;
            this.advancementId = advancementId;
        }

        @Override
        public void writeRecipeData(JsonObject json) {
            // An empty group is left out of the JSON entirely.
            if (!this.group.isEmpty()) {
                json.addProperty("group", this.group);
            }

            JsonArray jsonarray = new JsonArray();

            for (Ingredient ingredient : this.ingredients) {
                // Entries are serialised one by one, so a repeated ingredient appears once per
                // unit.
                jsonarray.add(ingredient.toJson());
            }

            json.add("ingredients", jsonarray);
            JsonObject jsonobject = new JsonObject();
            jsonobject.addProperty("item", Registries.ITEM.getKey(this.result).toString());
            // A count of 1 or less is omitted; a count of 4 writes "count": 4.
            if (this.count > 1) {
                jsonobject.addProperty("count", this.count);
            }

            json.add("result", jsonobject);
        }

        @Override
        public RecipeCategory<?> getType() {
            return RecipeCategory.SHAPELESS_RECIPE;
        }

        @Override
        public ResourceLocation getId() {
            return this.id;
        }

        @Override
        @Nullable
        public JsonObject serializeAdvancement() {
            return this.advancement.serializeToJson();
        }

        @Override
        @Nullable
        public ResourceLocation getAdvancementId() {
            return this.advancementId;
        }
    }
}
