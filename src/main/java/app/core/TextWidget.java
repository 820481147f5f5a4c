/*
 * Draws one fixed Component at fixed coordinates and colour with the game font on every render,
 * using the given pose stack and ignoring the other render arguments.
 */
package app.core;

public class TextWidget implements ScreenDrawer {
    private final Component text;
    private final int x;
    private final int y;
    private final int color;

    public TextWidget(Component text, int x, int y, int color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
    }

    @Override
    public void render(PoseStack poseStack, int i, int i2, float f) {
        GuiComponent.drawString(poseStack, Minecraft.getInstance().font, this.text, this.x, this.y, this.color);
    }

    public Component getText() {
        return this.text;
    }
}
