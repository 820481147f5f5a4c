package app.core;

public enum MainHand {
   LEFT(new TranslatableComponent("options.mainHand.left")),
   RIGHT(new TranslatableComponent("options.mainHand.right"));

   private final Component2 name;

   private MainHand(Component2 name) {
      this.name = name;
   }

   public MainHand opposite() {
      return this == LEFT ? RIGHT : LEFT;
   }

   /**
    * A string description of this object
    */
   @Override
   public String toString() {
      // Returns the name component's text, not the constant's name; use name() where the constant
      // itself is needed.
      return this.name.getString();
   }

   public Component2 getDisplayName() {
      return this.name;
   }
}
