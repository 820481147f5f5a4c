/*
 * Blends four packed ARGB colours channel by channel: each 8-bit channel of the four inputs goes
 * to its own ColorChannel, and the four results are packed back into one ARGB int.
 */
package app.core;

public class ArgbBlender implements ColorBlender {
    private final ColorChannel red;
    private final ColorChannel green;
    private final ColorChannel blue;
    private final ColorChannel alpha;

    public ArgbBlender(ColorChannel red, ColorChannel green, ColorChannel blue, ColorChannel alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public int compute(int first, int second, int third, int fourth) {
        // Each channel is shifted down and masked to 0–255 before combining; a combine result
        // outside 0–255 would spill into neighbouring channel bits when packed back.
        return this.alpha.combine(first >> 24 & 255, second >> 24 & 255, third >> 24 & 255, fourth >> 24 & 255) << 24 | this.red.combine(first >> 16 & 255, second >> 16 & 255, third >> 16 & 255, fourth >> 16 & 255) << 16 | this.green.combine(first >> 8 & 255, second >> 8 & 255, third >> 8 & 255, fourth >> 8 & 255) << 8 | this.blue.combine(first >> 0 & 255, second >> 0 & 255, third >> 0 & 255, fourth >> 0 & 255);
    }
}
