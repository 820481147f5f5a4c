/*
 * A text component that holds a fixed string as its contents; newInstance and toMutable each give
 * a new component built from the string alone.
 */
package app.core;

public class LiteralText2 extends BaseComponent {
   public static final Component EMPTY = new LiteralText2("");
   private final String text;

   public LiteralText2(String string) {
      this.text = string;
   }

   public String getText() {
      return this.text;
   }

   @Override
   public String getContents() {
      return this.text;
   }

   @Override
   public LiteralText2 newInstance() {
      return new LiteralText2(this.text);
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof LiteralText2)) {
         return false;
      } else {
         LiteralText2 literalText = (LiteralText2)object;
         // Both the strings and the base component's own equality must agree for two literals to
         // be equal.
         return this.text.equals(literalText.getText()) && super.equals(object);
      }
   }

   @Override
   public String toString() {
      return "TextComponent{text='" + this.text + "', siblings=" + this.siblings + ", style=" + this.getStyle() + "}";
   }

   @Override
   public MutableText toMutable() {
      // Gives a new component with the same string, never this instance itself.
      return this.newInstance();
   }
}
