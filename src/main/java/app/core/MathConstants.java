/*
 * Shared float constants: pi, the two degree/radian conversion factors and a small epsilon.
 */
package app.core;

public class MathConstants {
   public static final float PI = (float)Math.PI;
   public static final float RAD_TO_DEG = 57.295776F;
   public static final float DEG_TO_RAD = 0.017453292F;
   public static final float EPSILON = 1.0E-6F;
}
