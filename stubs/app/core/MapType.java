// Stand-in for the base game's advancement tab kind (above, below, left or right of the window; host enum, not rebuilt): its tab size and how many tabs fit; draws nothing.
package app.core;

public enum MapType {
   ABOVE(28, 32, 8),
   BELOW(28, 32, 8),
   LEFT(32, 28, 5),
   RIGHT(32, 28, 5);

   private final int width;
   private final int height;
   private final int capacity;

   MapType(int width, int height, int capacity) {
      this.width = width;
      this.height = height;
      this.capacity = capacity;
   }

   public int getCapacity() {
      return this.capacity;
   }

   /** Draws the tab frame of the tab at the index; the stand-in draws nothing. */
   public void render(PoseStack poseStack, GuiComponent parent, int x, int y, boolean selected, int index) {
   }

   /** Draws the tab's icon; the stand-in draws nothing. */
   public void handleClick(int x, int y, int index, ItemRenderer itemRenderer, ItemStack icon) {
   }

   /** Whether the point lies on the tab at the index (tabs sit side by side from (x, y)). */
   public boolean isInside(int x, int y, int index, double mouseX, double mouseY) {
      boolean horizontal = this == ABOVE || this == BELOW;
      int left = x + (horizontal ? index * this.width : 0);
      int top = y + (horizontal ? 0 : index * this.height);
      return mouseX > left && mouseX < left + this.width && mouseY > top && mouseY < top + this.height;
   }
}
