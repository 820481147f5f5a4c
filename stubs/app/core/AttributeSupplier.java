// Stand-in for the base game's default attribute set of an entity type (host class, not rebuilt): one base instance per attribute, copied into each entity's AttributeMap.
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class AttributeSupplier {
    private final Map<XorValue, AttributeInstance> instances;

    public AttributeSupplier(Map<XorValue, AttributeInstance> instances) {
        this.instances = ImmutableMap.copyOf(instances);
    }

    public static AttributeSupplierBuilder builder() {
        return new AttributeSupplierBuilder();
    }

    private AttributeInstance getAttributeInstance(XorValue attribute) {
        AttributeInstance instance = this.instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.getName());
        }
        return instance;
    }

    public double getValue(XorValue attribute) {
        return this.getAttributeInstance(attribute).getValue();
    }

    public double getBaseValue(XorValue attribute) {
        return this.getAttributeInstance(attribute).getBaseValue();
    }

    public double getModifierValue(XorValue attribute, UUID id) {
        AttributeModifier modifier = this.getAttributeInstance(attribute).getModifier(id);
        if (modifier == null) {
            throw new IllegalArgumentException("Can't find modifier " + id + " on attribute " + attribute.getName());
        }
        return modifier.getAmount();
    }

    /** A new instance for an entity, starting from this set's base value and modifiers; null when the attribute is not in the set. */
    @Nullable
    public AttributeInstance createInstance(Consumer<AttributeInstance> onChanged, XorValue attribute) {
        AttributeInstance base = this.instances.get(attribute);
        if (base == null) {
            return null;
        }
        AttributeInstance instance = new AttributeInstance(attribute, onChanged);
        instance.copyFrom(base);
        return instance;
    }

    public boolean hasAttribute(XorValue attribute) {
        return this.instances.containsKey(attribute);
    }

    public boolean hasModifier(XorValue attribute, UUID id) {
        AttributeInstance instance = this.instances.get(attribute);
        return instance != null && instance.getModifier(id) != null;
    }

    /** Collects attributes with their base values; build() makes the set. */
    public static class AttributeSupplierBuilder {
        private final Map<XorValue, AttributeInstance> builder = new HashMap<>();

        private AttributeInstance create(XorValue attribute) {
            // The change callback does nothing, so a default instance can still be changed after
            // build(); the base game freezes these instances at build() and throws
            // UnsupportedOperationException on any later change.
            AttributeInstance instance = new AttributeInstance(attribute, changed -> {
            });
            this.builder.put(attribute, instance);
            return instance;
        }

        public AttributeSupplierBuilder add(XorValue attribute) {
            this.create(attribute);
            return this;
        }

        public AttributeSupplierBuilder add(XorValue attribute, double baseValue) {
            this.create(attribute).setBaseValue(baseValue);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(this.builder);
        }
    }
}
