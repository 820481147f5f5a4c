// Stand-in for the base game's client translation table loaded from the resource packs' language files (host class, not rebuilt): here it starts empty, so every key stands for itself.
package app.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageResources extends Language implements Translator {
   private final Map<String, String> entries;
   private final boolean rightToLeft;

   private LanguageResources(Map<String, String> entries, boolean rightToLeft) {
      super(entries);
      this.entries = entries;
      this.rightToLeft = rightToLeft;
   }

   /** The table of the given languages (later ones override earlier ones); the host reads their lang files, this stand-in reads none. */
   public static LanguageResources load(ResourceProvider resourceManager, List<LanguageInfo> languages) {
      boolean rightToLeft = !languages.isEmpty() && languages.get(languages.size() - 1).isRightToLeft();
      return new LanguageResources(new HashMap<>(), rightToLeft);
   }

   @Override
   public String resolve(String key) { return this.getOrDefault(key); }

   @Override
   public boolean has(String key) { return this.entries.containsKey(key); }

   @Override
   public boolean isDefaultRightToLeft() { return this.rightToLeft; }
}
