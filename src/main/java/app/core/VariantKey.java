/*
 * Immutable pair of a model ResourceLocation and a variant string, usable as a hash key. equals
 * and hashCode use both parts, and toString joins them with "#".
 */
package app.core;

public final class VariantKey {

   private final ResourceLocation model;
   private final String variant;

   public VariantKey(ResourceLocation model, String variant) {
      this.model = model;
      this.variant = variant;
   }

   public ResourceLocation getModel() {
      return this.model;
   }

   public String getVariant() {
      return this.variant;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VariantKey)) {
         return false;
      } else {
         VariantKey b = (VariantKey)other;
         // A null model or variant throws NullPointerException here and in hashCode.
         return this.model.equals(b.model) && this.variant.equals(b.variant);
      }
   }

   @Override
   public int hashCode() {
      int i = this.model.hashCode();
      // Combines the two hashes with the usual multiplier 31, so swapping the parts changes the
      // hash.
      return 31 * i + this.variant.hashCode();
   }

   @Override
   public String toString() {
      return this.model + "#" + this.variant;
   }
}
