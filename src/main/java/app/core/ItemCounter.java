/*
 * Tracks how many non-spectator players there are and how many of them are sleeping. update()
 * recomputes both from a player list, and the hasEnough checks compare a count against
 * requiredFor(). requiredFor() scales the player count by its argument over a divisor derived from
 * MIN_RATIO_SEED, and never returns less than 1.
 */
package app.core;

import java.util.Iterator;
import java.util.List;

public class ItemCounter {
   private int count;
   private int matchedCount;
   public static volatile long MIN_RATIO_SEED = 2012684942793569580L;

   public boolean hasEnough(int sleepingSkyShardsRequired) {
    return this.matchedCount >= this.requiredFor(sleepingSkyShardsRequired);
   }

   public boolean hasEnoughItems(int i, List<ServerPlayer> players) {
      return (int)players.stream().filter(PlayerEntity::isSleepingLongEnough).count() >= this.requiredFor(i);
   }

   public int requiredFor(int i) {
      // The outer max keeps the requirement at 1 or more, even with no counted players.
      return Math.max(1, MathHelper.ceil((float)(this.count * i) / Float.intBitsToFloat((int)(MIN_RATIO_SEED ^ 0x1bee7e4af134f52cL))));
   }

   public void reset() {
      this.matchedCount = 0;
   }

   public int getMatched() {
      return this.matchedCount;
   }

   public boolean update(List<ServerPlayer> list) {
      int i = this.count;
      int j = this.matchedCount;
      this.count = 0;
      this.matchedCount = 0;
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         ServerPlayer serverPlayer = (ServerPlayer)iterator.next();
         if (!serverPlayer.isSpectator()) {
            ++this.count;
            if (serverPlayer.isSleeping()) {
               ++this.matchedCount;
            }
         }
      }

      // A change is reported only if someone was sleeping before or is now, and either total
      // changed. For example, 3/0 to 3/1 reports true, but 3/0 to 4/0 reports false because no one
      // sleeps in either state.
      return (j > 0 || this.matchedCount > 0) && (i != this.count || j != this.matchedCount);
   }
}
