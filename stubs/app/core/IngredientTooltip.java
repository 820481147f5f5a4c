// Stand-in for the base game's client bundle tooltip (host class, not rebuilt): a grid of the bundle's items, sized by their count; draws nothing.
package app.core;

public class IngredientTooltip implements TooltipComponent {
    private final IngredientCount data;

    public IngredientTooltip(IngredientCount data) {
        this.data = data;
    }

    private int gridSizeX() {
        return Math.max(2, (int)Math.ceil(Math.sqrt((double)this.data.getItems().size() + 1.0D)));
    }

    private int gridSizeY() {
        return (int)Math.ceil(((double)this.data.getItems().size() + 1.0D) / (double)this.gridSizeX());
    }

    @Override
    public int getWidth() {
        return this.gridSizeX() * 18 + 2;
    }

    @Override
    public int getHeight(BidiFontRenderer font) {
        return this.gridSizeY() * 20 + 2 + 4;
    }
}
