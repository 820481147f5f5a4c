/*
 * Renders the drowned zombie as a humanoid with three models: body, inner armor and outer armor.
 * Each model is built by resolving a layer key through the processor context and wrapping the
 * result in an EntityFilter.
 */
package app.core;

public class DrownedZombieRenderer extends HumanoidRenderer<DrownedZombie, EntityFilter<DrownedZombie>> {
   /**
    * Delegates with the fixed drowned-zombie layer keys; the four-argument constructor takes any
    * other set of keys.
    */
   public DrownedZombieRenderer(ProcessorFactory.ProcessorContext context) {
      this(context, ModelLayers.DROWNED_ZOMBIE, ModelLayers.DROWNED_ZOMBIE_INNER_ARMOR,
            ModelLayers.DROWNED_ZOMBIE_OUTER_ARMOR);
   }

   public DrownedZombieRenderer(ProcessorFactory.ProcessorContext context, VariantKey modelLayer,
         VariantKey innerArmorLayer, VariantKey outerArmorLayer) {
      super(context,
            new EntityFilter<>(
                  context.resolve(modelLayer)),
            new EntityFilter<>(
                  context.resolve(innerArmorLayer)),
            new EntityFilter<>(
                  context.resolve(outerArmorLayer)));
   }
}
