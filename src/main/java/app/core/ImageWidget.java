/*
 * Draws one texture stretched over a button-sized rectangle and takes no mouse or focus input.
 * render passes the widget to drawWidget, which sets the shader colour to white with the button's
 * alpha and then calls drawTexture. drawTexture binds the position-texture shader and the texture
 * in slot 0, then blits the image into the widget's bounds.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public final class ImageWidget extends AbstractButton {
    /**
     * One shared label with an empty string, passed to the superclass because the widget shows
     * only its texture.
     */
    private static final LiteralText2 placeholderTexture = new LiteralText2(emptyString());
    private final ResourceLocation texture;


    public ImageWidget(int x, int y, int width, int height, ResourceLocation texture) {
        super(x, y, width, height, placeholderTexture);
        this.texture = texture;
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // Uses the static helper so other buttons can be drawn the same way.
        drawWidget(poseStack, this, texture);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Returning false leaves the click unconsumed, so other listeners can still handle it.
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    @Override
    public boolean changeFocus(boolean focused) {
        // Returning false means keyboard focus moves past this widget.
        return false;
    }

    public static void drawTexture(PoseStack poseStack, int x, int y, int width, int height, ResourceLocation texture) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, texture);
        // Offsets of 0, a region of 1x1 and a texture size of 1x1 select the whole image, which is
        // scaled to width x height.
        blit(poseStack, x, y, width, height, 0.0F, 0.0F, 1, 1, 1, 1);
    }

    public static void drawWidget(PoseStack poseStack, AbstractButton button, ResourceLocation texture) {
        // RGB stays at 1.0 so the texture's colours are unchanged, and only the button's alpha
        // fades it.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, button.alpha);
        drawTexture(poseStack, button.x, button.y, button.width, button.height, texture);
    }

    private static String emptyString() {
        return new String();
    }
}
