/*
 * Draws the mount inventory screen: renderBg centres the base texture, overlays the chest grid,
 * saddle slot and armour slot only when the horse supports each, and then draws the horse model.
 * render stores the cursor position in the mouseX and mouseY fields before delegating to the
 * superclass, and renderBg turns those fields into offsets for drawEntity.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class HorseInventoryScreen extends ContainerScreen<InventoryMenu> {
	private static final ResourceLocation horseTexture = new ResourceLocation("textures/gui/container/horse.png");
	private final AbstractHorse horse;
	private float mouseX;
	private float mouseY;

	public HorseInventoryScreen(InventoryMenu menu, PlayerInventory inventory, AbstractHorse horse) {
		super(menu, inventory, horse.getDisplayName());
		this.horse = horse;
		this.passEvents = false;
	}

	@Override
	protected void renderBg(PoseStack matrices, float delta, int mouseX, int mouseY) {
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.setShaderTexture(0, horseTexture);
		// Centres the panel on screen; for example, width 400 and imageWidth 176 give i = (400 -
		// 176) / 2 = 112.
		int i = (this.width - this.imageWidth) / 2;
		int j = (this.height - this.imageHeight) / 2;
		blit(matrices, i, j, 0, 0, this.imageWidth, this.imageHeight);
		if (this.horse instanceof AbstractChestedHorse) {
			AbstractChestedHorse abstractChestedHorse = (AbstractChestedHorse)this.horse;
			if (abstractChestedHorse.hasChest()) {
				// The chest strip is copied from just below the base image and is 18 pixels wide
				// per inventory column, so 5 columns give a 90 by 54 pixel region.
				blit(matrices, i + 79, j + 17, 0, this.imageHeight, abstractChestedHorse.getInventoryColumns() * 18, 54);
			}
		}

		if (this.horse.isSaddleable()) {
			// The saddle slot sits one 18 pixel slot above the armour slot, at j + 17, using the
			// tile at x 18 in the strip below the base image.
			blit(matrices, i + 7, j + 35 - 18, 18, this.imageHeight + 54, 18, 18);
		}

		if (this.horse.canWearArmor()) {
			// Llamas take their armour slot tile from x 36 and every other horse takes it from x
			// 0, in the same strip.
			if (this.horse instanceof Llama) {
				blit(matrices, i + 7, j + 35, 36, this.imageHeight + 54, 18, 18);
			} else {
				blit(matrices, i + 7, j + 35, 0, this.imageHeight + 54, 18, 18);
			}
		}

		// The last two arguments are the model anchor's offset from the stored cursor position, so
		// they change as the mouse moves.
		CraftingScreen.drawEntity(i + 51, j + 60, 17, i + 51 - this.mouseX, j + 75 - 50 - this.mouseY, this.horse);
	}

	@Override
	public void render(PoseStack matrices, int mouseX, int mouseY, float delta) {
		this.renderBackground(matrices);
		this.mouseX = mouseX;
		this.mouseY = mouseY;
		super.render(matrices, mouseX, mouseY, delta);
		this.renderTooltip(matrices, mouseX, mouseY);
	}
}
