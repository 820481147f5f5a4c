package app.core;

/**
 * A table of translated texts by key: the pattern for a key (the key itself when it has none),
 * and whether it has one. Translations uses one; the default reads the game's language table.
 */
public interface Translator {
   String resolve(String key);

   boolean has(String key);

   static Translator getDefault() {
      return new Translator() {
         @Override
         public String resolve(String key) {
            Language language = Language.getInstance();
            return language == null ? key : language.getOrDefault(key);
         }

         @Override
         public boolean has(String key) {
            Language language = Language.getInstance();
            return language != null && language.has(key);
         }
      };
   }
}
