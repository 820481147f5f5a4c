/*
 * Copies the current toggle settings from the options screen into the event's fields and turns
 * each opposing pair of toggles into one scale. When the copy follows a death, both scales are
 * then multiplied by a further factor.
 */
package app.core;

public class OptionsSnapshot extends Event {
  private final Screen2 options;
  private static final double SCALE = 0.3;
  public static volatile long keyMask = 3836155324629766412L;
  public static volatile long keySeed = -788114275616628161L;

  @Override
  public void copyFrom(boolean wasDead) {
    this.flagA = this.options.toggleA.getValue();
    this.flagB = this.options.toggleB.getValue();
    this.flagC = this.options.toggleC.getValue();
    this.flagD = this.options.toggleD.getValue();
    // A pair that is both on or both off gives 0; only toggleA on gives 1; only toggleB on gives
    // the constant derived from keySeed. The same rule turns toggleC and toggleD into scaleF.
    this.scaleB = this.flagA == this.flagB ? 0.0F : this.flagA ? 1.0F : Float.intBitsToFloat((int)(keySeed ^ 0xaeff1c250f4e23fL));
    this.scaleF = this.flagC == this.flagD ? 0.0F : this.flagC ? 1.0F : Float.intBitsToFloat((int)(keySeed ^ 0xaeff1c250f4e23fL));
    this.flagE = this.options.toggleE.getValue();
    this.flagG = this.options.toggleF.getValue();
    if (wasDead) {
      // The multiplier is derived from keyMask and is applied only on the copy that follows a
      // death.
      this.scaleF = (float)((double)this.scaleF * Double.longBitsToDouble(keyMask ^ 0xaeff1c250f4e23fL));
      this.scaleB = (float)((double)this.scaleB * Double.longBitsToDouble(keyMask ^ 0xaeff1c250f4e23fL));
    }
  }

  public OptionsSnapshot(Screen2 options) {
    this.options = options;
  }
}
