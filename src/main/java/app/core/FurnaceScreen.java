package app.core;

public class FurnaceScreen extends RecipeBookScreen<FurnaceMenu> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/furnace.png");

   /**
    * Only the texture and the toggle button differ from the shared recipe-book screen.
    */
   public FurnaceScreen(FurnaceMenu p_97998_, PlayerInventory p_97999_, Component p_98000_) {
      super(p_97998_, new SmeltableToggleButton(), p_97999_, p_98000_, TEXTURE);
   }

}
