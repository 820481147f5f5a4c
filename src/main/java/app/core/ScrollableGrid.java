/*
 * Scrolling grid of square RenderHook entries laid out in a fixed number of columns, with GAP
 * pixels between cells. The same row walk sets the entry positions for drawing, for hover tracking
 * and for scrolling to an entry. Drawing is clipped to the widget through ScissorUtil. Pointer
 * movement keeps one focused entry that gets drag calls while hovered and a release when the
 * pointer leaves it. Dragging the scroll bar turns pointer movement into scroll distance, scaled
 * by content height.
 */
package app.core;

import java.util.List;

public final class ScrollableGrid extends AbstractSliderWidget {
    
    private static final int GAP = 2;
    
    private final int columns;
    /**
     * The list is kept as passed in, not copied, and its order sets left-to-right, top-to-bottom
     * placement.
     */
    private final List<RenderHook> entries;
    
    private RenderHook focusedEntry;
    
    public ScrollableGrid(int x, int y, int width, int height, Component message, int columns, List<RenderHook> entries) {
        super(x, y, width, height, message);
        this.columns = columns;
        this.entries = entries;
    }
    
    public void setDimensions(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // The current scrollAmount goes back through setScrollAmount so the setter applies again
        // at the new size.
        setScrollAmount(scrollAmount);
    }
    
    public void scrollToEntry(int index) {
        int entrySize = getEntrySize();
        int offset = getEntryOffset(index, entrySize);
        
        // Any entry whose top lies less than one entry size below the top edge is scrolled into
        // view. With y 50, entry size 22 and offset 60, the correction is 60 - 50 - 22 = -12, so
        // the grid scrolls up by 12.
        int upCorrection = offset - this.y - entrySize;
        if(upCorrection < 0) scroll(upCorrection);
        
        // Two entry sizes of room are needed above the bottom edge. With y 50, height 100, offset
        // 60 and size 22, the value is 150 - 60 - 44 = 46, so no downward scroll happens.
        int downCorrection = (this.y + this.height) - offset - entrySize - entrySize;
        if(downCorrection < 0) scroll(-downCorrection);
    }
    
    private int getEntrySize() {
        // Each column gap of 2 and a further 6 pixels are removed before the width is split. For
        // width 100 and 4 columns: (100 - 6 - 6) / 4 = 22.
        return (this.width - 2 * (this.columns - 1) - 6) / this.columns;
    }
    
    private int getEntryOffset(int index, int entrySize) {
        // The result is the screen y of the entry's row, already shifted by the scroll. Column
        // position is not returned, and indexes at or beyond the size throw.
        int offset = (int)(this.y - scrollAmount);
        int column = 0;
        for(int i = 0; i < entries.size(); i++) {
            if(i == index) return offset;
            // Otherwise, calculate next offset
            column++;
            if(column == columns) {
                column = 0;
                offset += entrySize + GAP;
            }
        }
        
        // Never should happen: The index given to this method should be always valid
        throw new IndexOutOfBoundsException();
    }
    
    @Override
    protected int getContentHeight() {
        if(entries.size() == 0) return 0;
        
        // Partial rows count as full rows. For 10 entries in 4 columns: 3 rows, 3 * 22 + 2 * 2 =
        // 70 pixels.
        int rows = (int)Math.ceil((double)entries.size() / columns);
        return rows * getEntrySize() + (rows - 1) * GAP;
    }
    
    @Override
    public void render(PoseStack matrices, int mouseX, int mouseY, float tickDelta) {
        // Render from top to bottom
        ScissorUtil.push(this);
        // Entries are drawn before the scroll bar so the bar stays on top, and both are drawn
        // inside the scissor push and pop.
        renderEntries(matrices, mouseX, mouseY, tickDelta);
        renderScrollBar();
        ScissorUtil.pop();
    }
    
