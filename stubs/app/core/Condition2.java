// Stand-in for the base game's villager professions (host class, not rebuilt; VillagerData's Condition2): a name and a job site type per profession a file reads, registered in Registries.VILLAGER_PROFESSION.
package app.core;

public final class Condition2 {
    private final String name;
    private final Target2 jobPoiType;

    private Condition2(String name, Target2 jobPoiType) {
        this.name = name;
        this.jobPoiType = jobPoiType;
    }

    private static Condition2 register(String name) {
        return Registries.register(Registries.VILLAGER_PROFESSION, name, new Condition2(name, Target2.POI_TYPE));
    }

    public String getName() {
        return this.name;
    }

    public Target2 getJobPoiType() {
        return this.jobPoiType;
    }

    /** The job site type, under the name TagMergeSystem uses. */
    public Target2 getMatcher() {
        return this.jobPoiType;
    }

    /** Items the profession asks other villagers for (none in the stand-in). */
    public com.google.common.collect.ImmutableSet<Item> getRequestedItems() {
        return com.google.common.collect.ImmutableSet.of();
    }

    /** Blocks the profession also works at besides its job site (none in the stand-in). */
    public java.util.Set<Block2> getSecondaryPoi() {
        return java.util.Collections.emptySet();
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final Condition2 ALWAYS = register("always");
    public static final Condition2 CONDITION_B = register("condition_b");
    public static final Condition2 CONDITION_C = register("condition_c");
    public static final Condition2 CONDITION_D = register("condition_d");
    public static final Condition2 CONDITION_E = register("condition_e");
    public static final Condition2 CONDITION_F = register("condition_f");
    public static final Condition2 CONDITION_G = register("condition_g");
    public static final Condition2 CONDITION_H = register("condition_h");
    public static final Condition2 CONDITION_J = register("condition_j");
    public static final Condition2 CONDITION_K = register("condition_k");
    public static final Condition2 CONDITION_L = register("condition_l");
    public static final Condition2 CONDITION_M = register("condition_m");
    public static final Condition2 CONDITION_N = register("condition_n");
    public static final Condition2 CONDITION_O = register("condition_o");
    public static final Condition2 FARMER = register("farmer");
    public static final Condition2 NITWIT = register("nitwit");
    public static final Condition2 NONE = register("none");
    public static final Condition2 b = register("b");
    public static final Condition2 c = register("c");
    public static final Condition2 d = register("d");
    public static final Condition2 e = register("e");
    public static final Condition2 f = register("f");
    public static final Condition2 g = register("g");
    public static final Condition2 h = register("h");
    public static final Condition2 j = register("j");
    public static final Condition2 k = register("k");
    public static final Condition2 l = register("l");
    public static final Condition2 m = register("m");
    public static final Condition2 n = register("n");
    public static final Condition2 o = register("o");
    public static final Condition2 DEFAULT = NONE;
}
