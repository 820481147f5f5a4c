package app.core;

/**
 * The wardrobe's page of SkinTexture cosmetics: it shows the player wearing the current one. Its
 * static preview draws the shared player preview wearing a given one in a box (null: none)
 * and no cape, hat or backpack left on it by another preview.
 */
public final class BlockScreen extends BaseScreen {
    public BlockScreen() {
        super(new LiteralText2("Скины"));
        this.initialize();
    }

    public static void renderPreview(PlayerRenderer renderer, SkinTexture item, int x, int y, int width, int height) {
        renderer.cape = null;
        renderer.hat = null;
        renderer.backpack = null;
        renderer.skin = item;
        renderPlayerPreview(renderer, x, y, width, height);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        this.addRenderableWidget(new Button(48, this.height - 36, 100, 20, CommonComponents.GUI_BACK, button -> this.goBack()));
    }

    @Override
    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        drawCenteredString(poseStack, this.font, this.title, this.width / 2, 40, 0xFFFFFF);
        int size = Math.max(1, Math.min(this.width, this.height) / 2);
        renderPreview(this.playerRenderer, this.holder.getSkin(), (this.width - size) / 2, (this.height - size) / 2, size, size);
        super.renderContent(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public void goBack() {
        this.minecraft.setScreen(new ChooseScreen());
    }
}
