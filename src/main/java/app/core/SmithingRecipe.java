/*
 * Two-slot recipe: slot 0 must pass the base ingredient and slot 1 the addition. Assembling copies
 * the result and gives it the base item's tag. The nested Serializer builds recipes from the JSON
 * objects "base", "addition" and "result", and reads and writes them on the network in that same
 * order.
 */
package app.core;

import com.google.gson.JsonObject;

import java.util.stream.Stream;

public class SmithingRecipe implements Condition<Container> {
   public final Ingredient base;
   public final Ingredient addition;
   public final ItemStack result;
   private final ResourceLocation id;

   public SmithingRecipe(ResourceLocation id, Ingredient base, Ingredient addition, ItemStack result) {
      this.id = id;
      this.base = base;
      this.addition = addition;
      this.result = result;
   }

   @Override
   public boolean matches(Container container, Level level) {
      // Slot 0 is tested only against base and slot 1 only against addition, so swapping the two
      // items fails the match.
      return this.base.test(container.getItem(0)) && this.addition.test(container.getItem(1));
   }

   @Override
   public ItemStack assemble(Container container) {
      // Copying keeps the shared result template from being changed by each crafted stack.
      ItemStack stack = this.result.copy();
      NbtCompound tag = container.getItem(0).getTag();
      if (tag != null) {
         // The base tag replaces any tag the result had, and the copy keeps input and output tags
         // independent.
         stack.setTag(tag.copy());
      }

      return stack;
   }

   @Override
   public boolean isSameCell(int width, int height) {
      // Any grid with at least two cells fits, for example 1x2 gives true and 1x1 gives false.
      return width * height >= 2;
   }

   @Override
   public ItemStack createEmpty() {
      // Returns the template field itself, not a copy, so callers must not modify it.
      return this.result;
   }

   public boolean isAdditionItem(ItemStack stack) {
      return this.addition.test(stack);
   }

   @Override
   public ItemStack getDefaultValue() {
      return new ItemStack(Blocks.smithingTable);
   }

   @Override
   public ResourceLocation getType() {
      return this.id;
   }

   @Override
   public RecipeCategory<?> getCodec() {
      return RecipeCategory.SMITHING;
   }

   @Override
   public RecipeType<?> getSerializer() {
      return RecipeType.SMITHING;
   }

   @Override
   public boolean isUnrestricted() {
      // True when either ingredient lists no items, for example an addition that matches nothing.
      return Stream.of(new Ingredient[]{this.base, this.addition}).anyMatch(ingredient -> ingredient.getItems().length == 0);
   }

   public static class Serializer implements RecipeCategory<SmithingRecipe> {
      @Override
      public SmithingRecipe fromJson(ResourceLocation id, JsonObject json) {
         Ingredient base = Ingredient.fromJson(GsonHelper.getAsJsonObject(json, "base"));
         Ingredient addition = Ingredient.fromJson(GsonHelper.getAsJsonObject(json, "addition"));
         ItemStack result = RecipeItems.itemFromJson(GsonHelper.getAsJsonObject(json, "result"));
         return new SmithingRecipe(id, base, addition, result);
      }

      @Override
      public SmithingRecipe fromNetwork(ResourceLocation id, FriendlyByteBuf buffer) {
         // Reads must follow the order toNetwork writes, base then addition then result, or the
         // fields come out misaligned.
         Ingredient base = Ingredient.fromNetwork(buffer);
         Ingredient addition = Ingredient.fromNetwork(buffer);
         ItemStack result = buffer.readItem();
         return new SmithingRecipe(id, base, addition, result);
      }

      @Override
      public void toNetwork(FriendlyByteBuf buffer, SmithingRecipe recipe) {
         recipe.base.toNetwork(buffer);
         recipe.addition.toNetwork(buffer);
         buffer.writeItem(recipe.result);
      }
   }
}
