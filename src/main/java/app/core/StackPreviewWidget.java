/*
 * A button that draws a preview inside its own bounds, followed by its message wrapped and aligned
 * to the bottom. Drawing is clipped to the widget through ScissorUtil, over an accent-coloured
 * background that turns grey when the button is inactive and brighter when it is hovered. The
 * preview comes from a callback, from an existing button that is moved into the widget's area each
 * frame, or from a texture shown as an ImageWidget.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public final class StackPreviewWidget extends Button implements IntSlotLayout {
    /* FIELDS */
    private final LiteralText2 message;
    private final RenderCallback preview;
    /**
     * Wrapped lines for the current message, valid only while width equals wrappedWidth.
     */
    private List<Text> cachedLines;
    /**
     * Starts at -1 so the first render always wraps the message.
     */
    private int wrappedWidth = -1;
    private boolean hovered;
    /* CONSTRUCTORS */
    public StackPreviewWidget(
            int x, int y, int width, int height, LiteralText2 message,
            @Nullable RenderCallback preview, OnPress onPress) {
        super(x, y, width, height, message, onPress);
        this.message = message;
        this.preview = preview;
    }

    public StackPreviewWidget(
            int x, int y, int width, int height,
            LiteralText2 message, AbstractButton button, OnPress onPress) {
        super(x, y, width, height, message, onPress);
        this.message = message;
        // Before every draw the wrapped button is moved and resized to the area passed in, so it
        // follows this widget when it moves.
        this.preview = (poseStack, mouseX, mouseY, partialTick, left, top, areaWidth, areaHeight) -> {
            button.x = left;
            button.y = top;
            button.width = areaWidth;
            button.height = areaHeight;
            button.render(poseStack, mouseX, mouseY, partialTick);
        };
    }

    public StackPreviewWidget(
            int x, int y, int width, int height,
            LiteralText2 message, ResourceLocation texture, OnPress onPress) {
        this(x, y, width, height, message, new ImageWidget(x, y, width, height, texture), onPress);
    }
    /* METHODS */
    @Override
    public void renderWidget(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // Clips everything below to this widget's rectangle; the pop at the end must stay paired
        // with this push.
        ScissorUtil.push(this);
        renderBackground(poseStack);
        if (preview != null) {
            preview.accept(poseStack, mouseX, mouseY, partialTick, x, y, width, height);
        }
        // The text is hidden only when onMouseHover returns true and the hovered flag set through
        // setHovered is also true.
        if (!onMouseHover(mouseX, mouseY) || !hovered) {
            var font = Minecraft.getInstance().font;
            var padding = 6.0F;
            var bottomMargin = 4.0F;
            List<Text> lines;
            // Re-wrap the message only when the width changed
            if (width == wrappedWidth) {
                lines = cachedLines;
            } else {
                // Lines wrap 6 pixels in from each side: a width of 100 wraps at 88.
                cachedLines = lines = font.split(message, (int) (width - padding * 2.0F));
                wrappedWidth = width;
            }
            // Bottom-aligns the text block: height 60, line height 9 and two lines put the first
            // line at y + 38.
            var lineY = y + height - font.lineHeight * lines.size() - bottomMargin;
            for (Text line : lines) {
                font.draw(poseStack, line, x + padding, lineY, -1);
                lineY += font.lineHeight;
            }
        }
        ScissorUtil.pop();
    }

    private void renderBackground(PoseStack poseStack) {
        // Splits the ARGB accent colour into its four channels.
        int red = (Palette.ACCENT >> 16) & 0xFF;
        int green = (Palette.ACCENT >> 8) & 0xFF;
        int blue = Palette.ACCENT & 0xFF;
        int alpha = (Palette.ACCENT >> 24) & 0xFF;
        if (!active) {
            // Inactive buttons use the channel average, so they come out grey.
            red = green = blue = (red + green + blue) / 3;
        } else if (isHovered) {
            // Compound assignment casts back to int, so each channel becomes its integer part
            // after scaling by 1.5.
            red *= 1.5;
            green *= 1.5;
            blue *= 1.5;
        }
        fill(poseStack, x, y, x + width, y + height, alpha << 24 | red << 16 | green << 8 | blue);
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    @Override
    public int getSlotIndex() {
        // Reports the widget's x position as the slot index.
        return x;
    }

    @Override
    public int getSlotCount() {
        // Reports the widget's y position as the slot count.
        return y;
    }
    /* NESTED CLASSES */
    @FunctionalInterface
    public interface RenderCallback {
        /* METHODS */
        void accept(PoseStack poseStack, int mouseX, int mouseY, float partialTick, int x, int y, int width, int height);
    }
}