    private void renderEntries(PoseStack matrices, int mouseX, int mouseY, float tickDelta) {
        int entrySize = getEntrySize();
        
        int entryX = this.x;
        int entryY = (int)(this.y - scrollAmount);
        
        int column = 0;
        for(RenderHook entry : entries) {
            // Skip rendering entries that are completely outside of scrolling area
            if(entryY + this.height >= this.y && entryY <= this.y + this.height) {
                // An entry is drawn unless its top is more than the view height above the top edge
                // or below the bottom edge; the scissor clips the rest.
                entry.renderPart(matrices, mouseX, mouseY, tickDelta, entryX, entryY, entrySize, entrySize);
            }
            
            // Otherwise, calculate next offsets
            column++;
            if(column == columns) {
                column = 0;
                entryX = this.x;
                entryY += entrySize + GAP;
            } else {
                // Advancing by entrySize + GAP matches the vertical step, so the cells are square
                // with equal spacing.
                entryX += entrySize + GAP;
            }
        }
    }
    
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // If over scroll bar, drag it
        setDragging(mouseX, button);
        
        // Check if mouse is even inside the grid part
        if(!onMouseHover(mouseX, mouseY)) return false;
        
        // If over button, press it
        for(RenderHook entry : entries) {
            // The first entry that accepts the point ends the search with true.
            if(entry.containsPoint(mouseX, mouseY, button)) {
                return true;
            }
        }
        
        // When no entry takes the click, the result depends only on whether setDragging started a
        // scroll-bar drag.
        return this.dragging;
    }
    
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if(button == 0 && this.dragging) {
            // Try to scroll (only while dragging mouse over the scroll bar)
            if (mouseY < this.y){
                // A pointer above or below the view jumps straight to the start or the maximum
                // scroll.
                setScrollAmount(0.0D);
            }else if (mouseY > this.y + this.height){
                setScrollAmount(this.getMaxScroll());
            } else {
                double maxScroll = Math.max(1, this.getMaxScroll());
                int viewHeight = this.height;
                // The thumb is the view height times the share of content that is visible, kept
                // between 32 and the full view height.
                int thumbHeight = MathHelper.clamp((int)((float)(viewHeight * viewHeight) / (float)getContentHeight()), 32, viewHeight);
                // At least one scroll unit per pixel. For height 100, content 400 and max scroll
                // 300, the thumb is 10000 / 400 = 25, raised to 32, so the rate is 300 / 68, about
                // 4.4.
                double scrollPerPixel = Math.max(1.0D, maxScroll / (double)(viewHeight - thumbHeight));
                setScrollAmount(this.scrollAmount + deltaY * scrollPerPixel);
                
                // Don't miss sliders and others that rely on hovering
                onMouseMoved(mouseX, mouseY);
            }
            
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void onMouseMoved(double mouseX, double mouseY) {
        if(!onMouseHover(mouseX, mouseY)) {
            // Leaving the grid releases the focused entry and clears it, so no entry keeps getting
            // drag calls.
            if(focusedEntry != null) {
                focusedEntry.onMouseRelease(mouseX, mouseY);
                focusedEntry = null;
            }
            return;
        }
        
        int entrySize = getEntrySize();
        int entryX = this.x;
        int entryY = (int)(this.y - scrollAmount);
    
        int column = 0;
        for(RenderHook entry : entries) {
            // Bounds include both edges; a pointer in a gap matches no entry and leaves
            // focusedEntry as it was.
            if(mouseX >= entryX && mouseX <= entryX + entrySize && mouseY >= entryY && mouseY <= entryY + entrySize) {
                if(focusedEntry != entry && focusedEntry != null) {
                    // The previous entry is released before focus moves, so at most one entry is
                    // focused at a time.
                    focusedEntry.onMouseRelease(mouseX, mouseY);
                }
                
                focusedEntry = entry;
                // onMouseDrag is called on every move over the entry, not only when focus first
                // arrives.
                focusedEntry.onMouseDrag(mouseX, mouseY);
                return;
            }
        
            // Otherwise, calculate next offsets
            column++;
            if(column == columns) {
                column = 0;
                entryX = this.x;
                entryY += entrySize + GAP;
            } else {
                entryX += entrySize + GAP;
            }
        }
    }
    
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        boolean result = super.mouseScrolled(mouseX, mouseY, amount);
        // Scrolling moves content under a pointer that has not moved, so hover is worked out
        // again.
        onMouseMoved(mouseX, mouseY);
        return result;
    }
    
    @Override
    protected int getScrollRate() {
        // One entry per scroll step
        return getEntrySize();
    }
    
}
