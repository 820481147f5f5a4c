/*
 * Keeps a list of SpawnRule listeners that onStart adds and onStop removes. On each game event it
 * tests every listener against the event's position, and it sends one debug packet for the event
 * if at least one listener matches.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

public class CriteriaTriggerList implements Listener2 {
   private final List<SpawnRule> listeners = Lists.newArrayList();
   /**
    * Passed to each listener's locate and canSpawn calls, and used as the target of the debug
    * packets.
    */
   private final Level player;

   public CriteriaTriggerList(Level player) {
      this.player = player;
   }

   @Override
   public boolean canSkip() {
      return this.listeners.isEmpty();
   }

   @Override
   public void onStart(SpawnRule listener) {
      this.listeners.add(listener);
      // Registering a rule also sends that rule in a debug packet.
      PacketDebugUtil.sendSpawnRule(this.player, listener);
   }

   @Override
   public void onStop(SpawnRule listener) {
      // Removes only the first equal entry; duplicates added by repeated onStart calls stay in the
      // list.
      this.listeners.remove(listener);
   }

   @Override
   public void onEvent(GameEvent event, @Nullable Entity2 entity, BlockPos pos) {
      boolean handled = false;
      // Every listener is tested with no early exit, so each rule within range gets its canSpawn
      // call even after another rule has matched.
      for(SpawnRule spawnPredicate : this.listeners) {
         if ( testListener(player, event, entity, pos, spawnPredicate) ) {
            handled = true;
         }
      }

      if (handled) {
         PacketDebugUtil.sendGeneratorEvent(this.player, event, pos);
      }

   }

    // the listener must have a position and lie within its radius of the event
    private boolean testListener(Level region, GameEvent combatTracker, @Nullable Entity2 entity, BlockPos blockPos, SpawnRule spawnPredicate) {
       Optional<BlockPos> o = spawnPredicate.getKey().locate(region);
       if (!o.isPresent()) return false;
        // Compares the squared distance with the squared weight, so no square root is needed. For
        // example, a weight of 4 accepts events up to squared distance 16, which is distance 4.
        return o.get().distanceSqr(blockPos, false) <= (spawnPredicate.getWeight() * spawnPredicate.getWeight()) && spawnPredicate.canSpawn(region, combatTracker, entity, blockPos);
    }
}
