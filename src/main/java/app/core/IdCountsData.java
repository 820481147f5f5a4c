/*
 * Keeps named integer counters that persist through a compound tag, and hands out sequential ids
 * from the "map" counter. load rebuilds the map from a tag, writeData writes every counter back as
 * an int, and nextId advances the counter and marks the data dirty.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Iterator;

public class IdCountsData extends PersistentData {
   public static final String NAME = "idcounts";
   private final Object2IntMap<String> counts = new Object2IntOpenHashMap();

   public IdCountsData() {
      // Missing keys read as -1, so the first nextId call yields 0.
      this.counts.defaultReturnValue(-1);
   }

   public static app.core.IdCountsData load(NbtCompound tag) {
      app.core.IdCountsData data = new app.core.IdCountsData();
      Iterator keys = tag.getKeys().iterator();

      while(keys.hasNext()) {
         String key = (String)keys.next();
         // Only keys whose tag has type 99 are kept; all others are ignored.
         if (tag.hasTagOfType(key, 99)) {
            data.counts.put(key, tag.getInt(key));
         }
      }

      return data;
   }

   @Override
   public NbtCompound writeData(NbtCompound tag) {
      ObjectIterator entries = this.counts.object2IntEntrySet().iterator();

      while(entries.hasNext()) {
         it.unimi.dsi.fastutil.objects.Object2IntMap.Entry entry = (it.unimi.dsi.fastutil.objects.Object2IntMap.Entry)entries.next();
         tag.setInt((String)entry.getKey(), entry.getIntValue());
      }

      return tag;
   }

   public int nextId() {
      int id = this.counts.getInt("map") + 1;
      this.counts.put("map", id);
      this.markDirty();
      return id;
   }
}
