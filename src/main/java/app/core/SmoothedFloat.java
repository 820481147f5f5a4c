/*
 * A value that eases toward a target over wall-clock time. It uses the rise rate when the target
 * is at or above the current value and the fall rate otherwise. Each update measures the seconds
 * since the last one, so the first update counts from construction.
 */
package app.core;

public class SmoothedFloat {
   private float current;
   private float riseRate;
   private float fallRate;
   private long lastUpdateTime;

   public SmoothedFloat(float startValue, float changeRate) {
      this(startValue, changeRate, changeRate);
   }

   public SmoothedFloat(float startValue, float riseRate, float fallRate) {
      this.current = startValue;
      this.riseRate = riseRate;
      this.fallRate = fallRate;
      this.lastUpdateTime = System.currentTimeMillis();
   }

   public float getCurrent() {
      return this.current;
   }

   public float getRiseRate() {
      return this.riseRate;
   }

   public float getFallRate() {
      return this.fallRate;
   }

   public long getLastUpdateTime() {
      return this.lastUpdateTime;
   }

   public float updateWithRates(float target, float riseRate, float fallRate) {
      this.riseRate = riseRate;
      this.fallRate = fallRate;
      return this.update(target);
   }

   public float update(float target) {
      long timestamp = System.currentTimeMillis();
      float result = interpolate(this.current, target, (float)(timestamp - this.lastUpdateTime) / 1000.0F, target >= this.current ? this.riseRate : this.fallRate);
      this.current = result;
      this.lastUpdateTime = timestamp;
      return result;
   }

   // Moves current toward target; reaches it once deltaTime is at least the smoothing time
   public static float interpolate(float current, float target, float deltaTime, float smoothing) {
      if (deltaTime <= 0.0F) {
         return current;
      } else {
         float base = target - current;
         float result;
         // Smoothing of zero or less, an elapsed time at or past the smoothing time, or a gap of
         // 1e-6 or less jumps straight to the target.
         if (smoothing > 0.0F && deltaTime < smoothing && Math.abs(base) > 1.0E-6F) {
            // With smoothing 0.5 and deltaTime 0.25, the blend is 0.5 × (4.61 − 1/0.33) ≈ 0.79, so
            // moving from 0 toward 10 gives about 7.9.
            float blend = MathHelper.clamp(deltaTime / smoothing * (4.61F - 1.0F / (0.13F + smoothing / deltaTime / 10.0F)), 0.0F, 1.0F);
            result = current + base * blend;
         } else {
            result = target;
         }

         return result;
      }
   }
}
