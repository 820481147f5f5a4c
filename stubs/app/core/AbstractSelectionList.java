// Stand-in for the base game's server selection list base (host class, not rebuilt): a ScrollList whose rows are drawn top to bottom, clicked and scrolled within their length; its rows are server entries.
package app.core;

/**
 * render here draws only the background and the rows, with no scrollbar, header or edge shading,
 * unlike the game's list, which also draws those.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry> extends ScrollList<E> {

   protected AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
      super(minecraft, width, height, y0, y1, itemHeight);
   }

   protected int getMaxPosition() {
      return this.children().size() * this.itemHeight + 4;
   }

   public int getMaxScroll() {
      return Math.max(0, this.getMaxPosition() - (this.y1 - this.y0 - 4));
   }

   @Override
   public void setScrollAmount(double amount) {
      super.setScrollAmount(Math.min(amount, this.getMaxScroll()));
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

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBackground(poseStack);
      this.renderList(poseStack, this.getRowLeft(), this.y0 + 4 - (int) this.getScrollAmount(), mouseX, mouseY, partialTick);
   }

   protected void renderList(PoseStack poseStack, int x, int y, int mouseX, int mouseY, float partialTick) {
      int rowWidth = this.getRowWidth();
      // Every row is drawn, including rows scrolled above y0 or below y1, unlike the game's list,
      // which draws only the rows inside that band.
      for (int i = 0; i < this.children().size(); i++) {
         int top = this.getRowTop(i);
         E entry = this.children().get(i);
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
      for (int i = 0; i < this.children().size(); i++) {
         int top = this.getRowTop(i);
         if (mouseY >= top && mouseY < top + this.itemHeight) {
            return this.children().get(i);
         }
      }
      return null;
   }

   protected void onEntryClicked(E entry) {
      this.setSelected(entry);
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      E entry = this.getEntryAtPosition(mouseX, mouseY);
      if (entry == null) {
         return false;
      }
      if (!entry.mouseClicked(mouseX, mouseY, button)) {
         this.onEntryClicked(entry);
      }
      return true;
   }

   @Override
   public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
      this.setScrollAmount(this.getScrollAmount() - delta * this.itemHeight / 2.0D);
      return true;
   }

   /** One row; its ScrollList render is its renderEntry. */
   public abstract static class Entry extends ScrollList.ScrollListEntry<Entry> {
      public abstract void renderEntry(PoseStack poseStack, int index, int y, int x, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick);

      @Override
      public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
         this.renderEntry(poseStack, index, top, left, width, height, mouseX, mouseY, hovered, partialTick);
      }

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

      /**
       * Draws nothing here, unlike the game's server row, which shows the server's name, status
       * line, ping and icon.
       */
      @Override
      public void renderEntry(PoseStack poseStack, int index, int y, int x, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
      }

      @Override
      public Component getNarration() {
         return new LiteralText2(this.serverData.name == null ? "" : this.serverData.name);
      }
   }
}
