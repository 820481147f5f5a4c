// Stand-in for the base game's filtered chat text (host class, not rebuilt): the original text and its filtered form.
package app.core;

public class FilteredText {
   private final String originalText;
   private final String filteredText;

   public FilteredText(String originalText, String filteredText) {
      this.originalText = originalText;
      this.filteredText = filteredText;
   }

   public String getOriginalText() {
      return this.originalText;
   }

   public String getFilteredText() {
      return this.filteredText;
   }
}
