// Stand-in for the base game's scrolling list widget (host class, not rebuilt): keeps its bounds, entries, selection and scroll amount; rows are laid out top to bottom; draws nothing itself.
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry> implements Widget {
   protected final Minecraft minecraft;
   protected final int itemHeight;
   private final List<E> entries = new ArrayList<>();
   public int width;
   public int height;
   public int x0;
   public int y0;
   public int x1;
   public int y1;
   private double scrollAmount;
   private E selected;

   protected AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
      this.minecraft = minecraft;
      this.width = width;
      this.height = height;
      this.y0 = y0;
      this.y1 = y1;
      this.itemHeight = itemHeight;
      this.x0 = 0;
      this.x1 = width;
   }

   public List<E> children() {
      return this.entries;
   }

   protected void clearEntries() {
      this.entries.clear();
   }

   protected int addEntry(E entry) {
      this.entries.add(entry);
      return this.entries.size() - 1;
   }

   public void setSelected(E entry) {
      this.selected = entry;
   }

   public E getSelected() {
      return this.selected;
   }

   public int getRowWidth() {
      return 220;
   }

   public int getRowLeft() {
      return this.x0 + this.width / 2 - this.getRowWidth() / 2 + 2;
   }

   public int getRowTop(int index) {
      return this.y0 + 4 - (int) this.getScrollAmount() + index * this.itemHeight;
   }

   protected int getScrollbarPosition() {
      return this.width / 2 + 124;
   }

   protected int getMaxPosition() {
      return this.entries.size() * this.itemHeight + 4;
   }

   public int getMaxScroll() {
      return Math.max(0, this.getMaxPosition() - (this.y1 - this.y0 - 4));
   }

   public double getScrollAmount() {
      return this.scrollAmount;
   }

   public void setScrollAmount(double amount) {
      this.scrollAmount = Math.max(0.0D, Math.min(amount, this.getMaxScroll()));
   }

   public int getX() {
      return this.x0;
   }

   public int getY() {
      return this.y0;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBackground(poseStack);
      this.renderList(poseStack, this.getRowLeft(), this.y0 + 4 - (int) this.getScrollAmount(), mouseX, mouseY, partialTick);
   }

   protected void renderBackground(PoseStack poseStack) {
   }

   protected void renderList(PoseStack poseStack, int x, int y, int mouseX, int mouseY, float partialTick) {
      int rowWidth = this.getRowWidth();
      for (int i = 0; i < this.entries.size(); i++) {
         int top = this.getRowTop(i);
         E entry = this.entries.get(i);
         boolean hovered = mouseX >= x && mouseX < x + rowWidth && mouseY >= top && mouseY < top + this.itemHeight;
         entry.renderEntry(poseStack, i, top, x, rowWidth, this.itemHeight - 4, mouseX, mouseY, hovered, partialTick);
      }
   }

   /** The entry whose row holds the point, or null. */
   public E getEntryAtPosition(double mouseX, double mouseY) {
      int left = this.getRowLeft();
      if (mouseX < left || mouseX >= left + this.getRowWidth() || mouseY < this.y0 || mouseY >= this.y1) {
         return null;
      }
      for (int i = 0; i < this.entries.size(); i++) {
         int top = this.getRowTop(i);
         if (mouseY >= top && mouseY < top + this.itemHeight) {
            return this.entries.get(i);
         }
      }
      return null;
   }

   protected void onEntryClicked(E entry) {
      this.setSelected(entry);
   }

   @Override
   public boolean onMouseClicked(double mouseX, double mouseY, int button) {
      E entry = this.getEntryAtPosition(mouseX, mouseY);
      if (entry == null) {
         return false;
      }
      if (!entry.onMouseClicked(mouseX, mouseY, button)) {
         this.onEntryClicked(entry);
      }
      return true;
   }

   @Override
   public boolean onMouseScrolled(double mouseX, double mouseY, double delta) {
      this.setScrollAmount(this.getScrollAmount() - delta * this.itemHeight / 2.0D);
      return true;
   }

   public abstract static class Entry implements Widget {
      public abstract void renderEntry(PoseStack poseStack, int index, int y, int x, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick);

      public Component getNarration() {
         return LiteralText2.EMPTY;
      }
   }

   /** A row that shows one saved server. */
   public static class ServerEntry extends Entry {
      private final app.core.ServerEntry serverData;

      public ServerEntry(app.core.ServerEntry serverData) {
         this.serverData = serverData;
      }

      public app.core.ServerEntry getServerData() {
         return this.serverData;
      }

      @Override
      public void renderEntry(PoseStack poseStack, int index, int y, int x, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
      }

      @Override
      public Component getNarration() {
         return new LiteralText2(this.serverData.name == null ? "" : this.serverData.name);
      }
   }
}
