/*
 * Mob effect whose attribute amount grows linearly with amplifier.
 */
package app.core;

public class ScaledValue extends MobEffect {
   protected final double scale;

   protected ScaledValue(Container2 container2, int color, double scale) {
      super(container2, color);
      this.scale = scale;
   }

   @Override
   public double getAttributeAmount(int amplifier, AttributeModifier modifier) {
      // The modifier is ignored. With scale 0.5, amplifier 0 gives 0.5 and amplifier 2 gives 1.5.
      return scale * (double)(amplifier + 1);
   }
}
