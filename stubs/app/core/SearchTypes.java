// Stand-in for the base game's client search registry (host class, not rebuilt): the search keys and a search tree (a StringLookup) per key; the stand-in's trees hold nothing, so a search finds nothing.
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchTypes {
   /** The recipe collections, searched by the names of their results. */
   public static final SearchTypes.Key<CriteriaSet> RECIPE_NAMES = new SearchTypes.Key<>();
   private final Map<SearchTypes.Key<?>, StringLookup<?>> trees = new HashMap<>();

   @SuppressWarnings("unchecked")
   public <T> StringLookup<T> getTree(SearchTypes.Key<T> key) {
      return (StringLookup<T>) this.trees.computeIfAbsent(key, k -> name -> new ArrayList<>());
   }

   public static class Key<T> {
   }
}
