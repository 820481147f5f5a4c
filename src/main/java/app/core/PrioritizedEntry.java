/*
 * Entry with an int id, an owning block position, a priority capped at 10 and a count. Equality
 * and hashing use the id alone, while sorting uses priority first and then id.
 */
package app.core;

public class PrioritizedEntry implements Comparable<PrioritizedEntry> {
   private final int id;
   private final BlockPos owner;
   private int priority;
   private int count;

   public PrioritizedEntry(int companion, BlockPos locationUUID) {
      this.id = companion;
      this.owner = locationUUID;
   }

   public int getId() {
      return this.id;
   }

   public BlockPos getOwner() {
      return this.owner;
   }

   /**
    * Caps values above 10 but not below: 15 becomes 10 and -3 stays -3.
    */
   public void setPriority(int priority) {
      if (priority > 10) {
         priority = 10;
      }

      this.priority = priority;
   }

   public int getPriority() {
      return this.priority;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public int getCount() {
      return this.count;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         PrioritizedEntry priority = (PrioritizedEntry)other;
         return this.id == priority.id;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return Integer.hashCode(this.id);
   }

   /**
    * Ascending by priority; equal priorities fall back to ascending id.
    */
   @Override
   public int compareTo(PrioritizedEntry other) {
      return this.priority != other.priority ? Integer.compare(this.priority, other.priority) : Integer.compare(this.id, other.id);
   }
}
