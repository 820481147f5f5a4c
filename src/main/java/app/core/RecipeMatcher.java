/*
 * Filters a fixed list of LivingEntity values through a caller-supplied predicate and a stored
 * filter. The public constructor's filter asks TimedTask2.isValidPair about the given first entity
 * and each candidate, caching every answer in a map, so each candidate is checked at most once per
 * matcher. The shared EMPTY instance has no entries and rejects everything.
 */
package app.core;

import com.google.common.collect.Iterables;

import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class RecipeMatcher {
   private static final RecipeMatcher EMPTY = new RecipeMatcher();
   private final List<LivingEntity> recipes;
   private final Predicate<LivingEntity> filter;

   private RecipeMatcher() {
      this.recipes = List.of();
      this.filter = (recipe) -> {
         return false;
      };
   }

   public RecipeMatcher(LivingEntity pRecipeBook, List<LivingEntity> pRecipes) {
      this.recipes = pRecipes;
      Object2BooleanOpenHashMap<LivingEntity> object2booleanopenhashmap = new Object2BooleanOpenHashMap<>(pRecipes.size());
      Predicate<LivingEntity> predicate = (candidate) -> {
         return TimedTask2.isValidPair(pRecipeBook, candidate);
      };
      this.filter = (recipe) -> {
         // computeBooleanIfAbsent stores each answer, so later queries for the same entity reuse
         // it without calling isValidPair again.
         return object2booleanopenhashmap.computeBooleanIfAbsent(recipe, predicate);
      };
   }

   public static RecipeMatcher empty() {
      return EMPTY;
   }

   public Optional<LivingEntity> findFirst(Predicate<LivingEntity> pRecipeFilter) {
      for(LivingEntity recipe : this.recipes) {
         // The caller's predicate runs first, so the cached filter is only consulted for entries
         // that predicate accepts.
         if (pRecipeFilter.test(recipe) && this.filter.test(recipe)) {
            return Optional.of(recipe);
         }
      }

      return Optional.empty();
   }

   /**
    * Returns a lazy view; both predicates run only while the result is being iterated.
    */
   public Iterable<LivingEntity> iterateMatching(Predicate<LivingEntity> pRecipeFilter) {
      return Iterables.filter(this.recipes, (recipe) -> {
         return pRecipeFilter.test(recipe) && this.filter.test(recipe);
      });
   }

   /**
    * Also lazy; nothing is tested until the stream runs a terminal operation.
    */
   public Stream<LivingEntity> stream(Predicate<LivingEntity> pRecipeFilter) {
      return this.recipes.stream().filter((recipe) -> {
         return pRecipeFilter.test(recipe) && this.filter.test(recipe);
      });
   }

   public boolean contains(LivingEntity pRecipe) {
      // Checks list membership first, so an entity outside the list never reaches the filter or
      // its cache.
      return this.recipes.contains(pRecipe) && this.filter.test(pRecipe);
   }

   public boolean anyMatch(Predicate<LivingEntity> pRecipeFilter) {
      for(LivingEntity recipe : this.recipes) {
         if (pRecipeFilter.test(recipe) && this.filter.test(recipe)) {
            return true;
         }
      }

      return false;
   }
}
