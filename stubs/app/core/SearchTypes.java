// Stand-in for the base game's client search registry (host class, not rebuilt): the search keys and a tree per key; the stand-in's trees hold nothing, so a search finds nothing.
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTypes {
   /** The recipe collections, searched by the names of their results. */
   public static final SearchTypes.Key<CriteriaSet> RECIPE_NAMES = new SearchTypes.Key<>();
   private final Map<SearchTypes.Key<?>, SearchTypes.Tree<?>> trees = new HashMap<>();

   @SuppressWarnings("unchecked")
   public <T> SearchTypes.Tree<T> getTree(SearchTypes.Key<T> key) {
      return (SearchTypes.Tree<T>) this.trees.computeIfAbsent(key, k -> new SearchTypes.Tree<>());
   }

   public static class Key<T> {
   }

   public static class Tree<T> {
      private final List<T> entries = new ArrayList<>();

      public List<T> search(String query) {
         return new ArrayList<>(this.entries);
      }
   }
}
