/*
 * Binds the husk entity type to a model baked from the husk model layer, and builds its renderer
 * from that model and a shadow size.
 */
package app.core;

public class HuskRenderer extends PlayerModelPartProvider {
   public HuskRenderer() {
      super(EntityType.HUSK, "husk", 0.5F);
   }

   @Override
   public Entity3 createModel() {
      return new EntityFilter<>(this.bakeLayer(ModelLayers.HUSK));
   }

   @Override
   public Holder2 createRenderer(Entity3 modelType, float scaleFactor) {
      // modelType must be the EntityFilter from createModel, or the cast
      // below throws ClassCastException.
      var level = Minecraft.getInstance().getEntityRenderDispatcher();
      // The renderer takes its context from the client's entity render dispatcher.
      HuskRenderer2 huskModel = new HuskRenderer2(level.getContext());
      huskModel.model2 = (EntityFilter) modelType;
      // The scale factor passed in becomes the renderer's shadow size.
      huskModel.shadowSize = scaleFactor;
      return huskModel;
   }
}
