/*
 * Builds a mouse settings screen. init fills a button list with the fixed mouse options, adding
 * the raw input option only when InputConstants reports support. It also adds a Done button that
 * saves the settings and returns to the delegate screen. render draws the background, then the
 * list, then the title, then the inherited widgets.
 */
package app.core;

import java.util.Arrays;
import java.util.stream.Stream;

public class MouseSettingsScreen extends DelegatingWrapper
{
	private ButtonList buttonList;

	private static final AbstractWidget[] MOUSE_OPTIONS = new AbstractWidget[] {AbstractWidget.SENSITIVITY, AbstractWidget.INVERT_MOUSE, AbstractWidget.MOUSE_WHEEL_SENSITIVITY, AbstractWidget.DISCRETE_MOUSE_SCROLL, AbstractWidget.TOUCHSCREEN};

	public MouseSettingsScreen(Screen parent, Screen2 settings)
	{
		super(parent, settings, new TranslatableText("options.mouse_settings.title"));
	}

	@Override
	protected void init()
	{
		this.buttonList = new ButtonList(this.minecraft, this.width, this.height, 32, this.height - 32, 25);

		if (InputConstants.isRawMouseInputSupported())
		{
			// Builds a fresh array with the raw input option after the five shared options,
			// leaving MOUSE_OPTIONS unchanged.
			this.buttonList.addButtons(Stream.concat(Arrays.stream(MOUSE_OPTIONS), Stream.of(AbstractWidget.RAW_MOUSE_INPUT)).toArray((size) ->
			{
				return new AbstractWidget[size];
			}));
		}
		else
		{
			this.buttonList.addButtons(MOUSE_OPTIONS);
		}

		// The list is registered as a widget so it receives input; render draws it separately.
		addWidget(this.buttonList);
		this.addRenderableWidget(new Button(this.width / 2 - 100, this.height - 27, 200, 20, CommonComponents.GUI_DONE, (button) ->
		{
            this.settings.save();
            this.minecraft.setScreen(this.delegate);
        }));
	}

	@Override
	public void render(PoseStack matrixStack, int mouseX, int mouseY, float partialT)
	{
		this.renderBackground(matrixStack);
		this.buttonList.render(matrixStack, mouseX, mouseY, partialT);
		// The title colour is derived from keyCache.
		this.drawCenteredString(matrixStack, this.font, this.title, this.width / 2, 5, (int)(keyCache ^ 0x2dd474d9e069badL));

		super.render(matrixStack, mouseX, mouseY, partialT);
	}

	public static volatile long keySeed = -7535694533871518639L;
	/**
	 * keyCache is computed from keySeed once during class initialization, so later writes to
	 * keySeed do not change it.
	 */
	public static volatile long keyCache = keySeed ^ 0x95b692f2d2455803L;
}
