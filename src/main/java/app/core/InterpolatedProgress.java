/*
 * Emitter whose progress eases linearly toward a new target over 100 ms instead of jumping.
 * setTarget takes the current interpolated value as the new startValue and restarts the clock. A
 * change made mid-transition therefore starts from wherever progress stands at that moment.
 */
package app.core;

import java.util.UUID;

public class InterpolatedProgress extends Emitter {
   private static final long INTERVAL = 100L;
   protected float target;
   protected long lastTime;

   public InterpolatedProgress(UUID uuid, Component name, float f, Emitter.Quality quality, Emitter.Shape shape, boolean darkenScreen, boolean playBossMusic, boolean createFog) {
      super(uuid, name, quality, shape);
      this.target = f;
      this.startValue = f;
      this.lastTime = Util.getMillis();
      this.setDarkenScreen(darkenScreen);
      this.setPlayBossMusic(playBossMusic);
      this.setCreateFog(createFog);
   }

   @Override
   public void setTarget(float f) {
      this.startValue = this.getProgress();
      this.target = f;
      this.lastTime = Util.getMillis();
   }

   @Override
   public float getProgress() {
      // moves from the start value to the target within 100 ms of the last change
      float delta = (float)(Util.getMillis() - this.lastTime) / 100.0F;
      // Example: 50 ms after setTarget moves from 0.2 to 1.0, delta is 0.5 and progress is 0.6.
      // From 100 ms on, the clamp holds it at 1.0, and a negative delta holds it at the start
      // value.
      return MathHelper.lerp(MathHelper.clamp(delta, 0.0F, 1.0F), this.startValue, this.target);
   }
}
