// Stand-in for the base game's generation steps: feature decoration steps and carving kinds (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class GenerationStep {
    public enum Decoration {
        RAW_GENERATION,
        LAKES,
        LOCAL_MODIFICATIONS,
        UNDERGROUND_STRUCTURES,
        SURFACE_STRUCTURES,
        STRONGHOLDS,
        UNDERGROUND_ORES,
        UNDERGROUND_DECORATION,
        FLUID_SPRINGS,
        VEGETAL_DECORATION,
        TOP_LAYER_MODIFICATION
    }

    /** The carving kinds: through air or through liquid. */
    public enum ResourceKey implements NamedEnum {
        AIR("air"),
        LIQUID("liquid");

        public static final Codec<ResourceKey> CODEC = Codec.STRING.xmap(ResourceKey::byName, ResourceKey::getName);
        private final String name;

        ResourceKey(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }

        public static ResourceKey byName(String name) {
            for (ResourceKey key : values()) {
                if (key.name.equals(name)) {
                    return key;
                }
            }
            return null;
        }
    }
}
