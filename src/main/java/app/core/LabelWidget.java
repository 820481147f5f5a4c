/*
 * Draws its text inside its own box without taking input: render splits the text into lines, sizes
 * the box in scaled units, lets Anchor.place choose the block's top and each line's left, then
 * draws each line under a translate to the box corner and a scale.
 */
package app.core;

/**
 * Text placed in a box: anchored to the box's start, centre or end on each axis, scaled, with or
 * without a shadow. Lines split at "\n". It takes no input.
 */
public class LabelWidget extends AbstractButton {
    public enum Anchor {
        START,
        CENTER,
        END;

        /**
         * Gives the offset of content within size from start. CENTER with size 100 and content 40
         * gives start + 30, and content wider than the box gives a negative offset.
         */
        int place(int start, int size, int content) {
            switch (this) {
                case CENTER: return start + (size - content) / 2;
                case END: return start + size - content;
                default: return start;
            }
        }
    }

    private final Anchor horizontal;
    private final Anchor vertical;
    private final Component text;
    private final float scale;
    private final boolean shadow;

    public LabelWidget(int x, int y, int width, int height, Anchor horizontal, Anchor vertical, Component text) {
        this(x, y, width, height, horizontal, vertical, text, 1.0F, true);
    }

    public LabelWidget(int x, int y, int width, int height, Anchor horizontal, Anchor vertical, Component text, float scale, boolean shadow) {
        super(x, y, width, height, text);
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.text = text;
        this.scale = scale;
        this.shadow = shadow;
        this.active = false;
    }

    @Override
    public void onPress() {
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        BidiFontRenderer font = Minecraft.getInstance().font;
        if (font == null || !this.visible) {
            return;
        }
        String[] lines = this.text.getString().split("\n");
        int lineHeight = 9;
        // Divided by scale because placement happens after the pose stack scales: a width of 100
        // at scale 2 gives 50 units, which are drawn back as 100 pixels.
        int boxWidth = (int) (this.width / this.scale);
        int boxHeight = (int) (this.height / this.scale);
        int top = this.vertical.place(0, boxHeight, lines.length * lineHeight);
        // Pushed after the early return, so each push meets the pop below and the translate and
        // scale do not carry over to later drawing.
        poseStack.pushPose();
        poseStack.translate(this.x, this.y, 0.0D);
        poseStack.scale(this.scale, this.scale, 1.0F);
        for (int i = 0; i < lines.length; i++) {
            int left = this.horizontal.place(0, boxWidth, font.getWidth(lines[i]));
            if (this.shadow) {
                font.drawShadow(poseStack, lines[i], left, top + i * lineHeight, 0xFFFFFF);
            } else {
                font.draw(poseStack, lines[i], left, top + i * lineHeight, 0xFFFFFF);
            }
        }
        poseStack.popPose();
    }
}
