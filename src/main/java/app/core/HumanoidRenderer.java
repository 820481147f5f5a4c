/*
 * Abstract renderer for DrownedZombie-based entities that adds an armour layer built from the two
 * armour models, always returns one fixed texture, and passes 0.5F to the parent constructor.
 */
package app.core;

public abstract class HumanoidRenderer<T extends DrownedZombie, M extends EntityFilter<T>> extends SteveRenderer<T, M> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/zombie.png");

   protected HumanoidRenderer(ProcessorFactory.ProcessorContext context, M model, M innerArmorModel, M outerArmorModel) {
      super(context, model, 0.5F);
      this.addLayer(new HumanoidArmorLayer<>(this, innerArmorModel, outerArmorModel));
   }

   @Override
   public ResourceLocation getTextureLocation(DrownedZombie entity) {
      return TEXTURE;
   }

   @Override
   protected boolean isAnimated(T entity) {
      // Animates when the parent does, and also while the entity reports isDrownedConversion.
      return super.isAnimated(entity) || entity.isDrownedConversion();
   }
}
