/*
 * Supplies the mooshroom entity's model and renderer. createModel bakes the MOOSHROOM layer into a
 * GoatModel. createRenderer casts the given model to GoatModel and places it, with the shadow
 * size, into a new MooshroomModelRenderer.
 */
package app.core;

public class MooshroomRenderer extends QuadrupedPartProvider {
   public MooshroomRenderer() {
      super(EntityType.MOOSHROOM, "mooshroom", 0.7F);
   }

   @Override
   public Entity3 createModel() {
      return new GoatModel<>(this.bakeLayer(ModelLayers.MOOSHROOM));
   }

   @Override
   public Holder2 createRenderer(Entity3 ModelWithPose, float shadowOffset) {
      EntityRenderDispatcher renderContext = Minecraft.getInstance().getEntityRenderDispatcher();
      MooshroomModelRenderer renderer = new MooshroomModelRenderer(renderContext.getContext());
      renderer.model2 = (GoatModel)ModelWithPose;
      renderer.shadowSize = shadowOffset;
      return renderer;
   }
}
