/*
 * Scrollable container that draws its child buttons inside a clipped area. Each child stores its
 * position relative to the group, and runWithOffset shifts it to screen coordinates by the group
 * origin and the scroll amount just for the length of one render or mouse call, then puts the old
 * values back. Content height is the lowest child bottom, and mouseDragged uses it to size the
 * scrollbar thumb.
 */
package app.core;

import java.util.List;

public final class WidgetGroup extends AbstractSliderWidget {
	private final List<Button2> children;

	public WidgetGroup(int x, int y, int width, int height, Component message, List<Button2> children) {
		super(x, y, width, height, message);
		this.children = children;
	}

	@Override
	public void render(PoseStack stack, int mouseX, int mouseY, float partialTick) {
		// The scissor region clips any child drawn outside the group bounds, and push must stay
		// paired with the pop below.
		ScissorUtil.push(this);
		for (Button2 b:children) {
			runWithOffset(b, ()->{b.render(stack, mouseX, mouseY, partialTick);});
		}

		renderScrollBar();
		ScissorUtil.pop();
	}
	@Override
	protected int getContentHeight() {
		int maxBottom=0;
		for(Button2 c:children) {
			// With no children the content height is 0.
			maxBottom=Math.max(maxBottom, c.y+c.height);
		}
		return maxBottom;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int btn) {
		// Drag state is set before the hover check, so it is recorded even for a click outside the
		// group.
		setDragging(mouseX, btn);
		if(!onMouseHover(mouseX, mouseY)) {
			return false;
		}
		children.forEach(w->{
			runWithOffset(w, ()->{
				if(w.onMouseHover(mouseX, mouseY)) {
					w.mouseClicked(mouseX, mouseY, btn);
				}
			});
		});
		// Returns the drag flag, not whether a child handled the click.
		return dragging;
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (button != 0 || !dragging) {
			return false;
		} else {
			if (mouseY < y) {
				setScrollAmount(0.0D);
			} else if (mouseY > y + height) {
				setScrollAmount((double) getMaxScroll());
			} else {
				double maxScroll = (double) Math.max(1, getMaxScroll());
				int viewHeight = this.height;
				// Example: a view of 100 with content of 400 gives a thumb of 25, clamped to 32;
				// if getMaxScroll returns 300, each pixel dragged scrolls max(1, 300/68) ≈ 4.41.
				int thumbHeight = (int) ((float) (viewHeight * viewHeight) / (float) getContentHeight());
				thumbHeight = MathHelper.clamp(thumbHeight, 32, viewHeight);
				double scrollPerPixel = Math.max(1.0D, maxScroll / (double) (viewHeight - thumbHeight));
				setScrollAmount(scrollAmount + dragY * scrollPerPixel);
				onMouseMoved(mouseX, mouseY);
			}

			return true;
		}
	}
	@Override
	public void onMouseMoved(double mouseX, double mouseY) {
		if(!onMouseHover(mouseX, mouseY)) {
			return;
		}
		for(Button2 b:children) {
			runWithOffset(b, ()->{
				if(b.onMouseHover(mouseX, mouseY)) {
					b.onMouseMoved(mouseX, mouseY);
				}
			});
		}
	}

	// Temporarily moves the child into this group's scrolled coordinate space
	private void runWithOffset(Button2 b,Runnable r) {
		final int oldX=b.x;
		final int oldY=b.y;
		b.x+=x;
		// Subtracting the scroll amount moves children up as the group scrolls down.
		b.y=(int) (b.y+(y-this.scrollAmount));
		r.run();
		// The original coordinates come back after the action, so a child's stored position stays
		// relative to the group.
		b.x=oldX;
		b.y=oldY;
	}
}
