/*
 * Keeps boss events in a map keyed by id, creating them on request, writing them to a compound
 * keyed by each id's string form and rebuilding them from one. The two player methods pass one
 * player to every stored event.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Nullable;

public class EntryRegistry {
   private final Map<ResourceLocation, BossEvent> entries = Maps.newHashMap();

   @Nullable
   public BossEvent getEntry(ResourceLocation key) {
      return this.entries.get(key);
   }

   /**
    * A key already present is overwritten, so the previous event is dropped from the registry.
    */
   public BossEvent addEntry(ResourceLocation key, Component name) {
      BossEvent bossEvent = new BossEvent(key, name);
      this.entries.put(key, bossEvent);
      return bossEvent;
   }

   public void removeEntry(BossEvent event) {
      this.entries.remove(event.getBossId());
   }

   /**
    * Returns the map's live key view, so later additions and removals show through it.
    */
   public Collection<ResourceLocation> getKeys() {
      return this.entries.keySet();
   }

   public Collection<BossEvent> getValues() {
      return this.entries.values();
   }

   public NbtCompound save() {
      NbtCompound compoundTag = new NbtCompound();

      for(BossEvent bossEvent : this.entries.values()) {
         compoundTag.put(bossEvent.getBossId().toString(), bossEvent.save());
      }

      return compoundTag;
   }

   /**
    * The map is not cleared first, so loaded ids replace matching entries and the others stay.
    */
   public void load(NbtCompound tag) {
      for(String string : tag.getKeys()) {
         ResourceLocation resourceLocation = new ResourceLocation(string);
         this.entries.put(resourceLocation, BossEvent.load(tag.getCompound(string), resourceLocation));
      }

   }

   /**
    * Calls removeExistingPlayer on each event, not an add method.
    */
   public void startAll(ServerPlayer player) {
      for(BossEvent bossEvent : this.entries.values()) {
         bossEvent.removeExistingPlayer(player);
      }

   }

   public void stopAll(ServerPlayer player) {
      for(BossEvent bossEvent : this.entries.values()) {
         bossEvent.removeFromBar(player);
      }

   }
}
