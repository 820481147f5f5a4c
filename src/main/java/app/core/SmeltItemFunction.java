/*
 * Loot function that replaces a stack with its smelting result while keeping the original count.
 * It looks up a smelting recipe for a one-slot container holding the stack. If there is no recipe,
 * or the recipe's output is empty, it logs a warning and returns the stack unchanged. The nested
 * Serializer rebuilds the function from JSON using only its conditions.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SmeltItemFunction extends ConditionalFunction {
   private static final Logger LOGGER = LogManager.getLogger();

   public SmeltItemFunction(LootCondition2[] conditions) {
      super(conditions);
   }

   @Override
   public Command getTransform() {
      return LootItemFunctions.SMELT;
   }

   /**
    * Called to perform the actual action of this function, after conditions have been checked.
    */
   @Override
   public ItemStack transform(ItemStack stack, LootContext context) {
      // Empty stacks skip the recipe lookup and produce no warning.
      if (stack.isEmpty()) {
         return stack;
      } else {
         Optional<SmeltingRecipe> optional = context.getLevel().getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SlotContainer(new ItemStack[]{stack}), context.getLevel());
         if (optional.isPresent()) {
            ItemStack itemstack = optional.get().createEmpty();
            if (!itemstack.isEmpty()) {
               // The count is set on a copy, leaving the stack returned by createEmpty as it was;
               // for example 5 input items give 5 results, whatever count the recipe's output has.
               ItemStack result = itemstack.copy();
               result.setCount(stack.getCount());
               return result;
            }
         }

         LOGGER.warn("Couldn't smelt {} because there is no smelting recipe", (Object)stack);
         return stack;
      }
   }

   /**
    * Builder that creates the function through this class's constructor with whatever conditions
    * were added to it.
    */
   public static ConditionalFunction.ConditionalBuilder<?> getDefaultSerializer() {
      return builderFor(SmeltItemFunction::new);
   }

   public static class Serializer extends ConditionalFunction.ConditionalSerializer<SmeltItemFunction> {
      @Override
      public SmeltItemFunction deserializeConditions(JsonObject object, JsonDeserializationContext context, LootCondition2[] conditionsIn) {
         return new SmeltItemFunction(conditionsIn);
      }
   }
}
