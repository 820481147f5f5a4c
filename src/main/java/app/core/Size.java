/*
 * Enum of three sizes. toString and getSerializedName both return the same lowercase name.
 */
package app.core;

public enum Size implements NamedEnum {
   NONE("none"),
   SMALL("small"),
   LARGE("large");

   private final String name;

   private Size(String name) {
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
