/*
 * Holds the brewing rules in static lists and answers queries about them. Container recipes swap
 * the bottle item (potion, splash, lingering) and keep its potion, while potion recipes keep the
 * bottle and swap the potion. registerRecipes fills the lists; the lookup methods and brew only
 * read them and return the first match in registration order. All matching of inputs and outputs
 * is by reference identity.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class BrewingRecipes {
	
	public static final int maxIngredients = 20;
	/**
	 * Potion-to-potion recipes, filled by registerItemRecipe and searched by isItemInput,
	 * isRecipeItem, hasItemRecipe and brew.
	 */
	private static final List<Recipe<Potion>> itemRecipes = Lists.newArrayList();
	/**
	 * Bottle-to-bottle recipes, filled by registerPotionRecipe and searched by isPotionInput,
	 * hasPotionRecipe and brew.
	 */
	private static final List<Recipe<Item>> potionRecipes = Lists.newArrayList();
	/**
	 * Bottles accepted as brewing input; registerRecipes adds the three potion items here.
	 */
	private static final List<Ingredient> ingredients = Lists.newArrayList();
	/**
	 * Returns true at the first registered container that matches the stack, and false when the
	 * list is empty or nothing matches.
	 */
	private static final Predicate<ItemStack> ingredientPredicate = stack -> {
         Iterator<Ingredient> iterator = ingredients.iterator();
         
         Ingredient ingredient;
         do {
            if (!iterator.hasNext()) {
               return false;
            }
            ingredient = iterator.next();
         } while(!ingredient.test(stack));

         return true;
      };

	/**
	 * Tests a candidate ingredient against the ingredients of both recipe lists; the container
	 * list plays no part here.
	 */
	public static boolean isValidInput(ItemStack stack) {
	      return isPotionInput(stack) || isItemInput(stack);
	   }

	/**
	 * Linear scan that stops at the first recipe whose ingredient accepts the stack.
	 */
	protected static boolean isPotionInput(ItemStack stack) {
		int i = 0;

		for(int j = potionRecipes.size(); i < j; ++i) {
			if (potionRecipes.get(i).ingredient.test(stack)) {
				return true;
			}
		}

		return false;
	}

	protected static boolean isItemInput(ItemStack stack) {
		int i = 0;

		for(int j = itemRecipes.size(); i < j; ++i) {
			if (itemRecipes.get(i).ingredient.test(stack)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True only for potions some potion recipe produces: awkward is true (water plus nether wart),
	 * while water, never an output, is false.
	 */
	public static boolean isRecipeItem(Potion potion) {
	   int i = 0;
	   for(int j = itemRecipes.size(); i < j; ++i) {
		   if (itemRecipes.get(i).output == potion) {
			   return true;
		   }
	   }
	   return false;
	}
	
	/**
	 * The input must first be one of the registered containers; only then are both recipe lists
	 * tried with the ingredient.
	 */
	public static boolean hasRecipe(ItemStack input, ItemStack ingredient) {
	   if (!ingredientPredicate.test(input)) {
	      return false;
	   } else {
	      return hasPotionRecipe(input, ingredient) || hasItemRecipe(input, ingredient);
	   }
	}

	/**
	 * Matches the bottle item itself: a plain potion with gunpowder matches the first container
	 * recipe.
	 */
	protected static boolean hasPotionRecipe(ItemStack input, ItemStack ingredient) {
		Item item = input.getItem();
		int i = 0;
		for (int j = potionRecipes.size(); i < j; ++i) {
			Recipe<Item> recipe = potionRecipes.get(i);
			if (recipe.input == item && recipe.ingredient.test(ingredient)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the potion stored on the stack: water with nether wart matches here, and brew would
	 * yield awkward.
	 */
	protected static boolean hasItemRecipe(ItemStack input, ItemStack ingredient) {
		Potion potion = PotionUtils.getPotion(input);
		int i = 0;
		for(int j = itemRecipes.size(); i < j; ++i) {
			Recipe<Potion> recipe = itemRecipes.get(i);
			if (recipe.input == potion && recipe.ingredient.test(ingredient)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The first argument is the ingredient and the second the bottle. Container recipes are tried
	 * before potion recipes. An empty bottle, or one with no match, comes back as the same stack
	 * object unchanged.
	 */
	public static ItemStack brew(ItemStack input, ItemStack stack) {
		if (!stack.isEmpty()) {
			// The potion is read before either loop so a container change carries it over: a
			// splash potion of water brewed with dragon's breath becomes a lingering potion of
			// water.
			Potion potion = PotionUtils.getPotion(stack);
   		Item item = stack.getItem();
   		int j = 0;
   		for (int k = potionRecipes.size(); j < k; ++j) {
   			Recipe<Item> recipe = potionRecipes.get(j);
   			if (recipe.input == item && recipe.ingredient.test(input)) {
   				return PotionUtils.setPotion(new ItemStack(recipe.output), potion);
   			}
   		}
   		j = 0;
   		// Here the bottle item is kept: a splash potion of awkward brewed with sugar matches no
   		// container recipe, then becomes a splash potion of swiftness.
   		for (int k = itemRecipes.size(); j < k; ++j) {
   			Recipe<Potion> recipe = itemRecipes.get(j);
   			if (recipe.input == potion && recipe.ingredient.test(input)) {
   				return PotionUtils.setPotion(new ItemStack(item), recipe.output);
   			}
   		}
		}
		return stack;
	}
	
	/**
	 * Must run before any lookup, since every query reads only these lists. A second call appends
	 * every recipe again; first-match lookups give the same answers but the lists grow.
	 */
	public static void registerRecipes() {
		// These three containers are the only inputs hasRecipe accepts.
		registerIngredient(Items.potion);
		registerIngredient(Items.splashPotion);
		registerIngredient(Items.lingeringPotion);
		// Both container recipes keep the potion and change the bottle: potion to splash with
		// gunpowder, splash to lingering with dragon's breath.
		registerPotionRecipe(Items.potion, Items.gunpowder, Items.splashPotion);
		registerPotionRecipe(Items.splashPotion, Items.dragonBreath, Items.lingeringPotion);
		// From water, most ingredients give mundane, glowstone gives thick and nether wart gives
		// awkward, the base for many effect recipes below.
		registerItemRecipe(Potions.water, Items.glisteringMelonSlice, Potions.mundane);
		registerItemRecipe(Potions.water, Items.ghastTear, Potions.mundane);
		registerItemRecipe(Potions.water, Items.rabbitFoot, Potions.mundane);
		registerItemRecipe(Potions.water, Items.blazePowder, Potions.mundane);
		registerItemRecipe(Potions.water, Items.spiderEye, Potions.mundane);
		registerItemRecipe(Potions.water, Items.sugar, Potions.mundane);
		registerItemRecipe(Potions.water, Items.magmaCream, Potions.mundane);
		registerItemRecipe(Potions.water, Items.glowstoneDust, Potions.thick);
		registerItemRecipe(Potions.water, Items.redstone, Potions.mundane);
		registerItemRecipe(Potions.water, Items.netherWart, Potions.awkward);
		registerItemRecipe(Potions.awkward, Items.goldenCarrot, Potions.nightVision);
		// Past the water rows, redstone always leads to a long variant, glowstone to a strong one,
		// and fermented spider eye to a different effect such as invisibility or harming.
		registerItemRecipe(Potions.nightVision, Items.redstone, Potions.longNightVision);
		registerItemRecipe(Potions.nightVision, Items.fermentedSpiderEye, Potions.invisibility);
		registerItemRecipe(Potions.longNightVision, Items.fermentedSpiderEye, Potions.longInvisibility);
		registerItemRecipe(Potions.invisibility, Items.redstone, Potions.longInvisibility);
		registerItemRecipe(Potions.awkward, Items.magmaCream, Potions.fireResistance);
		registerItemRecipe(Potions.fireResistance, Items.redstone, Potions.longFireResistance);
		registerItemRecipe(Potions.awkward, Items.rabbitFoot, Potions.leaping);
		registerItemRecipe(Potions.leaping, Items.redstone, Potions.longLeaping);
		registerItemRecipe(Potions.leaping, Items.glowstoneDust, Potions.strongLeaping);
		registerItemRecipe(Potions.leaping, Items.fermentedSpiderEye, Potions.slowness);
		registerItemRecipe(Potions.longLeaping, Items.fermentedSpiderEye, Potions.longSlowness);
		registerItemRecipe(Potions.slowness, Items.redstone, Potions.longSlowness);
		registerItemRecipe(Potions.slowness, Items.glowstoneDust, Potions.strongSlowness);
		registerItemRecipe(Potions.awkward, Items.turtleHelmet, Potions.turtleMaster);
		registerItemRecipe(Potions.turtleMaster, Items.redstone, Potions.longTurtleMaster);
		registerItemRecipe(Potions.turtleMaster, Items.glowstoneDust, Potions.strongTurtleMaster);
		registerItemRecipe(Potions.swiftness, Items.fermentedSpiderEye, Potions.slowness);
		registerItemRecipe(Potions.longSwiftness, Items.fermentedSpiderEye, Potions.longSlowness);
		registerItemRecipe(Potions.awkward, Items.sugar, Potions.swiftness);
		registerItemRecipe(Potions.swiftness, Items.redstone, Potions.longSwiftness);
		registerItemRecipe(Potions.swiftness, Items.glowstoneDust, Potions.strongSwiftness);
		registerItemRecipe(Potions.awkward, Items.pufferfish, Potions.waterBreathing);
		registerItemRecipe(Potions.waterBreathing, Items.redstone, Potions.longWaterBreathing);
		registerItemRecipe(Potions.awkward, Items.glisteringMelonSlice, Potions.healing);
		registerItemRecipe(Potions.healing, Items.glowstoneDust, Potions.strongHealing);
		registerItemRecipe(Potions.healing, Items.fermentedSpiderEye, Potions.harming);
		registerItemRecipe(Potions.strongHealing, Items.fermentedSpiderEye, Potions.strongHarming);
		registerItemRecipe(Potions.harming, Items.glowstoneDust, Potions.strongHarming);
		registerItemRecipe(Potions.poison, Items.fermentedSpiderEye, Potions.harming);
		registerItemRecipe(Potions.longPoison, Items.fermentedSpiderEye, Potions.harming);
		registerItemRecipe(Potions.strongPoison, Items.fermentedSpiderEye, Potions.strongHarming);
		registerItemRecipe(Potions.awkward, Items.spiderEye, Potions.poison);
		registerItemRecipe(Potions.poison, Items.redstone, Potions.longPoison);
		registerItemRecipe(Potions.poison, Items.glowstoneDust, Potions.strongPoison);
		registerItemRecipe(Potions.awkward, Items.ghastTear, Potions.regeneration);
		registerItemRecipe(Potions.regeneration, Items.redstone, Potions.longRegeneration);
		registerItemRecipe(Potions.regeneration, Items.glowstoneDust, Potions.strongRegeneration);
		registerItemRecipe(Potions.awkward, Items.blazePowder, Potions.strength);
		registerItemRecipe(Potions.strength, Items.redstone, Potions.longStrength);
		registerItemRecipe(Potions.strength, Items.glowstoneDust, Potions.strongStrength);
		registerItemRecipe(Potions.water, Items.fermentedSpiderEye, Potions.weakness);
		registerItemRecipe(Potions.weakness, Items.redstone, Potions.longWeakness);
		registerItemRecipe(Potions.awkward, Items.phantomMembrane, Potions.slowFalling);
		registerItemRecipe(Potions.slowFalling, Items.redstone, Potions.longSlowFalling);
	}

	/**
	 * Both ends must be PotionItem instances, or an IllegalArgumentException names the offending
	 * item's registry key; the ingredient item is not checked.
	 */
	private static void registerPotionRecipe(Item input, Item ingredient, Item output) {
		if (!(input instanceof PotionItem)) {
			throw new IllegalArgumentException("Expected a potion, got: " + Registries.ITEM.getKey(input));
		} else if (!(output instanceof PotionItem)) {
			throw new IllegalArgumentException("Expected a potion, got: " + Registries.ITEM.getKey(output));
		} else {
			potionRecipes.add(new Recipe<>(input, Ingredient.of(ingredient), output));
		}
	}

	/**
	 * Rejects any non-potion item with an IllegalArgumentException, so only bottles can become
	 * valid containers.
	 */
	private static void registerIngredient(Item item) {
		if (!(item instanceof PotionItem)) {
			throw new IllegalArgumentException("Expected a potion, got: " + Registries.ITEM.getKey(item));
		} else {
			ingredients.add(Ingredient.of(item));
		}
	}

	/**
	 * Accepts any potions without checks; the ingredient item is wrapped in an Ingredient matching
	 * that item.
	 */
	private static void registerItemRecipe(Potion type1, Item ingredient, Potion type2) {
		itemRecipes.add(new Recipe<>(type1, Ingredient.of(ingredient), type2));
	}
	
	/**
	 * Immutable triple shared by both lists, with T as Item for container recipes and Potion for
	 * potion recipes.
	 */
	static class Recipe<T> {
	   public final T input;
	   public final Ingredient ingredient;
	   public final T output;
	
	   public Recipe(T input, Ingredient ingredient, T output) {
	      this.input = input;
	      this.ingredient = ingredient;
	      this.output = output;
	   }
	}
	
}
