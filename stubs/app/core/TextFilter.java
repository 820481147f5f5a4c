// Stand-in for the base game's per-player chat text filter (host class, not rebuilt): passes every text through unfiltered.
package app.core;

import java.util.concurrent.CompletableFuture;

public class TextFilter {
   public static final TextFilter DUMMY = new TextFilter();

   public CompletableFuture<FilteredText> filter(String text) {
      return CompletableFuture.completedFuture(new FilteredText(text, text));
   }
}
