package app.core;

import com.google.common.collect.Iterables;

import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Holds a list filtered by a caller predicate plus a pair check against pRecipeBook.
 */
public class RecipeMatcher {
   /**
    * Shared instance; its filter rejects everything, so every query is empty or false.
    */
   private static final RecipeMatcher EMPTY = new RecipeMatcher();
   private final List<LivingEntity2> recipes;
   private final Predicate<LivingEntity2> filter;

   private RecipeMatcher() {
      this.recipes = List.of();
      this.filter = (recipe) -> {
         return false;
      };
   }

   public RecipeMatcher(LivingEntity2 pRecipeBook, List<LivingEntity2> pRecipes) {
      this.recipes = pRecipes;
      // isValidPair runs at most once per element, and the result is cached for this instance's
      // lifetime. The map is unsynchronized.
      Object2BooleanOpenHashMap<LivingEntity2> object2booleanopenhashmap = new Object2BooleanOpenHashMap<>(pRecipes.size());
      Predicate<LivingEntity2> predicate = (candidate) -> {
         return TimedTask2.isValidPair(pRecipeBook, candidate);
      };
      this.filter = (recipe) -> {
         return object2booleanopenhashmap.computeBooleanIfAbsent(recipe, predicate);
      };
   }

   public static RecipeMatcher empty() {
      return EMPTY;
   }

   public Optional<LivingEntity2> findFirst(Predicate<LivingEntity2> pRecipeFilter) {
      for(LivingEntity2 recipe : this.recipes) {
         // The caller's predicate runs first, so the cache only fills for elements that pass it.
         if (pRecipeFilter.test(recipe) && this.filter.test(recipe)) {
            return Optional.of(recipe);
         }
      }

      return Optional.empty();
   }

   /**
    * Lazy view: filters run on each iteration.
    */
   public Iterable<LivingEntity2> iterateMatching(Predicate<LivingEntity2> pRecipeFilter) {
      return Iterables.filter(this.recipes, (recipe) -> {
         return pRecipeFilter.test((LivingEntity2)recipe) && this.filter.test((LivingEntity2)recipe);
      });
   }

   public Stream<LivingEntity2> stream(Predicate<LivingEntity2> pRecipeFilter) {
      return this.recipes.stream().filter((recipe) -> {
         return pRecipeFilter.test(recipe) && this.filter.test(recipe);
      });
   }

   public boolean contains(LivingEntity2 pRecipe) {
      return this.recipes.contains(pRecipe) && this.filter.test(pRecipe);
   }

   public boolean anyMatch(Predicate<LivingEntity2> pRecipeFilter) {
      for(LivingEntity2 recipe : this.recipes) {
         if (pRecipeFilter.test(recipe) && this.filter.test(recipe)) {
            return true;
         }
      }

      return false;
   }
}
