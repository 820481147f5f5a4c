/*
 * Two hand choices, each holding a translatable display name; getOpposite swaps them.
 */
package app.core;

public enum MainHand {
   LEFT(new TranslatableText("options.mainHand.left")),
   RIGHT(new TranslatableText("options.mainHand.right"));

   private final Component name;

   private MainHand(Component name) {
      this.name = name;
   }

   public MainHand getOpposite() {
      return this == LEFT ? RIGHT : LEFT;
   }

   /**
    * A string description of this object
    */
   @Override
   public String toString() {
      // Returns the resolved text of the name rather than the constant's name, so the result does
      // not work with valueOf.
      return this.name.getString();
   }

   public Component getDisplayName() {
      return this.name;
   }
}
