/*
 * Value holder for one average-tick-duration sample and its start instant, built from a Java
 * Flight Recorder event.
 */
package app.core;

import java.time.Duration;
import java.time.Instant;

import jdk.jfr.consumer.RecordedEvent;

public class TickTimeSample {
   private final Instant startTime;
   private final Duration averageTickDuration;
   private Duration currentAverage;

   public TickTimeSample(Instant startTime, Duration averageTickDuration) {
      this.startTime = startTime;
      this.averageTickDuration = averageTickDuration;
   }

   /**
    * getDuration throws if the event type has no field of that name.
    */
   public static TickTimeSample fromEvent(RecordedEvent event) {
      // Reads the event's averageTickDuration field, not the event's own duration.
      return new TickTimeSample(event.getStartTime(), event.getDuration("averageTickDuration"));
   }

   public Instant getStartTime() {
      return this.startTime;
   }

   public Duration averageTickDuration() {
      return this.averageTickDuration;
   }

   public Duration currentAverage() {
      return this.currentAverage;
   }
}
