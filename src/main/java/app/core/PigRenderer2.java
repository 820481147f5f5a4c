/*
 * Supplies the pig's model and renderer. createModel bakes the PIG layer into a QuadrupedModel,
 * and createRenderer wraps a given model in a new PigRenderer built from the entity render
 * dispatcher's context.
 */
package app.core;

public class PigRenderer2 extends QuadrupedPartProvider {
   public PigRenderer2() {
      super(EntityType.PIG, "pig", 0.7F);
   }

   @Override
   public Entity3 createModel() {
      return new app.core.QuadrupedModel<>(this.bakeLayer(ModelLayers.PIG));
   }

   /**
    * model must be a QuadrupedModel, because it is cast below.
    */
   @Override
   public Holder2 createRenderer(Entity3 model, float shadowSize) {
      EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
      app.core.PigRenderer renderer = new app.core.PigRenderer(level.getContext());
      // Replaces the renderer's model with the supplied one.
      renderer.model2 = (QuadrupedModel)model;
      renderer.shadowSize = shadowSize;
      return renderer;
   }
}
