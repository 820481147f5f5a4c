/*
 * Options sub-screen that lays out a fixed list of option widgets in two columns plus a Done
 * button. It saves the game options when Done is pressed or the screen closes, and Done returns to
 * the screen it was opened from.
 */
package app.core;

public class OptionsDetailsScreen extends SelectionListScreen {
	private final Screen previousScreen;
	private final Screen2 options;
	private static final AbstractWidget[] DETAIL_BUTTONS;
	private final TooltipHandler detailsList = new TooltipHandler(this, new TooltipPositioner());

	public OptionsDetailsScreen(Screen previousScreen, Screen2 options) {
		super(new LiteralText2(Translations.translate("of.options.detailsTitle")));
		this.previousScreen = previousScreen;
		this.options = options;
	}

	@Override
	public void init() {
		this.clearEntries();

		for(int i = 0; i < DETAIL_BUTTONS.length; ++i) {
			AbstractWidget gameOption = DETAIL_BUTTONS[i];
			// Columns are 160 px apart and rows 21 px apart. For example, i = 3 lands in the right
			// column (x = width/2 + 5) of the second row (y = height/6 + 9).
			int j = this.width / 2 - 155 + i % 2 * 160;
			int k = this.height / 6 + 21 * (i / 2) - 12;
			Button2 b = this.addRenderableWidget(gameOption.createButton(Minecraft.getInstance().options, j, k, 150));
		}

		// Index 200 is what onEntryClicked checks to recognise this button.
		this.addRenderableWidget(new TextButton(200, this.width / 2 - 100, this.height / 6 + 168 + 11, Translations.translate("gui.done")));
	}

	@Override
	protected void onEntryClicked(Button2 b) {
		// Only an active TextButton with index 200 reacts; other clicks are ignored here.
		if (b instanceof TextButton) {
			TextButton textButton = (TextButton)b;
			if (textButton.active) {
				if (textButton.buttonIndex == 200) {
					Minecraft.getInstance().options.save();
					Minecraft.getInstance().setScreen(this.previousScreen);
				}
			}
		}
	}

	@Override
	public void onClose() {
		// Saves first, so closing by any other route keeps changes just as Done does.
		Minecraft.getInstance().options.save();
		super.onClose();
	}

	@Override
	public void render(PoseStack matrices, int i, int j, float f) {
		this.renderBackground(matrices);
		this.drawCenteredString(matrices, Minecraft.getInstance().font, this.title, this.width / 2, 15, 16777215);
		// Widgets draw after the background and title, and tooltips draw last so they appear over
		// the widgets.
		super.render(matrices, i, j, f);
		this.detailsList.render(matrices, i, j, this.getSelectables());
	}

	static {
		DETAIL_BUTTONS = new AbstractWidget[]{AbstractWidget.OPTION_1, AbstractWidget.OPTION_2, AbstractWidget.OPTION_3, AbstractWidget.OPTION_4, AbstractWidget.OPTION_5, AbstractWidget.OPTION_6, AbstractWidget.OPTION_7, AbstractWidget.OPTION_8, AbstractWidget.OPTION_9, AbstractWidget.OPTION_10, AbstractWidget.OPTION_11, AbstractWidget.OPTION_12, AbstractWidget.OPTION_13, AbstractWidget.OPTION_14, AbstractWidget.OPTION_15, AbstractWidget.OPTION_16, AbstractWidget.OPTION_17, AbstractWidget.OPTION_18};
	}
}
