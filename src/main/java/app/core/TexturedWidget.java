package app.core;

/** 
 * A button that renders a texture. 
 */
public final class TexturedWidget
extends Button
implements IntSlotLayout {
	
	/**
	 * The texture is fixed at construction and passed to every draw.
	 */
	private final ResourceLocation texture;

	/** 
         * Creates a button.
         * @param x The left edge of the button.
         * @param y The top edge of the button.
         * @param width The width of the button.
         * @param height The height of the button.
         * @param message The message of the button.
         * @param texture The texture of the button.
         * @param onPress The action to run when the button is pressed.
         */
	public TexturedWidget(
                final int x,
                final int y,
                final int width,
                final int height,
                final LiteralText2 message,
                final ResourceLocation texture,
                final OnPress onPress
        ) {
            super(x, y, width, height, message, onPress);
            this.texture = texture;
	}

	@Override
	public void renderWidget(final PoseStack stack, final int mouseX, final int mouseY, final float delta) {
            // Drawing is handed to TexturedWidget2 together with this button and its texture.
            ImageWidget.drawWidget(stack, this, texture);
	}

	@Override
	public int getSlotIndex() {
            // The layout's slot index and slot count are the button's left and top edges.
            return x;
	}

	@Override
	public int getSlotCount() {
            return y;
	}
}
