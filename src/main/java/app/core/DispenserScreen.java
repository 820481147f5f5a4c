/*
 * Client screen for the dispenser container. It centers the title over the panel, then draws a
 * backdrop, the container contents and the hovered-slot tooltip, with the dispenser texture as the
 * panel background.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class DispenserScreen extends ContainerScreen<DispenserMenu> {
    private static final ResourceLocation texture = new ResourceLocation("textures/gui/container/dispenser.png");

    public DispenserScreen(DispenserMenu handler, PlayerInventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Computed after super.init so the font and image size are set; a 176-pixel panel with a
        // 48-pixel title puts it at x 64.
        this.titleLabelX = (this.imageWidth - this.font.getWidth(this.title)) / 2;
    }

    @Override
    public void render(PoseStack stack, int x, int y, float delta) {
        // The order matters: the backdrop goes first, then the container via super, then the
        // tooltip on top.
        this.renderBackground(stack);
        super.render(stack, x, y, delta);
        this.renderTooltip(stack, x, y);
    }

    @Override
    protected void renderBg(PoseStack stack, float delta, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getTextureShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, texture);
        // Centers the panel: left and top are half the space left over around the image.
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        this.blit(stack, left, top, 0, 0, this.imageWidth, this.imageHeight);
    }
}
