/*
 * Groups recipes into recipe-book categories and caches the groups for lookup. rebuild calls
 * groupRecipes, which sorts each recipe into a category with categoryOf and bundles recipes that
 * share a description into one group. rebuild then wraps each group as a CriteriaSet and fills
 * every parent category from its children using RecipeBookCategories.CHILDREN. Finally it replaces
 * both cached collections, which the two getters read.
 */
package app.core;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecipeBookGroups extends RecipeBook {
      private static final Logger LOGGER = LogManager.getLogger();
      /**
       * Both caches start as empty immutable collections, so the getters return empty results
       * before the first rebuild.
       */
      private Map<RecipeBookCategories, List<CriteriaSet>> recipesByCategory = ImmutableMap.of();
      private List<CriteriaSet> allRecipes = ImmutableList.of();

      public void rebuild(Iterable<Condition<?>> overworld) {
         Map<RecipeBookCategories, List<List<Condition<?>>>> map = groupRecipes(overworld);
         HashMap<RecipeBookCategories, List<CriteriaSet>> hashMap = Maps.newHashMap();
         ImmutableList.Builder<CriteriaSet> builder = ImmutableList.builder();
         // peek adds each leaf group to allRecipes as it is mapped, so each group appears there
         // once even if parent categories also list it.
         map.forEach((category, list) -> {
            hashMap.put(category, list.stream().map(CriteriaSet::new).peek(builder::add).collect(ImmutableList.toImmutableList()));
         });
         // This runs after every leaf category has been filled, so each parent gathers its
         // children's groups; a child category with no groups adds nothing.
         RecipeBookCategories.CHILDREN.forEach((category, children) -> {
            hashMap.put(category, children.stream().flatMap((child) -> {
               return hashMap.getOrDefault(child, ImmutableList.of()).stream();
            }).collect(ImmutableList.toImmutableList()));
         });
         // Both caches are replaced as immutable copies; readers that still hold the old lists
         // keep seeing the old data.
         this.recipesByCategory = ImmutableMap.copyOf(hashMap);
         this.allRecipes = builder.build();
      }

      private static Map<RecipeBookCategories, List<List<Condition<?>>>> groupRecipes(Iterable<Condition<?>> level) {
         Map<RecipeBookCategories, List<List<Condition<?>>>> map = Maps.newHashMap();
         Table<RecipeBookCategories, String, List<Condition<?>>> table = HashBasedTable.create();
         Iterator<Condition<?>> iterator = level.iterator();

        while (iterator.hasNext()) {
            Condition<?> recipe = iterator.next();
            // Recipes that are dynamic or unrestricted are left out of every group.
            if (!recipe.isDynamic() && !recipe.isUnrestricted()) {
               RecipeBookCategories category = categoryOf(recipe);
               String string = recipe.getDescription();
               // A recipe with an empty description forms a singleton group of its own, so such
               // recipes are never merged.
               if (string.isEmpty()) {
                  map.computeIfAbsent(category, (key) -> {
                     return Lists.newArrayList();
                  }).add(ImmutableList.of(recipe));
               } else {
                  // The table is keyed by category and description together, so two recipes with
                  // the same description but different categories end up in separate groups.
                  List<Condition<?>> list = table.get(category, string);
                  // The first recipe with a given key creates the list and adds it to the
                  // category's groups; later recipes append to that same list, so two "bed"
                  // recipes in one category form one group of two.
                  if (list == null) {
                     list = Lists.newArrayList();
                     table.put(category, string, list);
                     map.computeIfAbsent(category, (key) -> {
                        return Lists.newArrayList();
                     }).add(list);
                  }

                  list.add(recipe);
               }
            }
        }

         return map;
      }

      private static RecipeBookCategories categoryOf(Condition<?> recipe) {
         RecipeType<?> type = recipe.getSerializer();
         // Crafting recipes are split by the creative tab of the result item: building blocks,
         // tools or combat as equipment, redstone, and everything else as misc.
         if (type == RecipeType.CRAFTING) {
            CreativeModeTab equipmentSlot = recipe.createEmpty().getItem().getBlock();
            if (equipmentSlot == CreativeModeTab.BUILDING_BLOCKS) {
               return RecipeBookCategories.CRAFTING_BUILDING_BLOCKS;
            } else {
               return equipmentSlot != CreativeModeTab.TOOLS && equipmentSlot != CreativeModeTab.COMBAT ? (equipmentSlot == CreativeModeTab.REDSTONE ? RecipeBookCategories.CRAFTING_REDSTONE : RecipeBookCategories.CRAFTING_MISC) : RecipeBookCategories.CRAFTING_EQUIPMENT;
            }
         } else if (type == RecipeType.SMELTING) {
            // An edible result goes to FURNACE_FOOD before the block check, so an edible item that
            // is also a placeable block item still counts as food.
            if (recipe.createEmpty().getItem().isEdible()) {
               return RecipeBookCategories.FURNACE_FOOD;
            } else {
               return recipe.createEmpty().getItem() instanceof PlaceableBlockItem ? RecipeBookCategories.FURNACE_BLOCKS : RecipeBookCategories.FURNACE_MISC;
            }
         } else if (type == RecipeType.BLASTING) {
            return recipe.createEmpty().getItem() instanceof PlaceableBlockItem ? RecipeBookCategories.BLAST_FURNACE_BLOCKS : RecipeBookCategories.BLAST_FURNACE_MISC;
         } else if (type == RecipeType.SMOKING) {
            return RecipeBookCategories.SMOKER_FOOD;
         } else if (type == RecipeType.STONECUTTING) {
            return RecipeBookCategories.STONECUTTER;
         } else if (type == RecipeType.CAMPFIRE_COOKING) {
            return RecipeBookCategories.CAMPFIRE;
         } else if (type == RecipeType.SMITHING) {
            return RecipeBookCategories.SMITHING;
         } else {
            // Suppliers keep the registry lookup lazy, so it runs only when the warning is
            // actually logged; the recipe still gets UNKNOWN instead of an error.
            LOGGER.warn("Unknown recipe category: {}/{}", () -> {
               return Registries.RECIPE_TYPES.getKey(recipe.getSerializer());
            }, recipe::getType);
            return RecipeBookCategories.UNKNOWN;
         }
      }

      public List<CriteriaSet> getAllRecipes() {
         return this.allRecipes;
      }

      public List<CriteriaSet> getRecipes(RecipeBookCategories category) {
         // An unknown category gives an empty list rather than null.
         return this.recipesByCategory.getOrDefault(category, Collections.emptyList());
      }
   }
