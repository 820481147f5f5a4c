/*
 * A context object for walking loot definitions. Each derived chain carries a name built lazily
 * from suffixes, plus allowed and excluded sets of resource locations. Chains made by the with
 * methods share one attribute multimap by reference, so addAttribute on any of them files a value
 * under that chain's current name where all the others can see it. The allowed and excluded sets
 * grow only by copying into new immutable sets, which leaves the parent chain unchanged. Lookups
 * and condition resolution pass straight through to the supplied functions, and apply hands this
 * chain to the chain context.
 */
package app.core;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;

import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class ModifierChain {
   /**
    * This is the same object in every chain derived from one root, so copyAttributes on any of
    * them sees every value added so far.
    */
   private final Multimap<String, String> attributes;
   private final Supplier<String> nameSupplier;
   private final ChainContext context;
   private final Function<ResourceLocation, LootCondition2> resolver;
   private final Set<ResourceLocation> allowed;
   private final Function<ResourceLocation, LootTable> lookup;
   private final Set<ResourceLocation> excluded;
   /**
    * Stays null until the first resolveName call, then holds the supplier's result.
    */
   private String cachedName;

   public ModifierChain(ChainContext context, Function<ResourceLocation, LootCondition2> resolver, Function<ResourceLocation, LootTable> lookup) {
      // The short constructor starts with an empty name, empty allowed and excluded sets, and a
      // fresh HashMultimap.
      this(HashMultimap.create(), () -> {
         return "";
      }, context, resolver, ImmutableSet.of(), lookup, ImmutableSet.of());
   }

   public ModifierChain(Multimap<String, String> attributes, Supplier<String> nameSupplier, ChainContext context, Function<ResourceLocation, LootCondition2> resolver, Set<ResourceLocation> allowed, Function<ResourceLocation, LootTable> lookup, Set<ResourceLocation> excluded) {
      this.attributes = attributes;
      this.nameSupplier = nameSupplier;
      this.context = context;
      this.resolver = resolver;
      this.allowed = allowed;
      this.lookup = lookup;
      this.excluded = excluded;
   }

   /**
    * Calls the supplier once, as long as it returns non-null. For example, a root named "" given
    * withSuffix(".a") and then withSuffix(".b") resolves to ".a.b", and each level caches its own
    * string along the way.
    */
   private String resolveName() {
      if (this.cachedName == null) {
         this.cachedName = this.nameSupplier.get();
      }

      return this.cachedName;
   }

   public void addAttribute(String value) {
      // With the default HashMultimap, adding the same value twice under one name keeps a single
      // entry.
      this.attributes.put(this.resolveName(), value);
   }

   public ModifierChain withSuffix(String suffix) {
      return new ModifierChain(this.attributes, () -> {
         return this.resolveName() + suffix;
      }, this.context, this.resolver, this.allowed, this.lookup, this.excluded);
   }

   public ModifierChain withExcluded(String suffix, ResourceLocation id) {
      // Copies the parent set and adds id to the copy; an id that is already present collapses
      // into one entry.
      ImmutableSet<ResourceLocation> immutableset = ImmutableSet.<ResourceLocation>builder().addAll(this.excluded).add(id).build();
      return new ModifierChain(this.attributes, () -> {
         return this.resolveName() + suffix;
      }, this.context, this.resolver, this.allowed, this.lookup, immutableset);
   }

   public ModifierChain withAllowed(String suffix, ResourceLocation id) {
      ImmutableSet<ResourceLocation> immutableset = ImmutableSet.<ResourceLocation>builder().addAll(this.allowed).add(id).build();
      return new ModifierChain(this.attributes, () -> {
         return this.resolveName() + suffix;
      }, this.context, this.resolver, immutableset, this.lookup, this.excluded);
   }

   public boolean isExcluded(ResourceLocation id) {
      return this.excluded.contains(id);
   }

   public boolean isAllowed(ResourceLocation id) {
      return this.allowed.contains(id);
   }

   public Multimap<String, String> copyAttributes() {
      // The result is a snapshot, so values added later do not appear in it.
      return ImmutableMultimap.copyOf(this.attributes);
   }

   public void apply(LootContextUser transformer) {
      this.context.apply(this, transformer);
   }

   @Nullable
   public LootTable lookupFirst(ResourceLocation id) {
      return this.lookup.apply(id);
   }

   @Nullable
   public LootCondition2 resolve(ResourceLocation id) {
      return this.resolver.apply(id);
   }

   public ModifierChain withContext(ChainContext context) {
      // Reuses the same name supplier with no suffix, so the new chain keeps this chain's name.
      return new ModifierChain(this.attributes, this.nameSupplier, context, this.resolver, this.allowed, this.lookup, this.excluded);
   }
}
