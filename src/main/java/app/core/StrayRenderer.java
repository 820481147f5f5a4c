/*
 * Provides the stray's bow-holding humanoid model, baked from the STRAY layer, and builds a
 * StrayRenderer2 that is given that model and shadow size.
 */
package app.core;

public class StrayRenderer extends PlayerModelPartProvider {
   public StrayRenderer() {
      super(EntityType.STRAY, "stray", 0.7F);
   }

   @Override
   public Entity3 createModel() {
      return new HumanoidBowModel<>(this.bakeLayer(ModelLayers.STRAY));
   }

   @Override
   public BlockEntityRenderer createRenderer(Entity3 model, float shadowSize) {
      EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
      StrayRenderer2 renderer = new StrayRenderer2(level.getContext());
      // The cast requires the model made by createModel; any other type throws ClassCastException.
      renderer.model2 = (HumanoidBowModel)model;
      renderer.shadowSize = shadowSize;
      return renderer;
   }
}
