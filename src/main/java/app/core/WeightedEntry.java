/*
 * Immutable pair of a Vec2 item and a float weight, both set once in the constructor.
 */
package app.core;

public final class WeightedEntry {
   private final Vec2 item;
   private final float weight;

   public WeightedEntry(Vec2 item, float weight) {
      this.item = item;
      this.weight = weight;
   }

   public Vec2 getItem() {
      return this.item;
   }

   public float getWeight() {
      return this.weight;
   }
}
