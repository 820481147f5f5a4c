/*
 * Supplies a zombie model baked from the ZOMBIE layer, and a HumanoidMobRenderer that uses that
 * model with a given shadow size. The protected constructor lets subclasses use another entity
 * type, id and radius.
 */
package app.core;

public class ZombieRenderer extends PlayerModelPartProvider {
   public ZombieRenderer() {
      super(EntityType.ZOMBIE, "zombie", 0.5F);
   }

   protected ZombieRenderer(EntityType entityType, String id, float radius) {
      super(entityType, id, radius);
   }

   @Override
   public Entity3 createModel() {
      return new EntityFilter<>(this.bakeLayer(ModelLayers.ZOMBIE));
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float scale) {
      EntityRenderDispatcher clientLevel = Minecraft.getInstance().getEntityRenderDispatcher();
      // Every call builds a new renderer from the dispatcher's context.
      HumanoidMobRenderer zombieModelRenderer = new HumanoidMobRenderer(clientLevel.getContext());
      // The cast assumes the model came from createModel, which always builds an EntityFilter.
      zombieModelRenderer.model2 = (EntityFilter)model;
      zombieModelRenderer.shadowSize = scale;
      return zombieModelRenderer;
   }
}
