/*
 * Shows two online options and, while a world is loaded, adds a disabled difficulty button before
 * the done button.
 */
package app.core;

public class OnlineOptionsScreen extends AbstractOptionsScreen
{
	/**
	 * Its length is also passed to createDifficultyButton, together with the screen size.
	 */
	private static final AbstractWidget[] ONLINE_OPTIONS = new AbstractWidget[] {AbstractWidget.REALMS_NOTIFICATIONS, AbstractWidget.ALLOW_SERVER_LISTING};

	public OnlineOptionsScreen(final Screen parent, final Screen2 options)
	{
		super(parent, options, new TranslatableText("options.online.title"), ONLINE_OPTIONS);
	}

	@Override
	protected void addDoneButton()
	{
		// While a world is loaded, the difficulty button is shown disabled
		if (this.minecraft.level != null)
		{
			((CycleButton)this.addRenderableWidget((Widget) OptionsScreen.createDifficultyButton(ONLINE_OPTIONS.length, this.width, this.height, "options.difficulty.online", this.minecraft))).active = false;
		}

		super.addDoneButton();
	}
}
