/*
 * Holds one JFR allocation sample: a thread name, a start time and an allocated-bytes count, with
 * the count stored XORed with a random per-run key. fromEvent builds a sample from a recorded
 * event. ratesByThread groups samples by thread name. For each thread with at least two samples,
 * it divides the byte difference between the first and last sample by the whole seconds between
 * them. The results are bytes-per-second rates keyed by thread name.
 */
package app.core;

import com.google.common.base.MoreObjects;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import jdk.jfr.consumer.RecordedEvent;
import jdk.jfr.consumer.RecordedThread;

public final class ThreadAllocation {
   private final String thread;
   private final Instant startTime;
   // kept XOR-masked with bytesKey
   private final long allocatedBytes;
   private static final String UNKNOWN_THREAD = "unknown";
   private static final long bytesKey = ThreadLocalRandom.current().nextLong();

   public ThreadAllocation(Instant startTime, String thread, long allocated) {
      this.startTime = startTime;
      this.thread = thread;
      this.allocatedBytes = allocated ^ bytesKey;
   }

   public static ThreadAllocation fromEvent(RecordedEvent event) {
      RecordedThread recordedThread = event.getThread("thread");
      // A missing thread and a thread with a null Java name both become "unknown".
      String name = recordedThread == null ? "unknown" : MoreObjects.firstNonNull(recordedThread.getJavaName(), "unknown");
      return new ThreadAllocation(event.getStartTime(), name, event.getLong("allocated"));
   }

   public static ThreadAllocation.AllocationRates ratesByThread(List<ThreadAllocation> allocations) {
      // Raw TreeMap, so the resulting rates are ordered by thread name.
      TreeMap rates = new TreeMap();
      // groupingBy keeps list order inside each group, so first and last are positions in the
      // input list, not the earliest and latest times.
      Map<String, List<ThreadAllocation>> byThread = allocations.stream().collect(Collectors.groupingBy((allocation) -> {
         return allocation.thread;
      }));
      byThread.forEach((threadName, samples) -> {
         if (samples.size() >= 2) {
            ThreadAllocation first = samples.get(0);
            ThreadAllocation last = samples.get(samples.size() - 1);
            // getSeconds truncates toward zero, so 1,000,000 bytes over 2.5 s gives 2 s and a rate
            // of 500,000. Samples less than a second apart divide by 0, giving Infinity, or NaN
            // when the byte counts are equal.
            long seconds = Duration.between(first.startTime, last.startTime).getSeconds();
            double rate = (double)(getAllocatedBytes(last) - getAllocatedBytes(first)) / (double)seconds;
            rates.put(threadName, rate);
         }

      });
      return new ThreadAllocation.AllocationRates(rates);
   }

   public Instant getStartTime() {
      return this.startTime;
   }

   public String getThread() {
      return this.thread;
   }

   public long getTotalBytes() {
      return getAllocatedBytes(this);
   }

   public static long getAllocatedBytes(ThreadAllocation allocation) {
      return allocation.allocatedBytes ^ bytesKey;
   }

   /**
    * Wraps the map built by ratesByThread, keyed by thread name with bytes-per-second values.
    */
   public static record AllocationRates(Map<String, Double> rates) {
   }
}
