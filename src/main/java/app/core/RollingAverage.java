/*
 * Keeps the most recent samples in a fixed ring and returns a trimmed mean of them after each add.
 */
package app.core;

public class RollingAverage {
   private final long[] samples;
   private int count;
   private int index;

   public RollingAverage(int i) {
      this.samples = new long[i];
   }

   // with more than two samples, the smallest and the largest are left out of the mean
   public long addSample(long i) {
      if (this.count < this.samples.length) {
         ++this.count;
      }

      this.samples[this.index] = i;
      // The index wraps, so the oldest sample is overwritten once the ring is full.
      this.index = (this.index + 1) % this.samples.length;
      long j = 0L;
      long k = Long.MAX_VALUE;
      long l = Long.MIN_VALUE;

      for(int i1 = 0; i1 < this.count; ++i1) {
         long j1 = this.samples[i1];
         j += j1;
         k = Math.min(k, j1);
         l = Math.max(l, j1);
      }

      if (this.count > 2) {
         // For example, with samples 5, 1 and 9, the result is (15 − 10) / 1 = 5.
         return (j - (k + l)) / (long)(this.count - 2);
      } else {
         // With one or two samples the plain mean is returned, or 0 when the sum is not positive.
         return j > 0L ? j / (long)this.count : 0L;
      }
   }
}
