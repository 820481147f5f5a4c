// Stand-in for the base game's furnace screen base (furnace, smoker, blast furnace) (host class, not rebuilt): keeps its recipe book and background; draws nothing.
package app.core;

public abstract class RecipeBookScreen<T extends AbstractFurnaceMenu> extends ContainerScreen<T> implements TickHandler {
   public final RecipeBookTab recipeBookComponent;
   private final ResourceLocation texture;

   public RecipeBookScreen(T menu, RecipeBookTab recipeBookComponent, PlayerInventory inventory, Component title, ResourceLocation texture) {
      super(menu, inventory, title);
      this.recipeBookComponent = recipeBookComponent;
      this.texture = texture;
   }

   public ResourceLocation getTexture() {
      return this.texture;
   }

   @Override
   public void onTickHook() {
      super.onTickHook();
      this.recipeBookComponent.tick();
   }

   @Override
   protected void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
   }

   @Override
   public void onWindowResize() {
      this.recipeBookComponent.onWindowResize();
   }

   @Override
   public RecipeBookComponent getRecipeBookComponent() {
      return this.recipeBookComponent;
   }

   @Override
   public void removed() {
      this.recipeBookComponent.hideRecipeBook();
      super.removed();
   }
}
