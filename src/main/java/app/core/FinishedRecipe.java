/*
 * Describes a recipe ready for JSON output: toJson writes "type" from the serializer registry key
 * of getType, then writeRecipeData adds the recipe's own fields; the advancement JSON and its id
 * may be null.
 */
package app.core;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

public interface FinishedRecipe {
    void writeRecipeData(JsonObject json);

    default JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("type", Registries.RECIPE_SERIALIZER.getKey(getType()).toString());
        writeRecipeData(object);
        return object;
    }

    ResourceLocation getId();

    RecipeCategory<?> getType();

    @Nullable
    JsonObject serializeAdvancement();

    @Nullable
    ResourceLocation getAdvancementId();
}
