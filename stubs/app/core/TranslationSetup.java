// Stand-in for the base game's hook that makes a loaded translation table the current one (host class, not rebuilt).
package app.core;

public class TranslationSetup {
   public static void apply(Language language) {
      Language.inject(language);
   }
}
