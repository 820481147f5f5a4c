package app.core;

/**
 * The screen the hub (SplashScreen) leaves to: it asks whether to quit the game. "Yes" stops the
 * client, "No" goes back to the hub.
 */
public final class NextScreen extends BaseScreen {
    public NextScreen() {
        super(new LiteralText2("Выйти из игры?"));
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        this.addRenderableWidget(new Button(this.width / 2 - 102, this.height / 2, 100, 20, new LiteralText2("Да"), button -> this.minecraft.stop()));
        this.addRenderableWidget(new Button(this.width / 2 + 2, this.height / 2, 100, 20, new LiteralText2("Нет"), button -> this.goBack()));
    }

    @Override
    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        drawCenteredString(poseStack, this.font, this.title, this.width / 2, this.height / 2 - 20, 0xFFFFFF);
        super.renderContent(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public void goBack() {
        this.minecraft.setScreen(new SplashScreen());
    }
}
