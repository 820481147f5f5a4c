/*
 * Lazily creates and caches one Stat per key for a single registry type. get builds a stat on
 * first request and returns the cached one afterwards, and iteration covers only stats created so
 * far. The display name is built from this type's STAT_TYPE key and cached.
 */
package app.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nullable;

public class StatMap<T>
implements Iterable<Stat<T>> {
   private final Registries<T> registry;
   /**
    * Keys are compared by reference, so two equal but distinct objects get separate stats.
    */
   private final Map<T, Stat<T>> entries = new IdentityHashMap<T, Stat<T>>();
   @Nullable
   private Component displayName;

   public StatMap(Registries<T> registry) {
      this.registry = registry;
   }

   public boolean contains(T stat) {
      return this.entries.containsKey(stat);
   }

   public Stat<T> get(T stat, StatFormatter formatter) {
      // The formatter only matters on first creation; a later call with another formatter returns
      // the existing stat unchanged.
      return this.entries.computeIfAbsent(stat, key -> new Stat<T>(this, key, formatter));
   }

   public Registries<T> getType() {
      return this.registry;
   }

   @Override
   public Iterator<Stat<T>> iterator() {
      return this.entries.values().iterator();
   }

   public Stat<T> get(T stat) {
      return this.get(stat, StatFormatter.DEFAULT);
   }

   public String createTranslationKey() {
      // The registry key's colons become dots, e.g. key ns:used gives "stat_type.ns.used".
      return "stat_type." + Registries.STAT_TYPE.getKey(this).toString().replace(':', '.');
   }

   public Component getTextComponent() {
      // Built on first request, then reused for every later call.
      if (this.displayName == null) {
         this.displayName = new TranslatableText(this.createTranslationKey());
      }
      return this.displayName;
   }
}
