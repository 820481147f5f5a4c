/*
 * Horse renderer that applies a per-instance uniform scale to the pose before the parent's own
 * scaling. The float passed to the parent constructor comes from BASE_SCALE_BITS XORed with a
 * mask.
 */
package app.core;

public abstract class ScaledLivingRenderer<T extends AbstractHorse, M extends HorseModel<T>>
extends AbstractLeashRenderer<T, M> {
   private final float scale;
   public static volatile long BASE_SCALE_BITS;

   public ScaledLivingRenderer(ProcessorFactory.ProcessorContext context, M model, float scale) {
      super(context, model, Float.intBitsToFloat((int)(BASE_SCALE_BITS ^ 0xAF63CD843F842900L)));
      this.scale = scale;
   }

   @Override
   protected void scale(T entity, PoseStack matrices, float partialTickTime) {
      // Applied before super.scale, so the two factors multiply rather than replace each other.
      matrices.scale(this.scale, this.scale, this.scale);
      super.scale(entity, matrices, partialTickTime);
   }

   static {
      BASE_SCALE_BITS = -5808573127545575168L;
   }
}
