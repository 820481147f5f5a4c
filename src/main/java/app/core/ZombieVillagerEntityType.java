/*
 * Supplies the zombie villager model and renderer: createModel bakes the ZOMBIE_VILLAGER layer,
 * and createRenderer wraps a given model in a new renderer with the given shadow size.
 */
package app.core;

public class ZombieVillagerEntityType extends PlayerModelPartProvider {

   public ZombieVillagerEntityType() {
      super(EntityType.ZOMBIE_VILLAGER, "zombie_villager", 0.5F);
   }

   @Override
   public Entity3 createModel() {
      return new PlayerModel3<>(bakeLayer(ModelLayers.ZOMBIE_VILLAGER));
   }

   @Override
   public Holder2 createRenderer(Entity3 modelpart, float f) {
      EntityRenderDispatcher world = Minecraft.getInstance().getEntityRenderDispatcher();
      ZombieVillagerRenderer entityrenderer = new ZombieVillagerRenderer(world.getContext());

      // The cast requires modelpart to be a PlayerModel3, such as one from createModel; any other
      // Entity3 throws ClassCastException.
      entityrenderer.model2 = (PlayerModel3) modelpart;
      entityrenderer.shadowSize = f;
      return entityrenderer;
   }
}
