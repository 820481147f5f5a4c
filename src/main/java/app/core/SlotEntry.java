package app.core;

/**
 * One emotion's cell in a selection grid: drawn by the screen's render callback, and choosing
 * the emotion when clicked.
 */
public final class SlotEntry implements RenderHook {
    private final SelectionScreen screen;
    private final CapeRenderer<EmotionSprite, ProfileEntry> emotion;
    private final StackPreviewWidget.RenderCallback callback;
    private int x;
    private int y;
    private int width = -1;
    private int height = -1;

    public SlotEntry(SelectionScreen screen, CapeRenderer<EmotionSprite, ProfileEntry> emotion) {
        this.screen = screen;
        this.emotion = emotion;
        this.callback = screen.createRenderCallback(emotion);
    }

    @Override
    public void renderPart(PoseStack poseStack, int mouseX, int mouseY, float partialTick, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.callback.accept(poseStack, mouseX, mouseY, partialTick, x, y, width, height);
    }

    /** A left click inside the cell, as last drawn, chooses the emotion. */
    @Override
    public boolean containsPoint(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < this.x || mouseY < this.y || mouseX >= this.x + this.width || mouseY >= this.y + this.height) {
            return false;
        }
        this.screen.selectEmotion(this.emotion);
        return true;
    }
}
