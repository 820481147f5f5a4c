/*
 * A non-pausing screen that draws a full-screen gradient, centres two text lines over it, and
 * shows one Done button that closes the screen. Each colour is unmasked from a static key at every
 * render, so changing a key changes the colour on the next frame.
 */
package app.core;

public class MainMenuScreen extends Screen {
	private final Component title;
	//颜色值以异或形式保存，绘制时还原
	public static volatile long gradientStartKey;
	public static volatile long gradientEndKey;
	public static volatile long labelKey = -5158356076017246535L;

	static {
		gradientEndKey = 5158356076012007766L;
		gradientStartKey = 5158356076013044070L;
	}

	public MainMenuScreen(Component title, Component tipText) {
		super(title);
		// The second constructor argument is kept here, shadowing the superclass title. Render
		// uses super.title for the upper line and this field for the lower one.
		this.title = tipText;
	}

	@Override
	protected void init() {
		super.init();
		// With x = width/2 - 100 and a width of 200, the button is centred horizontally. Clicking
		// it sets the current screen to null.
		this.addRenderableWidget((Widget) new Button(this.width / 2 - 100, 140, 200, 20, CommonComponents.GUI_DONE,
				button -> Minecraft.getInstance().setScreen(null)));
	}

	@Override
	public void render(PoseStack graphics, int mouseX, int mouseY, float delta) {
		//主菜单背景渐变
		fillGradient(graphics, 0, 0, this.width, this.height, (int) (gradientStartKey ^ 0xb869d67aa0fc6146L), (int) (gradientEndKey ^ 0xb869d67aa0fc6146L));
		/**
		*屏幕中间绘制标题
		*/
		drawCenteredString(graphics, this.font, super.title, this.width / 2, 90, (int) (labelKey ^ 0xb869d67aa0fc6146L));
		//屏幕中间绘制副标题
		drawCenteredString(graphics, this.font, this.title, this.width / 2, 110, (int) (labelKey ^ 0xb869d67aa0fc6146L));
		// Called last so that the widgets draw over the gradient and the text.
		super.render(graphics, mouseX, mouseY, delta);
	}

	/**
	*返回false代表当选中这个界面的时候，游戏是否继续运行。
	*/
	@Override
	public boolean isPauseScreen() {
		return false;
	}

}
