// Stand-in for the base game's translation table (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

/** Maps translation keys to texts; a key without an entry stands for itself. */
public class Language {
   private static volatile Language instance = new Language(new HashMap<>());
   private final Map<String, String> entries;

   public Language(Map<String, String> entries) { this.entries = entries; }

   public static Language getInstance() { return instance; }

   public static void inject(Language language) { instance = language; }

   public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

   public String translate(String key) { return getOrDefault(key); }

   public boolean has(String key) { return entries.containsKey(key); }

   public boolean isDefaultRightToLeft() { return false; }

   public List<Text> getVisualOrder(List<? extends TextLookup> lines) {
      List<Text> out = new ArrayList<>();
      for (TextLookup line : lines) out.add(StyleFormatter.getInstance().format(line));
      return out;
   }

   public Text getVisualOrder(TextLookup line) { return StyleFormatter.getInstance().format(line); }

   /** Lines in display order (the name AdvancementWidget uses). */

   /** Display pieces joined into one. */
   public Text combine(List<Text> parts) { return Text.combine(parts); }

   /** The translated text of the key, formatted with the arguments when there are any. */
   public static String translate(String key, Object... args) {
      String text = instance.getOrDefault(key);
      if (args == null || args.length == 0) return text;
      try {
         return String.format(text, args);
      } catch (IllegalFormatException e) {
         return text;
      }
   }
}
