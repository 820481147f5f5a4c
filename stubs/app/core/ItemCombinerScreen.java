// Stand-in for the base game's two-input combining container screen (anvil, smithing table) (host class, not rebuilt): draws nothing.
package app.core;

public abstract class ItemCombinerScreen<T extends AbstractContainerMenu> extends ContainerScreen<T> {
   private final ResourceLocation menuResource;

   public ItemCombinerScreen(T menu, PlayerInventory inventory, Component title, ResourceLocation menuResource) {
      super(menu, inventory, title);
      this.menuResource = menuResource;
   }

   public ResourceLocation getMenuResource() {
      return this.menuResource;
   }

   @Override
   protected void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
   }

   public void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack) {
   }

   public void dataChanged(AbstractContainerMenu menu, int dataSlot, int value) {
   }
}
