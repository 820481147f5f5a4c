/*
 * An item that, when used, unlocks the recipes listed under its Recipes tag for the player. The
 * player's hand is emptied first unless the player is in instabuild mode. If the tag is missing or
 * has the wrong type, the call fails. On the server, each id is resolved through the recipe
 * manager. One unknown id stops the loop and fails the whole use. Only after every id resolves are
 * the recipes unlocked and the use stat awarded.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecipeFunction extends Item {
   private static final String RECIPES_TAG = "Recipes";
   private static final Logger LOGGER = LogManager.getLogger();

   public RecipeFunction(Item.Properties2 settings) {
      super(settings);
   }

   @Override
   public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
      ItemStack stack = player.getItemInHand(hand);
      NbtCompound tag = stack.getTag();
      if (!ItemUtils.isInstabuild(player.getAbilities())) {
         // This runs before the tag check, so it applies on every outcome below, including the
         // failing ones.
         player.setItemInHand(hand, ItemStack.EMPTY);
      }

      if (tag != null && tag.hasTagOfType("Recipes", 9)) {
         if (!level.isClientSide) {
            ListTag recipeIds = tag.getList("Recipes", 8);
            List<Condition> list = Lists.newArrayList();
            RecipeManager recipeManager = level.getServer().getRecipeManager();

            // A single bad id returns before unlockRecipes, so none of the ids listed before it
            // are unlocked either. An empty list still unlocks nothing and awards the stat.
            for(int i = 0; i < recipeIds.size(); ++i) {
               String string = recipeIds.getString(i);
               Optional<? extends Condition> optional = recipeManager.byKey(new ResourceLocation(string));
               if (!optional.isPresent()) {
                  LOGGER.error("Invalid recipe: {}", string);
                  return ActionResult.fail(stack);
               }

               list.add(optional.get());
            }

            player.unlockRecipes(list);
            player.awardStat(Stats.ITEM_USED.get(this));
         }

         // The client skips the lookup above but still takes this same return.
         return ActionResult.resultOf(stack, level.isClientSide());
      } else {
         LOGGER.error("Tag not valid: {}", tag);
         return ActionResult.fail(stack);
      }
   }
}
