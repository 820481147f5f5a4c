/*
 * Base for entity models that adds playback state: a speed, a looping flag and a playing flag that
 * starts true. Subclasses supply animate; animateBase is an empty hook. copyTo copies all three
 * fields to another model.
 */
package app.core;

import java.util.function.Function;

public abstract class ModelAnimator<T extends Entity2> extends Entity3 {
   public float animationSpeed;
   public boolean looping;
   public boolean playing;

   protected ModelAnimator() {
      this(RenderType3::fromTexture);
   }

   protected ModelAnimator(Function<ResourceLocation, RenderType3> renderTypeFactory) {
      super(renderTypeFactory);
      this.playing = true;
   }

   public abstract void animate(T entity, float ageInTicks, float animationSpeed, float yaw, float pitch, float partialTick);

   public void animateBase(T entity, float ageInTicks, float animationSpeed, float partialTick) {
   }

   public void copyTo(ModelAnimator<T> target) {
      target.animationSpeed = this.animationSpeed;
      target.looping = this.looping;
      target.playing = this.playing;
   }
}
