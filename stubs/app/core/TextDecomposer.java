// Stand-in for the base game's string decomposer (walks a string's characters, applying section-sign format codes; host class, not rebuilt).
package app.core;

public final class TextDecomposer {
   private static final char FORMAT_CODE = '\u00a7';

   private TextDecomposer() {}

   /** Hands each code point of the text to the sink with the style, front to back. */
   public static boolean iterate(String text, TextStyle style, StateTester sink) {
      for (int i = 0; i < text.length(); ) {
         int cp = text.codePointAt(i);
         if (!sink.accept(i, style, cp)) return false;
         i += Character.charCount(cp);
      }
      return true;
   }

   /** The same, back to front. */
   public static boolean iterateBackwards(String text, TextStyle style, StateTester sink) {
      for (int i = text.length(); i > 0; ) {
         int cp = text.codePointBefore(i);
         i -= Character.charCount(cp);
         if (!sink.accept(i, style, cp)) return false;
      }
      return true;
   }

   /** Walks the text, turning each format code (section sign and a letter) into a style change instead of a character. */
   public static boolean iterateFormatted(String text, TextStyle style, StateTester sink) {
      TextStyle current = style;
      for (int i = 0; i < text.length(); ) {
         char c = text.charAt(i);
         if (c == FORMAT_CODE && i + 1 < text.length()) {
            ChatFormatting formatting = ChatFormatting.getByCode(text.charAt(i + 1));
            if (formatting != null) current = formatting == ChatFormatting.RESET ? style : current.withFormat(formatting);
            i += 2;
            continue;
         }
         int cp = text.codePointAt(i);
         if (!sink.accept(i, current, cp)) return false;
         i += Character.charCount(cp);
      }
      return true;
   }

   public static boolean iterateFormatted(TextLookup text, TextStyle style, StateTester sink) {
      return !text.lookupWithContext((s, str) -> iterateFormatted(str, s, sink) ? java.util.Optional.empty() : TextLookup.STOP_ITERATION, style).isPresent();
   }

   /** Walks the text from the given index with the current style; a reset code returns to the reset style. */
   public static boolean iterateFormatted(String text, int start, TextStyle current, TextStyle reset, StateTester sink) {
      TextStyle style = current;
      for (int i = start; i < text.length(); ) {
         char c = text.charAt(i);
         if (c == FORMAT_CODE && i + 1 < text.length()) {
            ChatFormatting formatting = ChatFormatting.getByCode(text.charAt(i + 1));
            if (formatting != null) style = formatting == ChatFormatting.RESET ? reset : style.withFormat(formatting);
            i += 2;
            continue;
         }
         int cp = text.codePointAt(i);
         if (!sink.accept(i, style, cp)) return false;
         i += Character.charCount(cp);
      }
      return true;
   }

   // The names other callers use for the same walks.

}
