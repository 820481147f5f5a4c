// Stand-in for the base game's text formatter (turns a component into drawable styled text; host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class StyleFormatter {
   private static StyleFormatter instance = new StyleFormatter();

   public static StyleFormatter getInstance() { return instance; }

   public static void setInstance(StyleFormatter formatter) { instance = formatter; }

   /** Lays the component's pieces out in order, each with its merged style. */
   public Text format(TextLookup text) {
      List<Text> parts = new ArrayList<>();
      text.lookupWithContext((style, s) -> { parts.add(Text.ofMatching(s, style)); return Optional.empty(); }, TextStyle.EMPTY);
      return Text.combine(parts);
   }
}
