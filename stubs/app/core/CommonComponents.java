// Stand-in for the base game's shared button and option texts (host class, not rebuilt).
package app.core;

import java.util.List;

public final class CommonComponents {
   public static final Component EMPTY = new LiteralText2("");
   public static final Component OPTION_ON = new TranslatableText("options.on");
   public static final Component OPTION_OFF = new TranslatableText("options.off");
   public static final Component GUI_DONE = new TranslatableText("gui.done");
   public static final Component GUI_CANCEL = new TranslatableText("gui.cancel");
   public static final Component GUI_YES = new TranslatableText("gui.yes");
   public static final Component GUI_NO = new TranslatableText("gui.no");
   public static final Component GUI_PROCEED = new TranslatableText("gui.proceed");
   public static final Component GUI_BACK = new TranslatableText("gui.back");
   public static final Component DONE = GUI_DONE;
   public static final Component CANCEL = GUI_CANCEL;
   public static final Component YES = GUI_YES;
   public static final Component NO = GUI_NO;
   public static final Component PROCEED = GUI_PROCEED;
   public static final Component BACK = GUI_BACK;
   public static final Component NARRATION_SEPARATOR = new LiteralText2(". ");
   public static final Component ELLIPSIS = new LiteralText2("...");

   public static final Component done = GUI_DONE;

   private CommonComponents() {}

   public static Component done() { return GUI_DONE; }


   public static MutableText labelWithValue(Component name, Component value) { return new TranslatableText("options.generic_value", name, value); }


   public static MutableText joinForNarration(Component first, Component second) {
      return new LiteralText2("").appendSibling(first).appendSibling(NARRATION_SEPARATOR).appendSibling(second);
   }

   public static MutableText combine(Component... parts) {
      MutableText text = new LiteralText2("");
      for (int i = 0; i < parts.length; i++) {
         if (i > 0) text.appendSibling(NARRATION_SEPARATOR);
         text.appendSibling(parts[i]);
      }
      return text;
   }

   public static MutableText combine(List<? extends Component> parts) { return combine(parts.toArray(new Component[0])); }
}
