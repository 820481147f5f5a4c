/*
 * An entity render layer that draws enabled entities with a swirling render type. Subclasses
 * supply the texture, the animation progress for a given time and a model factory. render builds a
 * new model through createModel on each call for an enabled entity, animates it and copies the
 * parent model's state onto it before drawing.
 */
package app.core;

public abstract class LivingLayer<T extends Entity2 & Enableable, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
   public static volatile long keyA;
   public static volatile long keyB = 6489095886552322548L;

   static {
      keyA = 6489095886499841790L;
   }

   public LivingLayer(EntityTrackingSource<T, M> parent) {
      super(parent);
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float headYaw, float headPitch) {
      if (((Enableable) entity).isEnabled()) {
         // Adds the partial tick to the entity's age so the swirl moves smoothly between ticks.
         float time = Entity2.getAgeInTicks(entity) + partialTick;
         ModelAnimator model = this.createModel();
         model.animateBase(entity, limbSwing, limbSwingAmount, partialTick);
         // Copies the parent model's state onto the new model after the base animation and before
         // the full animate call below.
         this.getModel().copyTo(model);
         // Both swirl offsets are wrapped with % 1.0F, which keeps them in [0,1) for non-negative
         // inputs; the second offset scales time by a factor unmasked from keyA.
         VertexConsumer consumer = buffers.getBuffer(RenderType3.swirl(this.getTexture(), this.getAnimationProgress(time) % 1.0F, time * Float.intBitsToFloat((int)(keyA ^ 0x5a0de653c06651f4L)) % 1.0F));
         model.animate(entity, limbSwing, limbSwingAmount, ageInTicks, headYaw, headPitch);
         // The three float arguments after the overlay all share one value unmasked from keyB; the
         // last argument is fixed at 1.0F.
         model.render(poseStack, consumer, light, DamageOverlay.OVERLAY_VALUE, Float.intBitsToFloat((int)(keyB ^ 0x5a0de653c06651f4L)), Float.intBitsToFloat((int)(keyB ^ 0x5a0de653c06651f4L)), Float.intBitsToFloat((int)(keyB ^ 0x5a0de653c06651f4L)), 1.0F);
      }
   }

   protected abstract float getAnimationProgress(float time);

   protected abstract ResourceLocation getTexture();

   protected abstract ModelAnimator<T> createModel();
}
