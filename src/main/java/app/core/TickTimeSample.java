package app.core;

import java.time.Duration;
import java.time.Instant;

import jdk.jfr.consumer.RecordedEvent;

/**
 * One tick-time reading taken from a JFR recorded event.
 */
public class TickTimeSample {
   private final Instant startTime;
   private final Duration duration;
   private Duration currentAverage;

   public TickTimeSample(Instant startTime, Duration duration) {
      this.startTime = startTime;
      this.duration = duration;
   }

   public static TickTimeSample fromEvent(RecordedEvent event) {
      // duration holds the event's averageTickDuration field, not the event's own duration.
      return new TickTimeSample(event.getStartTime(), event.getDuration("averageTickDuration"));
   }

   public Instant getStartTime() {
      return this.startTime;
   }

   public Duration duration() {
      return this.duration;
   }

   public Duration currentAverage() {
      return this.currentAverage;
   }
}
