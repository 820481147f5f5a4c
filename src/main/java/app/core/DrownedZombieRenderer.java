package app.core;

public class DrownedZombieRenderer extends HumanoidRenderer<DrownedZombie, EntityFilter<DrownedZombie>> {
   /**
    * Uses the drowned zombie body layer and its inner and outer armor layers.
    */
   public DrownedZombieRenderer(EntityRendererProvider.RenderContext context) {
      this(context, ModelLayers.DROWNED_ZOMBIE, ModelLayers.DROWNED_ZOMBIE_INNER_ARMOR,
            ModelLayers.DROWNED_ZOMBIE_OUTER_ARMOR);
   }

   /**
    * Each layer is baked separately and wrapped in its own EntityFilter, so body and armor do not
    * share a model instance.
    */
   public DrownedZombieRenderer(EntityRendererProvider.RenderContext context, VariantKey modelLayer,
         VariantKey innerArmorLayer, VariantKey outerArmorLayer) {
      super(context,
            new EntityFilter<>(
                  context.bakeLayer(modelLayer)),
            new EntityFilter<>(
                  context.bakeLayer(innerArmorLayer)),
            new EntityFilter<>(
                  context.bakeLayer(outerArmorLayer)));
   }
}
