/*
 * Holds a fixed float and returns it as a FloatProvider, printing it as plain float text.
 */
package app.core;

public class FloatHolder implements FloatProvider {
  private final float value;

  public FloatHolder(float value) {
    this.value = value;
  }

  @Override
  public float getFloat() {
    return value;
  }

  @Override
  public String toString() {
    return value + "";
  }
}
