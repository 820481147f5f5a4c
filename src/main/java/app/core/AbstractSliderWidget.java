/*
 * A scrollable widget with a vertical bar drawn inside its right edge. scrollAmount stays clamped
 * to the range 0 to getMaxScroll, which is the content height from the subclass minus the widget
 * height. Mouse wheel and arrow-key input both go through setScrollAmount. renderScrollBar reads
 * scrollAmount to place the thumb.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public abstract class AbstractSliderWidget extends Button2 implements IntSlotLayout {
    /**
     * Width in pixels of the bar, and also the width of the column that isOverHandle tests.
     */
    protected static final int HANDLE_WIDTH = 6;
    protected double scrollAmount;
    protected boolean dragging;

    public AbstractSliderWidget(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    protected abstract int getContentHeight();

    /**
     * Pixels moved per arrow key; a wheel step moves half this.
     */
    protected int getScrollRate() {
        return 32;
    }

    /**
     * Draws nothing when the content fits. The thumb height is height squared over the content
     * height, clamped to 32 to height. Example: height 100 and content 400 give 25, clamped to 32.
     * maxScroll is then 300, so a scrollAmount of 150 puts the top at 150 * 68 / 300 = 34 below y.
     * scrollAmount is truncated to int before the multiply.
     */
    public void renderScrollBar() {
        int barX;
        int thumbHeight;
        int scrollRemainder = getMaxScroll();
        barX = getHandleX();
        int barEndX = barX + HANDLE_WIDTH;
        if (scrollRemainder > 0) {
            thumbHeight = MathHelper.clamp((int)((float)(this.height * this.height) / this.getContentHeight()), 32, this.height);
            int barTopY = (int)this.scrollAmount * (this.height - thumbHeight) / scrollRemainder + this.y;
            // Keeps the thumb from starting above the widget.
            if (barTopY < this.y) {
                barTopY = this.y;
            }
            SharedBuffer tessellator = SharedBuffer.getInstance();
            BufferBuilder bufferBuilder = tessellator.getBuffer();
            RenderSystem.disableDepthTest();
            RenderSystem.enableBlend();
            RenderSystem.disableTexture();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::getPositionColorShader);
            // Three quads follow: the full-height track, a dark grey thumb, then a lighter thumb
            // one pixel short on the right and bottom, which leaves a dark edge there.
            bufferBuilder.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR);
            bufferBuilder.vertex(barX, this.y + this.height, 0.0D).color(Palette.SCROLL_TRACK).endVertex();
            bufferBuilder.vertex(barEndX, this.y + this.height, 0.0D).color(Palette.SCROLL_TRACK).endVertex();
            bufferBuilder.vertex(barEndX, this.y, 0.0D).color(Palette.SCROLL_TRACK).endVertex();
            bufferBuilder.vertex(barX, this.y, 0.0D).color(Palette.SCROLL_TRACK).endVertex();
            bufferBuilder.vertex(barX, barTopY + thumbHeight, 0.0D).color(128, 128, 128, 255).endVertex();
            bufferBuilder.vertex(barEndX, barTopY + thumbHeight, 0.0D).color(128, 128, 128, 255).endVertex();
            bufferBuilder.vertex(barEndX, barTopY, 0.0D).color(128, 128, 128, 255).endVertex();
            bufferBuilder.vertex(barX, barTopY, 0.0D).color(128, 128, 128, 255).endVertex();
            bufferBuilder.vertex(barX, barTopY + thumbHeight - 1, 0.0D).color(192, 192, 192, 255).endVertex();
            bufferBuilder.vertex(barEndX - 1, barTopY + thumbHeight - 1, 0.0D).color(192, 192, 192, 255).endVertex();
            bufferBuilder.vertex(barEndX - 1, barTopY, 0.0D).color(192, 192, 192, 255).endVertex();
            bufferBuilder.vertex(barX, barTopY, 0.0D).color(192, 192, 192, 255).endVertex();
            tessellator.free();
            // Reverses the state toggles made before drawing, so later rendering sees the usual
            // state.
            RenderSystem.enableTexture();
            RenderSystem.disableBlend();
            RenderSystem.enableDepthTest();
        }
    }

    /**
     * Zero when the content fits; content 400 in a 100-high widget gives 300.
     */
    protected int getMaxScroll() {
        return Math.max(0, this.getContentHeight() - this.height);
    }

    protected int getHandleX() {
        return this.x + this.width - HANDLE_WIDTH;
    }

    protected void setScrollAmount(double scroll) {
        // Because the maximum is 0 when the content fits, the scroll then stays at 0.
        this.scrollAmount = MathHelper.clamp(scroll, 0.0D, this.getMaxScroll());
    }

    protected void scroll(int amount) {
        this.setScrollAmount(this.scrollAmount + amount);
    }

    protected void setDragging(double mouseX, int dragOffset) {
        // Any non-zero dragOffset clears dragging, even over the handle.
        this.dragging = dragOffset == 0 && this.isOverHandle(mouseX);
    }

    private boolean isOverHandle(double mouseX) {
        // Half-open range: the pixel at getHandleX + HANDLE_WIDTH is outside.
        return mouseX >= this.getHandleX() && mouseX < this.getHandleX() + HANDLE_WIDTH;
    }

    @Override
    public int getSlotIndex() {
        return this.x;
    }

    @Override
    public int getSlotCount() {
        return this.y;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double dragOffset) {
        // A positive wheel delta lowers scrollAmount; a delta of 1 at the default rate moves 16
        // pixels.
        this.setScrollAmount(this.scrollAmount - dragOffset * this.getScrollRate() / 2.0D);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 264 and 265 are the GLFW codes for the down and up arrow keys; other keys return false
        // so the caller can handle them.
        if (keyCode == 264) {
            this.scroll(this.getScrollRate());
            return true;
        } else if (keyCode == 265) {
            this.scroll(-this.getScrollRate());
            return true;
        } else {
            return false;
        }
    }
}
