/*
 * Combines red, green, blue and alpha channel integers into a single integer result.
 */
package app.core;

public interface ColorBlender {

    int compute(int pRed, int pGreen, int pBlue, int pAlpha);
}
