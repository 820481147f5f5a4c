/*
 * Interpolates from t0 toward t1 by the fraction t, after wrapping their difference into a range
 * whose bounds come from masked seed constants.
 */
package app.core;

public class AngleUtil {
	public static volatile long seedA = 7958774842880680608L;
	public static volatile long seedB = -7958774841891888480L;
	public static volatile long seedC = -7958774841900277088L;
	public static float lerpAngle(float t0, float t1, float t){
		float f = t1 - t0;
		// Adds or subtracts the same step until the difference lies at or above the lower bound
		// and below the upper one; t of 0 gives t0.
		for (; f < Float.intBitsToFloat((int) (seedA ^ 0x918cc0729d7eed7bL)); f += Float.intBitsToFloat((int) (seedB ^ 0x918cc0729d7eed7bL)));
		for (; f >= Float.intBitsToFloat((int) (seedC ^ 0x918cc0729d7eed7bL)); f -= Float.intBitsToFloat((int) (seedB ^ 0x918cc0729d7eed7bL)));
	      return t0 + t * f;
	}
}
