// Stand-in for the base game's placer/feature part types: each names the codec of one kind (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

/**
 * Fifteen named part kinds are built by register with a null codec, so codec() gives null for each
 * of them and toString gives the name.
 */
public class FeatureType<P> implements PlacementFeatureType<P> {
    public static final FeatureType<Object> BRANCHING_TREE = register("branching_tree");
    public static final FeatureType<Object> COLUMN = register("column");
    public static final FeatureType<Object> DISK = register("disk");
    public static final FeatureType<Object> LARGE_TREE = register("large_tree");
    public static final FeatureType<Object> LEANING_TRUNK = register("leaning_trunk");
    public static final FeatureType<Object> MEGA_PINE = register("mega_pine");
    public static final FeatureType<Object> MULTI_PART = register("multi_part");
    public static final FeatureType<Object> RANDOM_LAYER = register("random_layer");
    public static final FeatureType<Object> RUINS_PIECE = register("ruins_piece");
    public static final FeatureType<Object> RAVINE = register("ravine");
    public static final FeatureType<Object> BRANCHING = register("branching");
    public static final FeatureType<Object> TRIANGLE = register("triangle");
    public static final FeatureType<Object> CONE = register("cone");
    public static final FeatureType<Object> STRUCTURE_FEATURE_IMPL = register("structure_feature_impl");
    public static final FeatureType<Object> bending = register("bending");
    private final String name;
    private final Codec<P> codec;

    public FeatureType(String name, Codec<P> codec) {
        this.name = name;
        this.codec = codec;
    }

    /** The host registers each kind with its codec; the stand-in keeps the name only. */
    private static FeatureType<Object> register(String name) {
        return new FeatureType<>(name, null);
    }

    public Codec<P> codec() {
        return this.codec;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
