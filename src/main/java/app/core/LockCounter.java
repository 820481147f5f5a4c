/*
 * Counts nested locks: lock() returns true only on the 0-to-1 transition, unlock() returns true
 * only when the count returns to 0, and an unlock at 0 returns false without going negative.
 */
package app.core;

public class LockCounter {
   private int count;

   public boolean lock() {
      ++this.count;
      return this.count == 1;
   }

   public boolean unlock() {
      if (this.count <= 0) {
         return false;
      } else {
         --this.count;
         return this.count == 0;
      }
   }

   public boolean isLocked() {
      return this.count > 0;
   }

   public int getCount() {
      return this.count;
   }

   @Override
   public String toString() {
      return "lockCount: " + this.count;
   }
}
