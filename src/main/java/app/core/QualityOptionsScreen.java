/*
 * Options screen that lays out 18 quality option buttons in two columns and adds a Done button
 * below them. Pressing Done saves the game options and returns to the parent screen, and closing
 * the screen also saves.
 */
package app.core;

public class QualityOptionsScreen extends SelectionListScreen {
    private final Screen parentScreen;
    private final Screen2 options;
    private static final AbstractWidget[] QUALITY_OPTIONS = new AbstractWidget[]{AbstractWidget.QUALITY_1, AbstractWidget.QUALITY_2, AbstractWidget.QUALITY_3, AbstractWidget.QUALITY_4, AbstractWidget.QUALITY_5, AbstractWidget.QUALITY_6, AbstractWidget.QUALITY_7, AbstractWidget.QUALITY_8, AbstractWidget.QUALITY_9, AbstractWidget.QUALITY_10, AbstractWidget.QUALITY_11, AbstractWidget.QUALITY_12, AbstractWidget.QUALITY_13, AbstractWidget.QUALITY_14, AbstractWidget.QUALITY_15, AbstractWidget.QUALITY_16, AbstractWidget.QUALITY_17, AbstractWidget.QUALITY_18};
    private final TooltipHandler tooltipHandler = new TooltipHandler(this, new TooltipPositioner());

    public QualityOptionsScreen(Screen parentScreen, Screen2 mobOptionsScreen) {
        super(new LiteralText2(Translations.translate("of.options.qualityTitle", new Object[0])));
        this.parentScreen = parentScreen;
        this.options = mobOptionsScreen;
    }

    @Override
    public void init() {
        // Clearing first keeps a repeated init, such as after a resize, from stacking duplicate
        // buttons.
        this.clearEntries();
        for(int i = 0; i < QUALITY_OPTIONS.length; ++i) {
            AbstractWidget option = QUALITY_OPTIONS[i];
            // Even indexes go in the left column and odd ones in the right; with width 400 the
            // columns start at x 45 and 205.
            int x = this.width / 2 - 155 + i % 2 * 160;
            // Each pair shares a row 21 pixels high, so the 18 options fill 9 rows and the last
            // row sits at height/6 + 156.
            int y = this.height / 6 + 21 * (i / 2) - 12;
            Button2 quality = this.addRenderableWidget(option.createButton(Minecraft.getInstance().options, x, y, 150));
        }

        // Id 200 is what onEntryClicked checks; the y offset of 179 puts the button below the last
        // option row.
        this.addRenderableWidget(new TextButton(200, this.width / 2 - 100, this.height / 6 + 168 + 11, Translations.translate("gui.done", new Object[0])));
    }

    @Override
    protected void onEntryClicked(Button2 entry) {
        if (entry instanceof TextButton) {
            TextButton buttonWidget = (TextButton)entry;
            // Only an active button with id 200 saves and returns to the parent; clicks on other
            // widgets are ignored here.
            if (buttonWidget.active && buttonWidget.buttonIndex == 200) {
                Minecraft.getInstance().options.save();
                Minecraft.getInstance().setScreen(this.parentScreen);
            }
        }
    }

    @Override
    public void onClose() {
        // Saves on close as well, so leaving without Done keeps the changes.
        Minecraft.getInstance().options.save();
        super.onClose();
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float delta) {
        this.renderBackground(poseStack);
        // Title centred near the top in white (0xFFFFFF).
        drawCenteredString(poseStack, this.font, this.title, this.width / 2, 15, 16777215);
        super.render(poseStack, mouseX, mouseY, delta);
        // Tooltips are drawn after the widgets so they appear on top of them.
        tooltipHandler.render(poseStack, mouseX, mouseY, getSelectables());
    }
}
