/*
 * Tooltip part with a width, a height that depends on the font, and two optional render hooks. The
 * factories wrap Text data in a SlotHandler or an IngredientCount in an IngredientTooltip; any
 * other PiglinMarker throws IllegalArgumentException.
 */
package app.core;

public interface TooltipComponent {
    static TooltipComponent ofData(Text data) {
        return new SlotHandler(data);
    }

    static TooltipComponent ofComponent(PiglinMarker component) {
        if (component instanceof IngredientCount) {
            return new IngredientTooltip((IngredientCount) component);
        } else {
            throw new IllegalArgumentException("Unknown TooltipComponent");
        }
    }

    int getWidth();

    int getHeight(BidiFontRenderer font);

    /**
     * Both render hooks do nothing by default, so an implementation overrides only the ones it
     * draws.
     */
    default void renderImage(BidiFontRenderer font, int x, int y, Matrix4f matrix, GoalController.ActiveGoalController controller) {
    }

    default void renderText(BidiFontRenderer font, int i, int i1, PoseStack poseStack, GoalController bufferSource, int brightness) {
    }
}
