// Stand-in for the base game's mineshaft kind (normal or badlands) and the wood it is built of (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public enum MineshaftType {
    NORMAL("normal", Blocks.oakLog, Blocks.oakPlanks, Blocks.oakFence),
    MESA("mesa", Blocks.darkOakLog, Blocks.darkOakPlanks, Blocks.darkOakFence);

    public static final Codec<MineshaftType> CODEC = Codec.STRING.xmap(MineshaftType::byName, MineshaftType::getName);
    private final String name;
    private final Block2 wood;
    private final Block2 planks;
    private final Block2 fence;

    MineshaftType(String name, Block2 wood, Block2 planks, Block2 fence) {
        this.name = name;
        this.wood = wood;
        this.planks = planks;
        this.fence = fence;
    }

    public String getName() {
        return this.name;
    }

    /**
     * An unknown name gives NORMAL in this stub, while the game's own lookup does not fall back to
     * NORMAL.
     */
    public static MineshaftType byName(String name) {
        for (MineshaftType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return NORMAL;
    }

    public static MineshaftType byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : NORMAL;
    }

    public CachedBlockState getWood() {
        return this.wood.defaultBlockState();
    }

    public CachedBlockState getPlanks() {
        return this.planks.defaultBlockState();
    }

    public CachedBlockState getFence() {
        return this.fence.defaultBlockState();
    }
}
