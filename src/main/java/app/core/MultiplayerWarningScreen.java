/*
 * Shows a warning before multiplayer: a bold header, a wrapped message, a checkbox and two
 * buttons. Proceed records the checkbox choice in the game options when it is ticked, then opens
 * the multiplayer screen with the same parent. Back returns straight to the parent. The title
 * joins header and message into one component.
 */
package app.core;

public class MultiplayerWarningScreen extends Screen {
	private static final Component headerText = new TranslatableText("multiplayerWarning.header").addFormat(ChatFormatting.BOLD);
	private static final Component messageText = new TranslatableText("multiplayerWarning.message");
	private static final Component checkText = new TranslatableText("multiplayerWarning.check");
	private static final Component fullText = headerText.copy().appendText("\n").appendSibling(messageText);
	private final Screen parent;
	private CheckboxWidget checkbox;
	private LineLayout messageLines = LineLayout.EMPTY;

	public MultiplayerWarningScreen(Screen parent) {
		super(CommonComponents.EMPTY);
		this.parent = parent;
	}

	@Override
	protected void init() {
		super.init();
		// Wrapping to width minus 50 matches the 25-pixel left margin used when drawing, leaving
		// the same gap on the right.
		this.messageLines = LineLayout.fromItems(this.font, messageText, this.width - 50);
		// Button offset grows with the wrapped line count: each line plus one spare takes 9
		// pixels, doubled for the 18-pixel spacing in render. With 3 lines, i = 4 * 9 * 2 = 72, so
		// the buttons sit at y = 172.
		int i = (this.messageLines.getCount() + 1) * 9 * 2;
		this.addRenderableWidget((Widget) new Button(this.width / 2 - 155, 100 + i, 150, 20, CommonComponents.PROCEED, button -> {
			// The checkbox is assigned later in this method but is only read on click, after init
			// has finished.
			if (this.checkbox.isChecked()) {
				Minecraft.getInstance().options.skipMultiplayerWarning = true;
				Minecraft.getInstance().options.save();
			}

			Minecraft.getInstance().setScreen(new MultiplayerScreen(this.parent));
		}));
		this.addRenderableWidget((Widget) new Button(this.width / 2 - 155 + 160, 100 + i, 150, 20, CommonComponents.BACK, button -> Minecraft.getInstance().setScreen(this.parent)));
		// The buttons together span width/2 - 155 to width/2 + 155, so this 150-wide box is
		// centred between them, 24 pixels above.
		this.checkbox = new CheckboxWidget(this.width / 2 - 155 + 80, 76 + i, 150, 20, checkText, false);
		this.addRenderableWidget((Widget) this.checkbox);
	}

	@Override
	public Component getTitle() {
		return fullText;
	}

	@Override
	public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
		this.renderBackgroundTexture(0);
		drawString(poseStack, this.font, headerText, 25, 30, (int) (keyValue ^ 0x94a73619dd2c1c9L));
		this.messageLines.renderLeft(poseStack, 25, 70, 18, (int) (keyValue ^ 0x94a73619dd2c1c9L));
		super.render(poseStack, mouseX, mouseY, partialTick);
	}

	public static volatile long keySeed = -2135418376830797440L;
	// XOR key for the encoded text colours above
	public static volatile long keyValue = keySeed ^ 0xeb170b2d470587b6L;
}
