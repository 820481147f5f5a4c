// Stand-in for the base game's villager types (host class, not rebuilt): a named type per name a file reads, registered in Registries.VILLAGER_TYPE.
package app.core;

public final class VillagerType {
    private final String name;

    private VillagerType(String name) {
        this.name = name;
    }

    private static VillagerType register(String name) {
        return Registries.register(Registries.VILLAGER_TYPE, name, new VillagerType(name));
    }

    /** The type for a biome; this stand-in gives PLAINS for every biome. */
    public static VillagerType byBiome(ResourceKey<Biome> biome) {
        return PLAINS;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final VillagerType PLAINS = register("plains");
    public static final VillagerType DEFAULT = PLAINS;
    public static final VillagerType a = register("a");
    public static final VillagerType b = register("b");
    public static final VillagerType c = register("c");
    public static final VillagerType d = register("d");
    public static final VillagerType e = register("e");
    public static final VillagerType f = register("f");
    public static final VillagerType g = register("g");
}
