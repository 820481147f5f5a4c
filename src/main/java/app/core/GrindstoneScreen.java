/*
 * Client screen for a grindstone menu that draws the grindstone texture centered on screen, plus
 * an extra overlay when an input is filled but there is no result.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class GrindstoneScreen extends ContainerScreen<AnvilMenu2> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/grindstone.png");

	public GrindstoneScreen(AnvilMenu2 anvilMenu, PlayerInventory inventory, Component title) {
		super(anvilMenu, inventory, title);
	}

	@Override
	public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
		// Order matters: dim background first, then the panel, then the superclass pass, and the
		// tooltip last so it draws over everything.
		this.renderBackground(poseStack);
		this.renderBg(poseStack, partialTick, mouseX, mouseY);
		super.render(poseStack, mouseX, mouseY, partialTick);
		this.renderTooltip(poseStack, mouseX, mouseY);
	}

	@Override
	protected void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.setShaderTexture(0, TEXTURE);
		// Centers the panel; for example, a 400-wide screen with a 176-wide image gives left =
		// 112.
		int left = (width - this.imageWidth) / 2;
		int top = (height - this.imageHeight) / 2;
		this.blit(poseStack, left, top, 0, 0, this.imageWidth, this.imageHeight);
		// Overlay shown when an input slot holds an item but the result slot is empty
		if ((this.menu.getSlot(0).hasStack() || this.menu.getSlot(1).hasStack()) && !this.menu.getSlot(2).hasStack()) {
			// A source x of imageWidth reads a 28×21 region lying to the right of the main panel
			// in the texture.
			this.blit(poseStack, left + 92, top + 31, this.imageWidth, 0, 28, 21);
		}

	}
}
