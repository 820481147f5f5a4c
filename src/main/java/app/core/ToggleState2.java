/*
 * Three states whose serialized names are their lowercase labels, the same strings that toString
 * returns.
 */
package app.core;

public enum ToggleState2 implements NamedEnum {
   INACTIVE("inactive"),
   ACTIVE("active"),
   COOLDOWN("cooldown");

   private final String name;

   private ToggleState2(String name) {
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
