/*
 * Averages four channel values with integer division, which truncates: 1, 2, 2 and 2 sum to 7, and
 * 7/4 gives 1.
 */
package app.core;

public class AveragingCombiner implements ColorChannel {
    @Override
    public int combine(int first, int second, int third, int fourth) {
        return (first + second + third + fourth) / 4;
    }
}
