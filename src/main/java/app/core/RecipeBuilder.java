/*
 * Describes a recipe builder that collects criteria and a group and then saves a finished recipe
 * to a consumer under an id. Unless another id is given, the default id is the item registry key
 * of the result item.
 */
package app.core;

import java.util.function.Consumer;

import javax.annotation.Nullable;

public interface RecipeBuilder {
   RecipeBuilder addCriterion(String name, AdvancementCriterion criterion);

   RecipeBuilder group(@Nullable String group);

   Item getResult();

   void save(Consumer<FinishedRecipe> consumer, ResourceLocation id);

   default void save(Consumer<FinishedRecipe> consumer) {
      this.save(consumer, getDefaultId(this.getResult()));
   }

   default void save(Consumer<FinishedRecipe> consumer, String name) {
      ResourceLocation defaultId = getDefaultId(this.getResult());
      ResourceLocation id = new ResourceLocation(name);
      // An explicit name that matches the default id is rejected, so the short form save(consumer)
      // is the one used for that case.
      if (id.equals(defaultId)) {
         throw new IllegalStateException("Recipe " + name + " should remove its 'save' argument as it is equal to default one");
      } else {
         this.save(consumer, id);
      }
   }

   static ResourceLocation getDefaultId(ItemLike itemLike) {
      return Registries.ITEM.getKey(itemLike.asItem());
   }
}
