// Stand-in for the base game's scrolling selection list widget (host class, not rebuilt): keeps its entries, selection and scroll position; draws nothing.
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.annotation.Nullable;

/**
 * Keeps the list's rows, selection, hovered row and scroll offset, and moves the selection through
 * selectable rows; the scroll offset is only kept from going below zero here, while the game's
 * list also caps it at the end of the content, and the list draws and narrates nothing.
 */
public abstract class ScrollList<E extends ScrollList.ScrollListEntry<?>> extends ContentsHolderEntity implements ScreenDrawer, NarratableEntry {
   protected final Minecraft minecraft;
   protected final int itemHeight;
   private final List<E> children = new ArrayList<>();
   public int width;
   public int height;
   public int y0;
   public int y1;
   public int x0;
   public int x1;
   protected boolean renderBackground = true;
   /** Whether the selected row is highlighted. */
   protected boolean renderSelection = true;
   /** Whether a header of headerHeight pixels sits above the first row. */
   protected boolean renderHeader;
   protected int headerHeight;
   private double scrollAmount;
   @Nullable
   private E selected;
   @Nullable
   private E hovered;

   public ScrollList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
      this.minecraft = minecraft;
      this.width = width;
      this.height = height;
      this.y0 = top;
      this.y1 = bottom;
      this.itemHeight = itemHeight;
      this.x0 = 0;
      this.x1 = width;
   }

   @Override
   public List<E> children() {
      return this.children;
   }

   protected int addEntry(E entry) {
      this.children.add(entry);
      entry.list = this;
      return this.children.size() - 1;
   }

   protected void clearEntries() {
      this.children.clear();
   }

   protected void replaceEntries(Collection<E> entries) {
      this.children.clear();
      for (E entry : entries) {
         this.addEntry(entry);
      }
   }

   protected E getEntry(int index) {
      return this.children.get(index);
   }

   protected int getSize() {
      return this.children.size();
   }

   @Nullable
   public E getSelected() {
      return this.selected;
   }

   public void setSelected(@Nullable E entry) {
      this.selected = entry;
   }

   @Nullable
   protected E getHovered() {
      return this.hovered;
   }

   protected void setHovered(@Nullable E entry) {
      this.hovered = entry;
   }

   protected boolean isSelectable(int index) {
      return true;
   }

   /** Moves the selection one selectable entry up or down. */
   protected void move(ScrollList.MoveDirection direction) {
      int step = direction == ScrollList.MoveDirection.UP ? -1 : 1;
      int index = this.selected == null ? -1 : this.children.indexOf(this.selected);
      for (int i = index + step; i >= 0 && i < this.children.size(); i += step) {
         if (this.isSelectable(i)) {
            this.setSelected(this.children.get(i));
            this.scrollToSelected();
            return;
         }
      }
   }

   protected void scrollToSelected() {
      if (this.selected != null) {
         this.centerScrollOn(this.selected);
      }
   }

   protected void centerScrollOn(E entry) {
      this.setScrollAmount((double)(this.children.indexOf(entry) * this.itemHeight + this.itemHeight / 2 - (this.y1 - this.y0) / 2));
   }

   public double getScrollAmount() {
      return this.scrollAmount;
   }

   public void setScrollAmount(double amount) {
      this.scrollAmount = Math.max(0.0D, amount);
   }

   public int getRowWidth() {
      return 220;
   }

   public int getRowLeft() {
      return this.x0 + this.width / 2 - this.getRowWidth() / 2 + 2;
   }

   /** The top of a row on screen (rows are laid out top to bottom under the header). */
   public int getRowTop(int index) {
      return this.y0 + 4 - (int)this.scrollAmount + index * this.itemHeight + this.headerHeight;
   }

   /** Draws the list's backdrop; draws nothing. */
   protected void renderBackground(PoseStack poseStack) {
   }

   /** Whether the list is the focused child of its screen. */
   protected boolean isFocused() {
      // Fixed at false in this stub, while the game's list reports whether it is its screen's
      // focused child.
      return false;
   }

   public void setRenderSelection(boolean renderSelection) {
      this.renderSelection = renderSelection;
   }

   public void setRenderBackground(boolean renderBackground) {
      this.renderBackground = renderBackground;
   }

   protected void setRenderHeader(boolean renderHeader, int headerHeight) {
      this.renderHeader = renderHeader;
      this.headerHeight = renderHeader ? headerHeight : 0;
   }

   /** Draws the header at (x, y); the stand-in's list has none. */
   protected void renderTitle(PoseStack poseStack, int x, int y, SharedBuffer buffer) {
   }

   protected int getScrollbarPosition() {
      return this.width / 2 + 124;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
   }

   protected boolean isNarrationEnabled() {
      return true;
   }

   /** Narrates where an entry sits in the list ("entry 2 of 5"). */
   protected void narrateListElementPosition(MessageSink2 output, E entry) {
   }

   protected void narrateEntry(MessageSink2 output, E entry) {
      this.narrateListElementPosition(output, entry);
   }

   @Override
   public NarratableEntry.FocusState getFocusState() {
      return this.hovered != null ? NarratableEntry.FocusState.HOVERED : NarratableEntry.FocusState.NONE;
   }

   @Override
   public void updateNarration(MessageSink2 output) {
   }

   @Override
   public boolean onMouseHover(double mouseX, double mouseY) {
      return mouseY >= (double)this.y0 && mouseY <= (double)this.y1 && mouseX >= (double)this.x0 && mouseX <= (double)this.x1;
   }

   public enum MoveDirection {
      UP,
      DOWN
   }

   /** One row of the list. */
   public abstract static class ScrollListEntry<E extends ScrollList.ScrollListEntry<?>> implements Widget {
      @Nullable
      ScrollList<?> list;

      public abstract void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick);

      @Override
      public boolean onMouseHover(double mouseX, double mouseY) {
         return this.list != null && this.list.onMouseHover(mouseX, mouseY);
      }
   }
}
