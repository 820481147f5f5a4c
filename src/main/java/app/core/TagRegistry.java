/*
 * Hands out tag references by id before any registry is available, then binds all of them at once,
 * either to a registry from a RegistryDataMap or to empty lists. Calls must follow that order:
 * contains and getValues on a reference throw IllegalStateException until bind or bindEmpty has
 * run. getMissingValues reports requested ids that the registry lacks, and registerCodec publishes
 * the references themselves under the registry key.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class TagRegistry<T> {
   private final ResourceKey<? extends Registries<T>> registryKey;
   private final String name;
   private Registry<T> bound = Registry.empty();
   private final List<TagReference<T>> entries = Lists.newArrayList();

   public TagRegistry(ResourceKey<? extends Registries<T>> registryKey, String name) {
      this.registryKey = registryKey;
      this.name = name;
   }

   public Tag3.IdentifiedTag<T> createTag(String id) {
      // Each call adds a new reference, even for an id that was already created.
      TagReference<T> tagReference = new TagReference<T>(new ResourceLocation(id));
      this.entries.add(tagReference);
      return tagReference;
   }

   public void bindEmpty() {
      this.bound = Registry.empty();
      TypeFilteredList<T> none = TypeFilteredList.empty();
      // Every reference resolves to the same empty list, whatever its id.
      this.entries.forEach((reference) -> {
         reference.bindTo((id) -> {
            return none;
         });
      });
   }

   public void bind(RegistryDataMap dataMap) {
      Registry<T> registry = dataMap.getEntryOrDefault(this.registryKey);
      this.bound = registry;
      this.entries.forEach((reference) -> {
         // Each reference looks up its own id in the newly bound registry.
         reference.bindTo(registry::getValueIfPresent);
      });
   }

   public Registry<T> getBound() {
      return this.bound;
   }

   public Set<ResourceLocation> getMissingValues(RegistryDataMap dataMap) {
      Registry<T> registry = dataMap.getEntryOrDefault(this.registryKey);
      // Ids created here minus the registry's keys; duplicate ids collapse in the set.
      return Sets.difference(this.entries.stream().map(TagReference::getId).collect(Collectors.toSet()), ImmutableSet.copyOf(registry.getKeys()));
   }

   public ResourceKey<? extends Registries<T>> getCodec() {
      return this.registryKey;
   }

   public String getName() {
      return this.name;
   }

   protected void registerCodec(RegistryDataMap.Builder builder) {
      // Collectors.toMap throws IllegalStateException on duplicate keys, so creating the same id
      // twice makes this call fail.
      builder.put(this.registryKey, Registry.fromMap(this.entries.stream().collect(Collectors.toMap(Tag3.IdentifiedTag::getId, (reference) -> {
         return reference;
      }))));
   }

   static class TagReference<T> implements Tag3.IdentifiedTag<T> {
      @Nullable
      private Tag3<T> resolved;
      protected final ResourceLocation id;

      public TagReference(ResourceLocation id) {
         this.id = id;
      }

      @Override
      public ResourceLocation getId() {
         return this.id;
      }

      private Tag3<T> resolveOrFail() {
         if (this.resolved == null) {
            throw new IllegalStateException("Tag " + this.id + " used before it was bound");
         } else {
            return this.resolved;
         }
      }

      public void bindTo(Function<ResourceLocation, Tag3<T>> resolver) {
         this.resolved = resolver.apply(this.id);
      }

      @Override
      public boolean contains(T value) {
         return this.resolveOrFail().contains(value);
      }

      @Override
      public List<T> getValues() {
         return this.resolveOrFail().getValues();
      }
   }
}
