/*
 * Turns elapsed wall-clock time into whole ticks and carries the leftover fraction between calls.
 * advance must be given times that do not decrease, counted from the time passed to the
 * constructor.
 */
package app.core;

public class TickTimer2 {
   private final float msPerTick;
   private long lastTime;
   public float accumulator;
   public float elapsed;
   public static volatile long timeKey = 4671329868968155165L;

   public TickTimer2(float msPerTick, long time) {
      // Holds a decoded constant divided by the constructor argument, and advance divides elapsed
      // time by it.
      this.msPerTick = Float.intBitsToFloat((int)(timeKey ^ 0x40d3e5c458fed81dL)) / msPerTick;
      this.lastTime = time;
   }

   public int advance(long time) {
      this.elapsed = (float)(time - this.lastTime) / this.msPerTick;
      this.lastTime = time;
      this.accumulator += this.elapsed;
      // Whole ticks are returned, the fraction is carried over.
      int i = (int)this.accumulator;
      // For example, with an accumulator of 0.4 and elapsed of 1.8, the total is 2.2, so 2 is
      // returned and 0.2 is kept.
      this.accumulator -= (float)i;
      return i;
   }
}
