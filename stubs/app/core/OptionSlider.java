// Stand-in for the base game's slider bound to the game options (host class, not rebuilt): a slider that keeps the options it writes to.
package app.core;

public abstract class OptionSlider extends AbstractSlider {
    protected final Screen2 options;

    protected OptionSlider(Screen2 options, int x, int y, int width, int height, double value) {
        super(x, y, width, height, LiteralText2.EMPTY, value);
        this.options = options;
    }
}
