/*
 * A chest-style container screen whose height follows the menu's row count. The constructor sizes
 * the image from pMenu.getRows(). renderBg draws the background texture in two strips, the rows
 * area above and the player inventory area below, stacked to that height.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class ContainerScreen2 extends ContainerScreen<ContainerMenu> implements MenuAccess<ContainerMenu> {

    private static final ResourceLocation CHEST_TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");
    private final int rowCount;

    public ContainerScreen2(ContainerMenu pMenu, PlayerInventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.inventoryLabelEnabled = false;
        int i = 222;
        int j = 114;
        this.rowCount = pMenu.getRows();
        // Each row adds 18 pixels to a fixed 114. For 6 rows, imageHeight is 222 and
        // inventoryLabelY is 128.
        this.imageHeight = 114 + this.rowCount * 18;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void render(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
        // The background is drawn first, then the screen and slots, then the tooltip, so the
        // tooltip ends up over everything else.
        this.renderBackground(pPoseStack);
        super.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
        this.renderTooltip(pPoseStack, pMouseX, pMouseY);
    }

    @Override
    protected void renderBg(PoseStack pPoseStack, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, CHEST_TEXTURE);
        int i = (this.width - this.imageWidth) / 2;
        int j = (this.height - this.imageHeight) / 2;
        // The top strip copies the title bar and rowCount rows starting at texture row 0. The
        // bottom strip always copies 96 texture rows starting at row 126 and is placed directly
        // under the top strip.
        this.blit(pPoseStack, i, j, 0, 0, this.imageWidth, this.rowCount * 18 + 17);
        this.blit(pPoseStack, i, j + this.rowCount * 18 + 17, 0, 126, this.imageWidth, 96);
    }
}
