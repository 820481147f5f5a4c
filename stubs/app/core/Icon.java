// Stand-in for the base game's resource-pack compatibility (host type, not rebuilt): the members the pack list calls.
package app.core;

public enum Icon {
   COMPATIBLE;

   public static Icon fromMetadata(ValueHolder info, Namespace type) {
      return COMPATIBLE;
   }

   public boolean isEmpty() {
      return this == COMPATIBLE;
   }

   public Component getDescription() {
      return new LiteralText2("");
   }

   public Component getMessage() {
      return new LiteralText2("");
   }
}
