package app.core;

/**
 * An entry ordered by priority (higher first), then by its primary key, then by its secondary
 * key (EntryPriorityComparator).
 */
public class PriorityEntry {
   public final int priority;
   public final String primaryKey;
   public final String secondaryKey;

   public PriorityEntry(int priority, String primaryKey, String secondaryKey) {
      this.priority = priority;
      this.primaryKey = primaryKey;
      this.secondaryKey = secondaryKey;
   }
}
