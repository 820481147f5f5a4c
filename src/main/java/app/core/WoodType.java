/*
 * Holds a fixed set of named wood types in a registration-ordered set that streamAll exposes.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Set;
import java.util.stream.Stream;

public class WoodType {
    private static final Set<WoodType> ALL_VALUES;
    public static final WoodType OAK;
    public static final WoodType SPRUCE;
    public static final WoodType BIRCH;
    public static final WoodType ACACIA;
    public static final WoodType JUNGLE;
    public static final WoodType DARK_OAK;
    public static final WoodType CRIMSON;
    public static final WoodType WARPED;
    private final String name;

    protected WoodType(final String name) {
        this.name = name;
    }

    /**
     * Private, so only the static block below can add entries.
     */
    private static WoodType register(final WoodType woodType) {
        WoodType.ALL_VALUES.add(woodType);
        return woodType;
    }

    /**
     * ObjectArraySet iterates in insertion order here, so the stream yields types in the order the
     * static block registers them.
     */
    public static Stream<WoodType> streamAll() {
        return WoodType.ALL_VALUES.stream();
    }

    public String getName() {
        return this.name;
    }

    static {
        // Must run before the first register call, which adds to this set.
        ALL_VALUES = new ObjectArraySet<>();
        OAK = register(new WoodType("oak"));
        SPRUCE = register(new WoodType("spruce"));
        BIRCH = register(new WoodType("birch"));
        ACACIA = register(new WoodType("acacia"));
        JUNGLE = register(new WoodType("jungle"));
        DARK_OAK = register(new WoodType("dark_oak"));
        CRIMSON = register(new WoodType("crimson"));
        WARPED = register(new WoodType("warped"));
    }
}
