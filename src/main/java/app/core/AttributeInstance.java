/*
 * Keeps an attribute's base value and its modifiers, and works out the final value lazily: each
 * change marks the cached value dirty and reports the instance to the onChanged callback, and
 * getValue recomputes only while it is dirty. Modifiers are held three ways: by id, which rejects
 * a second modifier with the same id; in one set per operation, which computeValue reads in a
 * fixed order; and, for permanent ones, in the set that save writes and load fills. The base
 * value, the dirty flag and the cached value are kept XOR-masked and read and written only through
 * the static helpers at the end.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class AttributeInstance {
    private final XorValue owner;
    /**
     * Buckets are created on first use by getOrCreateModifiers, so an operation with no bucket
     * means no modifiers of that kind.
     */
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> modifiersByOperation;
    private final Map<UUID, AttributeModifier> modifiersByUuid;
    /**
     * Only these modifiers are written by save; transient ones are lost there.
     */
    private final Set<AttributeModifier> permanentModifiers;
    private double baseValue;
    private int dirtyFlags;
    private double cachedValue = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ XOR_KEY);
    private final Consumer<AttributeInstance> onChanged;
    // baseValue, dirtyFlags and cachedValue are stored XOR-masked with this per-run key.
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

    /**
     * The static setDirty sets the flag without calling onChanged, so building an instance
     * notifies nobody.
     */
    public AttributeInstance(XorValue attribute, Consumer<AttributeInstance> onChanged) {
        dirtyFlags = (int) (0 ^ XOR_KEY);
        baseValue = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ XOR_KEY);
        modifiersByOperation = Maps.newEnumMap(AttributeModifier.Operation.class);
        modifiersByUuid = new Object2ObjectArrayMap<>();
        permanentModifiers = new ObjectArraySet<>();
        setDirty(this, true);
        owner = attribute;
        this.onChanged = onChanged;
        setBaseValueRaw(this, attribute.getValue());
    }

    public XorValue getAttribute() {
        return owner;
    }

    public double getBaseValue() {
        return getBaseValueRaw(this);
    }

    /**
     * Setting the same base again neither marks dirty nor calls onChanged.
     */
    public void setBaseValue(double d) {
        if (d != getBaseValueRaw(this)) {
            setBaseValueRaw(this, d);
            setDirty();
        }
    }

    public Set<AttributeModifier> getOrCreateModifiers(AttributeModifier.Operation operation) {
        return modifiersByOperation.computeIfAbsent(operation, (operation1) -> {
            return Sets.newHashSet();
        });
    }

    public Set<AttributeModifier> getModifiers() {
        // A copy, so callers such as removeAllModifiers can remove while they iterate.
        return ImmutableSet.copyOf(this.modifiersByUuid.values());
    }

    @Nullable
    public AttributeModifier getModifier(UUID uuid) {
        return this.modifiersByUuid.get(uuid);
    }

    public boolean hasModifier(AttributeModifier modifier) {
        return this.modifiersByUuid.get(modifier.getId()) != null;
    }

    private void addModifierInternal(AttributeModifier modifier) {
        // putIfAbsent both checks and inserts, so on a repeated id it throws and neither the
        // buckets nor the dirty flag change.
        if (this.modifiersByUuid.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        } else {
            this.getOrCreateModifiers(modifier.getOperation()).add(modifier);
            this.setDirty();
        }
    }

    public void addTransientModifier(AttributeModifier modifier) {
        this.addModifierInternal(modifier);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        this.addModifierInternal(modifier);
        this.permanentModifiers.add(modifier);
    }

    /**
     * Unlike the static setDirty, this also notifies onChanged; every modifier change goes through
     * here.
     */
    protected void setDirty() {
        setDirty(this, true);
        this.onChanged.accept(this);
    }

    /**
     * Also runs for a modifier that is not applied, still marking dirty and calling onChanged.
     */
    public void removeModifier(AttributeModifier modifier) {
        this.getOrCreateModifiers(modifier.getOperation()).remove(modifier);
        this.modifiersByUuid.remove(modifier.getId());
        this.permanentModifiers.remove(modifier);
        this.setDirty();
    }

    public void removeModifierById(UUID uuid) {
        AttributeModifier modifier = this.getModifier(uuid);
        if (modifier != null) {
            this.removeModifier(modifier);
        }

    }

    /**
     * Returns false for an unknown id and for a transient modifier, which stays applied.
     */
    public boolean removePermanentModifier(UUID uuid) {
        AttributeModifier modifier = this.getModifier(uuid);
        if (modifier != null && this.permanentModifiers.contains(modifier)) {
            this.removeModifier(modifier);
            return true;
        } else {
            return false;
        }
    }

    public void removeAllModifiers() {
        Iterator iterator = this.getModifiers().iterator();

        while(iterator.hasNext()) {
            AttributeModifier modifier = (AttributeModifier)iterator.next();
            this.removeModifier(modifier);
        }

    }

    public double getValue() {
        if (isDirty(this)) {
            setCachedValue(this, this.computeValue());
            setDirty(this, false);
        }

        return getCachedValue(this);
    }

    /**
     * For base 10 with ADDITION +2, MULTIPLY_BASE 0.5 and MULTIPLY_TOTAL 0.5: d is 12, e is 12 +
     * 12 * 0.5 = 18, then 18 * 1.5 = 27, which goes to the attribute's adjust.
     */
    private double computeValue() {
        double d = this.getBaseValue();

        Iterator iterator;
        AttributeModifier modifier;
        for(iterator = this.getModifiersOfOperation(AttributeModifier.Operation.ADDITION).iterator(); iterator.hasNext(); d += modifier.getAmount()) {
            modifier = (AttributeModifier)iterator.next();
        }

        // Each MULTIPLY_BASE term is taken from the sum d, not from e, so two 0.5 modifiers give d
        // * 2, not d * 2.25.
        double e = d;
        iterator = this.getModifiersOfOperation(AttributeModifier.Operation.MULTIPLY_BASE).iterator();

        while(iterator.hasNext()) {
            modifier = (AttributeModifier)iterator.next();
            e += d * modifier.getAmount();
        }

        iterator = this.getModifiersOfOperation(AttributeModifier.Operation.MULTIPLY_TOTAL).iterator();

        while(iterator.hasNext()) {
            modifier = (AttributeModifier)iterator.next();
            e *= 1.0 + modifier.getAmount();
        }

        return this.owner.adjust(e);
    }

    private Collection<AttributeModifier> getModifiersOfOperation(AttributeModifier.Operation operation) {
        return this.modifiersByOperation.getOrDefault(operation, Collections.emptySet());
    }

    /**
     * Replaces everything held with the other instance's modifier objects; the sets are new, the
     * modifiers are shared, and onChanged fires once at the end.
     */
    public void copyFrom(AttributeInstance other) {
        setBaseValueRaw(this, getBaseValueRaw(other));
        this.modifiersByUuid.clear();
        this.modifiersByUuid.putAll(other.modifiersByUuid);
        this.permanentModifiers.clear();
        this.permanentModifiers.addAll(other.permanentModifiers);
        this.modifiersByOperation.clear();
        other.modifiersByOperation.forEach((operation, modifiers) -> {
            this.getOrCreateModifiers(operation).addAll(modifiers);
        });
        this.setDirty();
    }

    public NbtCompound save() {
        NbtCompound tag = new NbtCompound();
        tag.setString("Name", Registries.ATTRIBUTES.getKey(this.owner).toString());
        // The unmasked base value is written, so saved data does not depend on the run's key.
        tag.setDouble("Base", getBaseValueRaw(this));
        if (!this.permanentModifiers.isEmpty()) {
            ListTag listTag = new ListTag();

            NbtCompound tag2;
            for(Iterator iterator = this.permanentModifiers.iterator(); iterator.hasNext(); listTag.add(tag2)) {
                AttributeModifier modifier = (AttributeModifier)iterator.next();
                tag2 = modifier.save();
            }

            tag.put("Modifiers", listTag);
        }

        return tag;
    }

    /**
     * Existing modifiers are kept; a loaded id that is already present replaces the entry by id
     * instead of throwing as the add methods do, and a null from AttributeModifier.load is
     * skipped.
     */
    public void load(NbtCompound tag) {
        setBaseValueRaw(this, tag.getDouble("Base"));
        if (tag.hasTagOfType("Modifiers", 9)) {
            ListTag listTag = tag.getList("Modifiers", 10);

            for(int i = 0; i < listTag.size(); ++i) {
                AttributeModifier modifier = AttributeModifier.load(listTag.getCompound(i));
                if (modifier != null) {
                    this.modifiersByUuid.put(modifier.getId(), modifier);
                    this.getOrCreateModifiers(modifier.getOperation()).add(modifier);
                    this.permanentModifiers.add(modifier);
                }
            }
        }

        this.setDirty();
    }

    public static double getBaseValueRaw(AttributeInstance entry) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(entry.baseValue) ^ XOR_KEY);
    }

    public static void setBaseValueRaw(AttributeInstance entry, double d) {
        entry.baseValue = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ XOR_KEY);
    }

    public static boolean isDirty(AttributeInstance entry) {
        // The flag is bit 0 of the unmasked value; the cast keeps the low 32 bits, which setDirty
        // masked the same way.
        return ((int) (entry.dirtyFlags ^ XOR_KEY) & 1) != 0;
    }

    public static void setDirty(AttributeInstance entry, boolean dirty) {
        entry.dirtyFlags = (int) ((dirty ? 1L : 0L) ^ XOR_KEY);
    }

    public static double getCachedValue(AttributeInstance entry) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(entry.cachedValue) ^ XOR_KEY);
    }

    public static void setCachedValue(AttributeInstance entry, double d) {
        entry.cachedValue = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ XOR_KEY);
    }
}
