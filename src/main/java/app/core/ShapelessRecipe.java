/*
 * A crafting recipe whose ingredients can fill any cells of the grid in any order. matches counts
 * non-empty cells, one item per cell, and needs that count to equal the ingredient count, with
 * ItemStock then deciding whether the items can cover every ingredient. The nested Serializer
 * builds recipes from JSON, rejecting empty or oversized ingredient lists, and reads and writes
 * the group, ingredients and result in a fixed order for the network.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class ShapelessRecipe implements CraftingRecipeHolder {
    private final ResourceLocation id;
    public final String group;
    public final ItemStack result;
    public final DefaultedList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation pId, String pGroup, ItemStack pResult, DefaultedList<Ingredient> pIngredients) {
        this.id = pId;
        this.group = pGroup;
        this.result = pResult;
        this.ingredients = pIngredients;
    }

    public ShapelessRecipe(ResourceLocation pId) {
        this(pId, "", ItemStack.EMPTY, DefaultedList.newList());
    }

    @Override
    public ResourceLocation getType() {
        return this.id;
    }

    @Override
    public RecipeCategory<?> getCodec() {
        return RecipeCategory.SHAPELESS_RECIPE;
    }

    @Override
    public String getDescription() {
        return this.group;
    }

    @Override
    public ItemStack createEmpty() {
        return this.result;
    }

    @Override
    public DefaultedList<Ingredient> getFlags() {
        return this.ingredients;
    }

    @Override
    public boolean matches(InventoryGrid pInv, Level pLevel) {
        // Each non-empty cell contributes one item, so stack sizes in the grid do not matter.
        ItemStock stackedcontents = new ItemStock();
        int i = 0;

        for(int j = 0; j < pInv.getSize(); ++j) {
            ItemStack itemstack = pInv.getItem(j);
            if (!itemstack.isEmpty()) {
                ++i;
                stackedcontents.fillUpTo(itemstack, 1);
            }
        }

        // The count check comes first, so extra or missing items fail before the ingredient
        // matching runs.
        return i == this.ingredients.size() && stackedcontents.tryTake(this, null);
    }

    @Override
    public ItemStack assemble(InventoryGrid pInv) {
        return this.result.copy();
    }

    @Override
    public boolean isSameCell(int pWidth, int pHeight) {
        // Fits any grid with at least as many cells as ingredients, regardless of shape.
        return pWidth * pHeight >= this.ingredients.size();
    }

    public static class Serializer implements RecipeCategory<ShapelessRecipe> {
        @Override
        public ShapelessRecipe fromJson(ResourceLocation pRecipeId, JsonObject pJson) {
            String s = GsonHelper.getAsString(pJson, "group", "");
            // Empty ingredients are dropped while reading, so an array of only empty entries
            // counts as no ingredients.
            DefaultedList<Ingredient> nonnulllist = readIngredients(GsonHelper.getAsJsonArray(pJson, "ingredients"));
            if (nonnulllist.isEmpty()) {
                throw new JsonParseException("No ingredients for shapeless recipe");
            } else if (nonnulllist.size() > 3 * 3) {
                throw new JsonParseException("Too many ingredients for shapeless recipe");
            } else {
                ItemStack itemstack = RecipeItems.itemFromJson(GsonHelper.getAsJsonObject(pJson, "result"));
                return new ShapelessRecipe(pRecipeId, s, itemstack, nonnulllist);
            }
        }

        private static DefaultedList<Ingredient> readIngredients(JsonArray pIngredientArray) {
            DefaultedList<Ingredient> nonnulllist = DefaultedList.newList();

            for(int i = 0; i < pIngredientArray.size(); ++i) {
                Ingredient ingredient = Ingredient.fromJson(pIngredientArray.get(i));
                if (!ingredient.isEmpty()) {
                    nonnulllist.add(ingredient);
                }
            }

            return nonnulllist;
        }

        @Override
        public ShapelessRecipe fromNetwork(ResourceLocation pRecipeId, FriendlyByteBuf pBuffer) {
            String s = pBuffer.readUtf();
            // The list is pre-filled to the sent size and then overwritten in place. The read
            // order here must mirror toNetwork: group, count, ingredients, result.
            DefaultedList<Ingredient> nonnulllist = DefaultedList.filled(pBuffer.readVarInt(), Ingredient.EMPTY);

            for(int i = 0; i < nonnulllist.size(); ++i) {
                nonnulllist.set(i, Ingredient.fromNetwork(pBuffer));
            }

            ItemStack itemstack = pBuffer.readItem();
            return new ShapelessRecipe(pRecipeId, s, itemstack, nonnulllist);
        }

        @Override
        public void toNetwork(FriendlyByteBuf pBuffer, ShapelessRecipe pRecipe) {
            pBuffer.writeUtf(pRecipe.group);
            pBuffer.writeVarInt(pRecipe.ingredients.size());

            for(Ingredient ingredient : pRecipe.ingredients) {
                ingredient.toNetwork(pBuffer);
            }

            pBuffer.writeItem(pRecipe.result);
        }
    }
}
