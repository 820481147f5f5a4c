/*
 * Combines four ints. When all four are equal it returns that value; otherwise it defers to the
 * parent, which is built with four AveragingCombiner instances.
 */
package app.core;

public class ColorMixer extends ArgbBlender {

    public ColorMixer() {
        super(new AveragingCombiner(), new AveragingCombiner(), new AveragingCombiner(), new AveragingCombiner());
    }

    @Override
    public int compute(int a1, int r1, int g1, int b1) {
        return a1 == r1 && r1 == g1 && g1 == b1 ? a1 : super.compute(a1, r1, g1, b1);
    }
}
