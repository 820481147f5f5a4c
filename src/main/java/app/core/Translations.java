/*
 * Static access point for localised strings through one replaceable translator, which formats
 * resolved patterns with String.format.
 */
package app.core;

import java.util.IllegalFormatException;

public class Translations {
   /**
    * Volatile, so a translator installed by setTranslator on one thread is seen by calls on other
    * threads.
    */
   private static volatile Translator translator = Translator.getDefault();

   private Translations() {
   }

   public static void setTranslator(Translator newTranslator) {
      translator = newTranslator;
   }

   public static String translate(String key, Object... args) {
      String pattern = translator.resolve(key);

      try {
         // A pattern that does not match its arguments yields a readable error string instead of
         // an exception.
         return String.format(pattern, args);
      } catch (IllegalFormatException e) {
         return "Format error: " + pattern;
      }
   }

   public static boolean hasTranslation(String key) {
      return translator.has(key);
   }

   /** The label of an option's default value in its tooltip. */
   public static String getValueLabel() {
      return translate("of.general.default");
   }
}
