// Stand-in for the base game's client text tooltip line (host class, not rebuilt): one line of formatted text, one font line high; draws nothing.
package app.core;

public class SlotHandler implements TooltipComponent {
    private final Text text;

    public SlotHandler(Text text) {
        this.text = text;
    }

    public Text getText() {
        return this.text;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight(BidiFontRenderer font) {
        return 10;
    }
}
