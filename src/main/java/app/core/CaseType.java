/*
 * Two-value enum whose string form and serialized name are the lowercase words "upper" and
 * "lower".
 */
package app.core;

public enum CaseType implements NamedEnum {
   UPPER,
   LOWER;

   @Override
   public String toString() {
      return this.getSerializedName();
   }

   @Override
   public String getSerializedName() {
      return this == UPPER ? "upper" : "lower";
   }
}
