// Stand-in for the base game's block predicate types: each names the codec of one kind of block predicate (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class ConditionType<P> {
    public static final ConditionType<Object> ANY_OF = register("any_of");
    public static final ConditionType<Object> HAS_STURDY_FACE = register("has_sturdy_face");
    public static final ConditionType<Object> INSIDE_WORLD_BOUNDS = register("inside_world_bounds");
    public static final ConditionType<Object> MATCHING_BLOCKS = register("matching_blocks");
    public static final ConditionType<Object> MATCHING_BLOCK_TAG = register("matching_block_tag");
    public static final ConditionType<Object> NOT = register("not");
    public static final ConditionType<Object> REPLACEABLE = register("replaceable");
    public static final ConditionType<Object> SOLID = register("solid");
    public static final ConditionType<Object> TRUE = register("true");
    private final String name;
    private final Codec<P> codec;

    public ConditionType(String name, Codec<P> codec) {
        this.name = name;
        this.codec = codec;
    }

    /** The host registers each kind with its codec; the stand-in keeps the name only. */
    private static ConditionType<Object> register(String name) {
        return new ConditionType<>(name, null);
    }

    public Codec<P> codec() {
        return this.codec;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
