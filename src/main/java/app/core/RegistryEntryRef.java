package app.core;

import javax.annotation.Nullable;

/**
 * The graphics add-on's reference to a biome by its registry name: resolved through
 * {@link BiomeRegistry} when asked, so it follows registry reloads.
 */
public class RegistryEntryRef {
    private final ResourceLocation key;

    private RegistryEntryRef(ResourceLocation key) {
        this.key = key;
    }

    /** The reference for a registered biome name, or null when no biome has that name. */
    @Nullable
    public static RegistryEntryRef lookup(ResourceLocation key) {
        return key != null && BiomeRegistry.getValue(key) != null ? new RegistryEntryRef(key) : null;
    }

    /** The biome now registered under the name, or null. */
    @Nullable
    public Biome get() {
        return BiomeRegistry.getValue(this.key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RegistryEntryRef ref && ref.key.equals(this.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return this.key.toString();
    }
}
