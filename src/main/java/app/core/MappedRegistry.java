/*
 * Keeps a registry of values, each reachable by an integer id, a ResourceLocation and a
 * ResourceKey, held in parallel maps that every register call updates together. Ids come either
 * from the caller or from nextId, which stays one past the highest id used, so byId can hold null
 * gaps. Each value also carries a Lifecycle that is folded into a registry-wide one. A random-pick
 * array is cached lazily and dropped on every registration. Static factories build codecs that
 * rebuild a registry by calling register for each decoded entry.
 */
package app.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterators;
import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenCustomHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappedRegistry<T> extends MutableRegistry<T> {
   protected static final Logger LOGGER = LogManager.getLogger();
   /**
    * Indexed by id; slots never assigned stay null, which getById and iterator both allow for.
    */
   private final ObjectList<T> byId = new ObjectArrayList<>(256);
   /**
    * Looks values up by identity rather than equals, and answers -1 for a value that was never
    * registered, which getId passes straight back.
    */
   private final Object2IntMap<T> idByValue = Util.make(new Object2IntOpenCustomHashMap<>(Util.identityStrategy()), object2IntMap -> object2IntMap.defaultReturnValue(-1));
   private final BiMap<ResourceLocation, T> keyToValue = HashBiMap.create();
   private final BiMap<ResourceKey<T>, T> resourceKeyToValue = HashBiMap.create();
   /**
    * Identity-keyed like idByValue; the replacing register overload removes the old value's entry
    * before the new one is added.
    */
   private final Map<T, Lifecycle> lifecycles = Maps.newIdentityHashMap();
   private Lifecycle lifecycle;
   @Nullable
   protected Object[] randomValues;
   /**
    * One past the highest id registered so far; used whenever no id is given.
    */
   private int nextId;

   public MappedRegistry(ResourceKey<? extends Registries<T>> registryKey, Lifecycle lifecycle) {
      super(registryKey, lifecycle);
      this.lifecycle = lifecycle;
   }

   /**
    * Describes one entry as a map with a name field (a location turned into a key of this
    * registry), an integer id field and whatever fields elementCodec adds; directCodec nests the
    * element under an element field.
    */
   public static <T> MapCodec<Entry<T>> entryMapCodec(ResourceKey<? extends Registries<T>> registryKey, MapCodec<T> elementCodec) {
      return RecordCodecBuilder.mapCodec(
         instance -> instance.group(
                  ResourceLocation.CODEC.xmap(ResourceKey.keyFactory(registryKey), ResourceKey::getLocation).fieldOf("name").forGetter(Entry::getKey),
                  Codec.INT.fieldOf("id").forGetter(Entry::getRawId),
                  elementCodec.forGetter(Entry::element)
               )
               .apply(instance, Entry::new)
      );
   }

   @Override
   public <V extends T> V register(int id, ResourceKey<T> key, V value, Lifecycle valueLifecycle) {
      return this.register(id, key, value, valueLifecycle, true);
   }

   /**
    * Every public register overload ends here. The id must be non-negative, since byId is first
    * padded with nulls up to id + 1 and then written at id. Example: on an empty registry, id 5
    * makes byId six long with slots 0 to 4 null, and nextId becomes 6.
    */
   private <V extends T> V register(int id, ResourceKey<T> key, V value, Lifecycle valueLifecycle, boolean warnOnDuplicateKey) {
      Validate.notNull(key);
      Validate.notNull(value);
      this.byId.size(Math.max(this.byId.size(), id + 1));
      this.byId.set(id, (T)value);
      this.idByValue.put(value, id);
      this.randomValues = null;
      if (warnOnDuplicateKey && this.resourceKeyToValue.containsKey(key)) {
         Util.logWarning("Adding duplicate key '" + key + "' to registry");
      }

      // Only warns; keyToValue is a HashBiMap, so if the value is already bound to a different
      // location the put below throws IllegalArgumentException.
      if (this.keyToValue.containsValue(value)) {
         Util.logWarning("Adding duplicate value '" + value + "' to registry");
      }

      this.keyToValue.put(key.getLocation(), (T)value);
      this.resourceKeyToValue.put(key, (T)value);
      this.lifecycles.put((T)value, valueLifecycle);
      // Folds this value's lifecycle into the registry-wide lifecycle that registryLifecycle
      // returns.
      this.lifecycle = this.lifecycle.add(valueLifecycle);
      // nextId only ever moves upward, so registering a low id later does not pull it back.
      if (this.nextId <= id) {
         this.nextId = id + 1;
      }

      return value;
   }

   @Override
   public <V extends T> V register(ResourceKey<T> key, V value, Lifecycle valueLifecycle) {
      // Appends after the highest id so far.
      return this.register(this.nextId, key, value, valueLifecycle);
   }

   @Override
   public <V extends T> V register(OptionalInt requestedId, ResourceKey<T> key, V value, Lifecycle valueLifecycle) {
      Validate.notNull(key);
      Validate.notNull(value);
      T existing = this.resourceKeyToValue.get(key);
      int id;
      if (existing == null) {
         id = requestedId.isPresent() ? requestedId.getAsInt() : this.nextId;
      } else {
         id = this.idByValue.getInt(existing);
         if (requestedId.isPresent() && requestedId.getAsInt() != id) {
            throw new IllegalStateException("ID mismatch");
         }

         this.idByValue.removeInt(existing);
         this.lifecycles.remove(existing);
      }

      // Passes false because a repeated key is expected on this path, so no duplicate-key warning
      // is logged.
      return this.register(id, key, value, valueLifecycle, false);
   }

   @Nullable
   @Override
   public ResourceLocation getKey(T value) {
      // Inverse view of the bimap; null for a value that has no location.
      return this.keyToValue.inverse().get(value);
   }

   @Override
   public Optional<ResourceKey<T>> getResourceKey(T value) {
      return Optional.ofNullable(this.resourceKeyToValue.inverse().get(value));
   }

   @Override
   public int getId(@Nullable T value) {
      return this.idByValue.getInt(value);
   }

   @Nullable
   @Override
   public T getValue(@Nullable ResourceKey<T> key) {
      return this.resourceKeyToValue.get(key);
   }

   @Nullable
   @Override
   public T getById(int id) {
      // Out-of-range ids and null gaps both give null.
      return id >= 0 && id < this.byId.size() ? this.byId.get(id) : null;
   }

   @Override
   public int size() {
      // Counts keyed values, so null gaps in byId do not add to it.
      return this.keyToValue.size();
   }

   @Override
   public Lifecycle getLifecycle(T value) {
      return this.lifecycles.get(value);
   }

   @Override
   public Lifecycle registryLifecycle() {
      return this.lifecycle;
   }

   @Override
   public Iterator<T> iterator() {
      // Walks values in id order, skipping the null gaps.
      return Iterators.filter(this.byId.iterator(), Objects::nonNull);
   }

   @Nullable
   @Override
   public T getByLocation(@Nullable ResourceLocation location) {
      return this.keyToValue.get(location);
   }

   @Override
   public Set<ResourceLocation> keySet() {
      return Collections.unmodifiableSet(this.keyToValue.keySet());
   }

   @Override
   public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
      return Collections.unmodifiableMap(this.resourceKeyToValue).entrySet();
   }

   @Override
   public boolean isFrozen() {
      return this.keyToValue.isEmpty();
   }

   @Nullable
   @Override
   public T getRandom(Random random) {
      // An empty registry returns null without caching anything, so the array is built on the
      // first pick made after a value exists.
      if (this.randomValues == null) {
         Collection<?> values = this.keyToValue.values();
         if (values.isEmpty()) {
            return null;
         }

         this.randomValues = values.toArray(size -> new Object[size]);
      }

      return Util.pickRandom(this.randomValues, random);
   }

   @Override
   public boolean containsKey(ResourceLocation location) {
      return this.keyToValue.containsKey(location);
   }

   @Override
   public boolean containsResourceKey(ResourceKey<T> key) {
      return this.resourceKeyToValue.containsKey(key);
   }

   public static <T> Codec<MappedRegistry<T>> directCodec(ResourceKey<? extends Registries<T>> registryKey, Lifecycle lifecycle, Codec<T> elementCodec) {
      // Decoding registers each entry at its stored id with the codec's lifecycle; encoding walks
      // the registry in id order and writes each value's key, id and element.
      return entryMapCodec(registryKey, elementCodec.fieldOf("element")).codec().listOf().xmap(entries -> {
         MappedRegistry<T> registry = new MappedRegistry<T>(registryKey, lifecycle);

         for(Entry<T> entry : entries) {
            registry.register(entry.rawId, entry.key, entry.element, lifecycle);
         }

         return registry;
      }, registry -> {
         ImmutableList.Builder<Entry<T>> builder = ImmutableList.builder();

         for(T value : registry) {
            // Expects every iterated value to have a resource key; Optional.get throws otherwise.
            builder.add(new Entry<>(registry.getResourceKey(value).get(), registry.getId(value), value));
         }

         return builder.build();
      });
   }

   public static <T> Codec<MappedRegistry<T>> persistentCodec(ResourceKey<? extends Registries<T>> registryKey, Lifecycle lifecycle, Codec<T> elementCodec) {
      // Delegates wholly to RegistryCodecs.create.
      return RegistryCodecs.create(registryKey, lifecycle, elementCodec);
   }

   public static <T> Codec<MappedRegistry<T>> keyedCodec(ResourceKey<? extends Registries<T>> registryKey, Lifecycle lifecycle, Codec<T> elementCodec) {
      Codec<ResourceKey<T>> keyCodec = ResourceLocation.CODEC.xmap(ResourceKey.keyFactory(registryKey), ResourceKey::getLocation);
      // Ids are not written: decoding assigns them from nextId in the map's iteration order, and
      // encoding copies only the key-to-value pairs.
      Codec<MappedRegistry<T>> registryCodec = Codec.unboundedMap(keyCodec, elementCodec).xmap(map -> {
         MappedRegistry<T> registry = new MappedRegistry<T>(registryKey, lifecycle);
         map.forEach((key, value) -> registry.register(key, value, lifecycle));
         return registry;
      }, registry -> ImmutableMap.copyOf(registry.resourceKeyToValue));
      return registryCodec;
   }

   /**
    * Carries one serialized registry entry; getKey and getRawId are the getters that entryMapCodec
    * reads its fields through.
    */
   static record Entry<T>(ResourceKey<T> key, int rawId, T element) {
      public Entry(ResourceKey<T> key, int rawId, T element) {
         this.key = key;
         this.rawId = rawId;
         this.element = element;
      }

      public ResourceKey<T> getKey() {
         return this.key;
      }

      public int getRawId() {
         return this.rawId;
      }
   }
}
