// Stand-in for the base game's container screen (host class, not rebuilt): keeps its menu and its box on screen, draws nothing.
package app.core;

public abstract class ContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
   public static final ResourceLocation INVENTORY_LOCATION = new ResourceLocation("textures/gui/container/inventory.png");
   protected final T menu;
   protected final PlayerInventory inventory;
   protected final Component playerInventoryTitle;
   protected int imageWidth = 176;
   protected int imageHeight = 166;
   protected int titleLabelX;
   protected int titleLabelY;
   protected int inventoryLabelX;
   protected int inventoryLabelY;
   protected boolean inventoryLabelEnabled = true;
   protected int leftPos;
   protected int topPos;

   public ContainerScreen(T menu, PlayerInventory inventory, Component title) {
      super(title);
      this.menu = menu;
      this.inventory = inventory;
      this.playerInventoryTitle = new TranslatableText("container.inventory");
      this.titleLabelX = 8;
      this.titleLabelY = 6;
      this.inventoryLabelX = 8;
      this.inventoryLabelY = this.imageHeight - 94;
   }

   @Override
   protected void init() {
      this.leftPos = (this.width - this.imageWidth) / 2;
      this.topPos = (this.height - this.imageHeight) / 2;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBg(poseStack, partialTick, mouseX, mouseY);
      super.render(poseStack, mouseX, mouseY, partialTick);
      this.renderLabels(poseStack, mouseX, mouseY);
   }

   @Override
   public void tick() {
      super.tick();
      this.onTickHook();
   }

   /** Called on every tick while the screen is open. */
   public void onTickHook() {
   }

   protected abstract void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY);

   protected void renderLabels(PoseStack poseStack, int mouseX, int mouseY) {
   }

   protected void renderTooltip(PoseStack poseStack, int mouseX, int mouseY) {
   }

   /** Whether the mouse is over the box (x, y, width, height) given relative to the panel. */
   protected boolean isHoveringOver(int x, int y, int width, int height, double mouseX, double mouseY) {
      double localX = mouseX - this.leftPos;
      double localY = mouseY - this.topPos;
      return localX >= (double)(x - 1) && localX < (double)(x + width + 1) && localY >= (double)(y - 1) && localY < (double)(y + height + 1);
   }

   public T getMenu() {
      return this.menu;
   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   /** Whether a click at the point fell outside the panel drawn at (left, top): the screens override it under this name. */
   protected boolean isHovering(double mouseX, double mouseY, int left, int top, int button) {
      return mouseX < left || mouseY < top || mouseX >= left + this.imageWidth || mouseY >= top + this.imageHeight;
   }

   /** A click on a slot (null slot: outside the slots); the host sends it to the server, the stand-in does nothing. */
   protected void slotClicked(@javax.annotation.Nullable ItemSlotHandler slot, int slotId, int button, ClickType type) {
   }
}
