/*
 * Builds timeline keyframes for a Schedule from queued (index, activity) pairs. Callers chain add,
 * then call apply once. apply first registers every distinct activity with the owner. It then
 * gives each pair a stop of 1.0 on its own activity's timeline and 0.0 on the timelines
 * getOtherTimelines returns. Example: add(10, A).add(20, B) sets A=1 and B=0 at 10, and B=1 and
 * A=0 at 20.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

public class ChunkUpdateBatch {
   private final Schedule owner;
   private final List<PendingChunk> pending = Lists.newArrayList();

   public ChunkUpdateBatch(Schedule behaviorSequence) {
      this.owner = behaviorSequence;
   }

   /**
    * Returns this so calls can be chained. Nothing is written to the owner until apply runs.
    */
   public ChunkUpdateBatch add(int i, Activity activity) {
      this.pending.add(new PendingChunk(i, activity));
      return this;
   }

   public Schedule apply() {
      // Activities are registered before any stops are added, so getTimeline and getOtherTimelines
      // can find a timeline for each activity. Collecting into a set registers an activity only
      // once, even if it is queued several times.
      this.pending.stream().map(PendingChunk::getTarget).collect(Collectors.toSet()).forEach(this.owner::addActivity);
      this.pending.forEach((activeUpdate) -> {
         Activity activity = activeUpdate.getTarget();
         this.owner.getOtherTimelines(activity).forEach((timeline) -> {
            timeline.addStop(activeUpdate.index(), 0.0F);
         });
         this.owner.getTimeline(activity).addStop(activeUpdate.index(), 1.0F);
      });
      return this.owner;
   }

   static class PendingChunk {
      // index stored XOR-masked with a per-run key
      private final int maskedIndex;
      private final Activity target;
      /**
       * The key is fixed once per class load, so masked values only round-trip within the same
       * run.
       */
      private static final long maskKey = ThreadLocalRandom.current().nextLong();

      public PendingChunk(int i, Activity activity) {
         this.maskedIndex = (int)((long)i ^ maskKey);
         this.target = activity;
      }

      public int index() {
         return unmask(this);
      }

      public Activity getTarget() {
         return this.target;
      }

      /**
       * XOR with the same key reverses the masking in the constructor. The low 32 bits come back
       * unchanged, so any int index round-trips.
       */
      public static int unmask(PendingChunk pendingChunk) {
         return (int)((long)pendingChunk.maskedIndex ^ maskKey);
      }
   }
}
