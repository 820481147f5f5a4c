/*
 * Two comparator modes, each carrying a lowercase name returned both by toString and as its
 * serialized name.
 */
package app.core;

public enum ComparatorMode implements NamedEnum {
   COMPARE("compare"),
   SUBTRACT("subtract");

   private final String name;

   private ComparatorMode(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return this.name;
   }

   @Override
   public String getSerializedName() {
      return this.name;
   }
}
