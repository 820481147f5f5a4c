/*
 * Holds the fixed data of a single-input recipe and answers the Condition queries from it. A match
 * tests the ingredient against inventory slot 0, and assembling hands back a copy of the stored
 * result. Every field is set once in the constructor and only read afterwards.
 */
package app.core;

public abstract class AbstractRecipe implements Condition<Container> {
   protected final RecipeType<?> type;
   protected final ResourceLocation id;
   protected final String group;
   protected final Ingredient ingredient;
   protected final ItemStack result;
   protected final float experience;
   protected final int cookingTime;

   public AbstractRecipe(RecipeType<?> typeIn, ResourceLocation idIn, String groupIn, Ingredient ingredientIn, ItemStack resultIn, float experienceIn, int cookingTimeIn) {
      this.type = typeIn;
      this.id = idIn;
      this.group = groupIn;
      this.ingredient = ingredientIn;
      this.result = resultIn;
      this.experience = experienceIn;
      this.cookingTime = cookingTimeIn;
   }

   @Override
   public boolean matches(Container inventory, Level level) {
      // Only slot 0 is checked, so any other slots of the container are ignored.
      return this.ingredient.test(inventory.getItem(0));
   }

   @Override
   public ItemStack assemble(Container inventory) {
      // Returns a copy so that callers can change the stack without changing the stored result,
      // while createEmpty returns the stored stack itself.
      return this.result.copy();
   }

   @Override
   public boolean isSameCell(int width, int height) {
      // Accepts any grid size.
      return true;
   }

   @Override
   public DefaultedList<Ingredient> getFlags() {
      // Builds a new one-element list on each call, holding the single ingredient.
      DefaultedList<Ingredient> nonnulllist = DefaultedList.newList();
      nonnulllist.add(this.ingredient);
      return nonnulllist;
   }

   public float getExperience() {
      return this.experience;
   }

   @Override
   public ItemStack createEmpty() {
      return this.result;
   }

   @Override
   public ResourceLocation getType() {
      return this.id;
   }

   @Override
   public String getDescription() {
      return this.group;
   }

   public int getCookingTime() {
      return this.cookingTime;
   }

   @Override
   public RecipeType<?> getSerializer() {
      return this.type;
   }
}
