// Stand-in for the base game's worn-armour render layer (host class, not rebuilt): keeps the inner and outer armour models; draws nothing.
package app.core;

public class HumanoidArmorLayer<T extends LivingEntity, M extends ModelAnimator<T>, A extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
   private final A innerModel;
   private final A outerModel;

   public HumanoidArmorLayer(EntityTrackingSource<T, M> parent, A innerModel, A outerModel) {
      super(parent);
      this.innerModel = innerModel;
      this.outerModel = outerModel;
   }

   public A getInnerModel() {
      return this.innerModel;
   }

   public A getOuterModel() {
      return this.outerModel;
   }

   @Override
   public void render(PoseStack matrixStack, GoalController buffer, int overlay, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
