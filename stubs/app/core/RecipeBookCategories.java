// Stand-in for the base game's client recipe book categories (host enum, not rebuilt): the tabs of the recipe book and which tabs a search tab gathers.
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.List;
import java.util.Map;

public enum RecipeBookCategories {
   CRAFTING_SEARCH,
   CRAFTING_BUILDING_BLOCKS,
   CRAFTING_REDSTONE,
   CRAFTING_EQUIPMENT,
   CRAFTING_MISC,
   FURNACE_SEARCH,
   FURNACE_FOOD,
   FURNACE_BLOCKS,
   FURNACE_MISC,
   BLAST_FURNACE_SEARCH,
   BLAST_FURNACE_BLOCKS,
   BLAST_FURNACE_MISC,
   SMOKER_SEARCH,
   SMOKER_FOOD,
   STONECUTTER,
   SMITHING,
   CAMPFIRE,
   UNKNOWN;

   /** Each search tab and the tabs whose recipes it shows. */
   public static final Map<RecipeBookCategories, List<RecipeBookCategories>> CHILDREN = ImmutableMap.of(
      CRAFTING_SEARCH, ImmutableList.of(CRAFTING_EQUIPMENT, CRAFTING_BUILDING_BLOCKS, CRAFTING_MISC, CRAFTING_REDSTONE),
      FURNACE_SEARCH, ImmutableList.of(FURNACE_FOOD, FURNACE_BLOCKS, FURNACE_MISC),
      BLAST_FURNACE_SEARCH, ImmutableList.of(BLAST_FURNACE_BLOCKS, BLAST_FURNACE_MISC),
      SMOKER_SEARCH, ImmutableList.of(SMOKER_FOOD));

   /** The tabs of a book type, its search tab first. */
   public static List<RecipeBookCategories> categoriesOf(RecipeBookCategory book) {
      switch (book) {
         case CRAFTING:
            return ImmutableList.of(CRAFTING_SEARCH, CRAFTING_EQUIPMENT, CRAFTING_BUILDING_BLOCKS, CRAFTING_MISC, CRAFTING_REDSTONE);
         case FURNACE:
            return ImmutableList.of(FURNACE_SEARCH, FURNACE_FOOD, FURNACE_BLOCKS, FURNACE_MISC);
         case BLAST_FURNACE:
            return ImmutableList.of(BLAST_FURNACE_SEARCH, BLAST_FURNACE_BLOCKS, BLAST_FURNACE_MISC);
         case SMOKER:
            return ImmutableList.of(SMOKER_SEARCH, SMOKER_FOOD);
         default:
            return ImmutableList.of();
      }
   }

   /** The items the tab shows as its icon; the stand-in's tabs show none. */
   public List<ItemStack> getItems() {
      return ImmutableList.of();
   }
}
