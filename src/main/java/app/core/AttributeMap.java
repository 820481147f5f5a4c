/*
 * Holds per-attribute instances that are created on demand from a default supplier, and answers
 * value and modifier queries from a cached instance when there is one, or from the supplier
 * otherwise. getInstance creates and caches each instance and hands it markDirty, which records
 * only enabled attributes in the dirty set. Modifier multimaps are added or removed in bulk. save
 * and load convert the cached instances to and from a list of compound tags keyed by "Name".
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AttributeMap {
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * Filled only through getInstance, so it holds just the attributes that were requested,
    * modified or loaded.
    */
   private final Map<XorValue, AttributeInstance> instances = Maps.newHashMap();
   /**
    * Nothing here clears this set, and getDirtyInstances returns it directly rather than a copy.
    */
   private final Set<AttributeInstance> dirtyInstances = Sets.newHashSet();
   private final AttributeSupplier defaults;

   public AttributeMap(AttributeSupplier arg) {
      this.defaults = arg;
   }

   /**
    * Given to each instance that getInstance creates; instances of disabled attributes never enter
    * the dirty set.
    */
   private void markDirty(AttributeInstance arg) {
      if (arg.getAttribute().isEnabled()) {
         this.dirtyInstances.add(arg);
      }
   }

   public Set<AttributeInstance> getDirtyInstances() {
      return this.dirtyInstances;
   }

   public Collection<AttributeInstance> getInstancesToSync() {
      // Builds a new list on each call.
      return this.instances.values().stream().filter(arg -> arg.getAttribute().isEnabled()).collect(Collectors.toList());
   }

   @Nullable
   public AttributeInstance getInstance(XorValue arg) {
      // When the supplier returns null, computeIfAbsent stores no mapping and returns null, so
      // callers check for null.
      return this.instances.computeIfAbsent(arg, arg2 -> this.defaults.createInstance(this::markDirty, arg2));
   }

   public boolean hasAttribute(XorValue arg) {
      // Only checks; unlike getInstance it never creates an instance.
      return this.instances.get(arg) != null || this.defaults.hasAttribute(arg);
   }

   public boolean hasModifier(XorValue arg, UUID uUID) {
      AttributeInstance lv = this.instances.get(arg);
      // When an instance is cached, only that instance answers and the supplier is not consulted.
      return lv != null ? lv.getModifier(uUID) != null : this.defaults.hasModifier(arg, uUID);
   }

   public double getValue(XorValue arg) {
      AttributeInstance lv = this.instances.get(arg);
      // Reads without creating an instance, so queries alone never grow the map.
      return lv != null ? lv.getValue() : this.defaults.getValue(arg);
   }

   public double getBaseValue(XorValue arg) {
      AttributeInstance lv = this.instances.get(arg);
      return lv != null ? lv.getBaseValue() : this.defaults.getBaseValue(arg);
   }

   public double getModifierValue(XorValue arg, UUID uUID) {
      AttributeInstance lv = this.instances.get(arg);
      return lv != null ? lv.getModifier(uUID).getAmount() : this.defaults.getModifierValue(arg, uUID);
   }

   public void removeAttributeModifiers(Multimap<XorValue, AttributeModifier> multimap) {
      // Only instances that already exist are touched; no instance is created just to remove
      // modifiers from it.
      multimap.asMap().forEach((arg, collection) -> {
         AttributeInstance lv = this.instances.get(arg);
         if (lv != null) {
            collection.forEach(lv::removeModifier);
         }
      });
   }

   public void addAttributeModifiers(Multimap<XorValue, AttributeModifier> multimap) {
      multimap.forEach((arg, arg2) -> {
         // Unlike removal, this goes through getInstance, so attributes not yet cached get an
         // instance.
         AttributeInstance lv = this.getInstance(arg);
         if (lv != null) {
            // Removing first clears any earlier copy of the same modifier before the transient one
            // is added.
            lv.removeModifier(arg2);
            lv.addTransientModifier(arg2);
         }
      });
   }

   public void assignValues(AttributeMap arg) {
      // Copies only attributes that the source has instantiated; attributes still at the source's
      // supplier defaults are skipped.
      arg.instances.values().forEach(arg2 -> {
         AttributeInstance lv = this.getInstance(arg2.getAttribute());
         if (lv != null) {
            lv.copyFrom(arg2);
         }
      });
   }

   public ListTag save() {
      ListTag lv = new ListTag();
      // Attributes that exist only as supplier defaults are not written.
      for (AttributeInstance lv2 : this.instances.values()) {
         lv.add(lv2.save());
      }
      return lv;
   }

   public void load(ListTag arg) {
      for (int i = 0; i < arg.size(); ++i) {
         NbtCompound lv = arg.getCompound(i);
         String string = lv.getString("Name");
         // Names are resolved through the attribute registry; an unknown name is logged and
         // skipped, and later entries still load.
         Util.ifPresentOrElse(Registries.ATTRIBUTE.getOptional(ResourceLocation.of(string)), attribute -> {
            AttributeInstance instance = this.getInstance(attribute);
            if (instance != null) {
               instance.load(lv);
            }
         }, () -> LOGGER.warn("Ignoring unknown attribute '{}'", string));
      }
   }
}
