// Stand-in for the base game's formatted character sequence (styled code points ready to draw; host class, not rebuilt).
package app.core;

import java.util.List;

/** A sequence of styled code points, handed one by one to a sink until it asks to stop. */
@FunctionalInterface
public interface Text {
   Text EMPTY = sink -> true;

   boolean accept(Sink sink);

   static Text forward(String text, TextStyle style) {
      return sink -> {
         for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!sink.accept(i, style, cp)) return false;
            i += Character.charCount(cp);
         }
         return true;
      };
   }

   static Text codepoint(int codePoint, TextStyle style) { return sink -> sink.accept(0, style, codePoint); }

   static Text forIndex(int codePoint, TextStyle style) { return codepoint(codePoint, style); }

   static Text both(Text first, Text second) { return sink -> first.accept(sink) && second.accept(sink); }

   static Text composite(List<Text> parts) {
      return sink -> {
         for (Text t : parts) if (!t.accept(sink)) return false;
         return true;
      };
   }

   @FunctionalInterface
   interface Sink {
      boolean accept(int index, TextStyle style, int codePoint);
   }
}
