// Stand-in for the base game's mob spawn categories (host class, not rebuilt): name, cap, friendliness and despawn distances.
package app.core;

import com.mojang.serialization.Codec;

/**
 * Mob categories carrying cap, friendliness, persistence and despawn distances, mapped to and from
 * names by byName and getName.
 */
public enum MobCategory implements NamedEnum {
    MONSTER("monster", 70, false, false, 128),
    CREATURE("creature", 10, true, true, 128),
    AMBIENT("ambient", 15, true, false, 128),
    AXOLOTLS("axolotls", 5, true, false, 128),
    UNDERGROUND_WATER_CREATURE("underground_water_creature", 5, true, false, 128),
    WATER_CREATURE("water_creature", 5, true, false, 128),
    WATER_AMBIENT("water_ambient", 20, true, false, 64),
    MISC("misc", -1, true, true, 128);

    public static final Codec<MobCategory> CODEC = Codec.STRING.xmap(MobCategory::byName, MobCategory::getName);

    private final String name;
    private final int max;
    private final boolean isFriendly;
    private final boolean isPersistent;
    private final int despawnDistance;
    private final int noDespawnDistance = 32;

    MobCategory(String name, int max, boolean isFriendly, boolean isPersistent, int despawnDistance) {
        this.name = name;
        this.max = max;
        this.isFriendly = isFriendly;
        this.isPersistent = isPersistent;
        this.despawnDistance = despawnDistance;
    }

    public static MobCategory byName(String name) {
        for (MobCategory category : values()) {
            if (category.name.equals(name)) {
                return category;
            }
        }
        // An unknown name gives MISC here, unlike the base game, which gives null.
        return MISC;
    }

    public String getName() {
        return this.name;
    }

    public int getMaxInstancesPerChunk() {
        return this.max;
    }

    public boolean isFriendly() {
        return this.isFriendly;
    }

    public boolean isPersistent() {
        return this.isPersistent;
    }

    public int getDespawnDistance() {
        return this.despawnDistance;
    }

    public int getNoDespawnDistance() {
        return this.noDespawnDistance;
    }

    @Override
    public String getSerializedName() {
        return this.getName();
    }
}
