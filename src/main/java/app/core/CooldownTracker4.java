/*
 * Tracks per-item cooldowns against an internal tick counter. addCooldown records a start and an
 * end tick, tick advances the counter and drops expired entries, and the query methods derive the
 * remaining fraction from the stored ticks. Subclasses can react through the two empty hooks,
 * which run after each add and each removal.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.Map;

public class CooldownTracker4 {
   /**
    * Holds one entry per item, so adding a cooldown for an item that already has one replaces it.
    */
   private final Map<Item, CooldownTracker4.Cooldown> cooldowns = Maps.newHashMap();
   private int tickCount;

   public CooldownTracker4() {
      super();
   }

   public boolean isOnCooldown(Item item) {
      return this.getCooldownPercent(item, 0.0F) > 0.0F;
   }

   // remaining fraction of the cooldown, clamped to [0, 1]
   public float getCooldownPercent(Item item, float partialTick) {
      CooldownTracker4.Cooldown cooldown = this.cooldowns.get(item);
      if (cooldown != null) {
         float duration = (float)(cooldown.endTick - cooldown.startTick);
         // Example: start 100, end 120, tickCount 110 and partialTick 0.5 give remaining 9.5, and
         // 9.5 / 20 = 0.475.
         float remaining = (float)cooldown.endTick - ((float)this.tickCount + partialTick);
         return MathHelper.clamp(remaining / duration, 0.0F, 1.0F);
      } else {
         return 0.0F;
      }
   }

   public void tick() {
      this.tickCount++;
      if (!this.cooldowns.isEmpty()) {
         Iterator iterator = this.cooldowns.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // An entry expires once the counter reaches its end tick, not one tick later.
            if (((CooldownTracker4.Cooldown)entry.getValue()).endTick <= this.tickCount) {
               // Removing through the iterator avoids a concurrent modification error, and the
               // hook fires once for each expired item.
               iterator.remove();
               this.onCooldownRemoved((Item)entry.getKey());
            }
         }
      }
   }

   public void addCooldown(Item item, int ticks) {
      this.cooldowns
         .put(item, new CooldownTracker4.Cooldown(this.tickCount, this.tickCount + ticks));
      this.onCooldownAdded(item, ticks);
   }

   public void removeCooldown(Item item) {
      this.cooldowns.remove(item);
      // The hook runs even when the item had no entry.
      this.onCooldownRemoved(item);
   }

   protected void onCooldownAdded(Item item, int ticks) {
   }

   protected void onCooldownRemoved(Item item) {
   }

   static class Cooldown {
      public final int startTick;
      public final int endTick;

      public Cooldown(int startTick, int endTick) {
         super();
         this.startTick = startTick;
         this.endTick = endTick;
      }
   }
}
