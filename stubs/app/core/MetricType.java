// Stand-in for the base game's metric category (host enum, not rebuilt): the groups a sampled metric belongs to.
package app.core;

public enum MetricType {
   PATH_FINDING("pathfinding"),
   EVENT_LOOPS("event-loops"),
   MAIL_BOXES("mailboxes"),
   CONSECUTIVE_EXECUTORS("consecutive-executors"),
   TICK_LOOP("ticking"),
   JVM("jvm"),
   CHUNK_RENDERING("chunk rendering"),
   CHUNK_RENDERING_DISPATCHING("chunk rendering dispatching"),
   CPU("cpu");

   private final String description;

   MetricType(String description) {
      this.description = description;
   }

   public String getDescription() {
      return this.description;
   }
}
