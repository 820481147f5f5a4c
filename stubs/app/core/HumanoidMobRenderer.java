// Stand-in for the base game's zombie renderer (host class, not rebuilt): the zombie-shaped humanoid renderer over EntityFilter models built from a body layer and two armour layers; husks build on it.
package app.core;

public class HumanoidMobRenderer extends HumanoidRenderer<DrownedZombie, EntityFilter<DrownedZombie>> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/zombie.png");

   public HumanoidMobRenderer(ProcessorFactory.ProcessorContext context) {
      this(context, ModelLayers.ZOMBIE, ModelLayers.ZOMBIE_INNER_ARMOR, ModelLayers.ZOMBIE_OUTER_ARMOR);
   }

   public HumanoidMobRenderer(ProcessorFactory.ProcessorContext context, VariantKey body, VariantKey innerArmor, VariantKey outerArmor) {
      super(context, new EntityFilter<>(context.resolve(body)), new EntityFilter<>(context.resolve(innerArmor)), new EntityFilter<>(context.resolve(outerArmor)));
   }

   @Override
   public ResourceLocation getTextureLocation(DrownedZombie entity) {
      return TEXTURE;
   }
}
