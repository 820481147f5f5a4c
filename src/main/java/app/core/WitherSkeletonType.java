/*
 * Supplies the wither skeleton's model and renderer for this provider. createRenderer puts a model
 * and a shadow size into a new renderer built from the client's render dispatcher.
 */
package app.core;

public class WitherSkeletonType extends PlayerModelPartProvider {
   public WitherSkeletonType() {
      super(EntityType.WITHER_SKELETON, "wither_skeleton", 0.7F);
   }

   @Override
   public Entity3 createModel() {
      return new HumanoidBowModel<>(bakeLayer(ModelLayers.WITHER_SKELETON));
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float f) {
      EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
      WitherSkeletonRenderer witherSkeletonEntityRenderer = new WitherSkeletonRenderer(world.getContext());
      // The cast expects a model from createModel; any other model type throws ClassCastException.
      witherSkeletonEntityRenderer.model2 = (HumanoidBowModel)model;
      witherSkeletonEntityRenderer.shadowSize = f;
      return witherSkeletonEntityRenderer;
   }
}
