// Stand-in for the base game's jigsaw junction: where a jigsaw piece joins another, kept for terrain blending (host class, not rebuilt).
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

public class JigsawJunction {
    private final int sourceX;
    private final int sourceGroundY;
    private final int sourceZ;
    private final int deltaY;
    private final WeightedElementPool.Projection destProjection;

    public JigsawJunction(int sourceX, int sourceGroundY, int sourceZ, int deltaY, WeightedElementPool.Projection destProjection) {
        this.sourceX = sourceX;
        this.sourceGroundY = sourceGroundY;
        this.sourceZ = sourceZ;
        this.deltaY = deltaY;
        this.destProjection = destProjection;
    }

    public int getSourceX() {
        return this.sourceX;
    }

    public int getSourceY() {
        return this.sourceGroundY;
    }

    public int getSourceZ() {
        return this.sourceZ;
    }

    public int getDeltaY() {
        return this.deltaY;
    }

    public WeightedElementPool.Projection getDestProjection() {
        return this.destProjection;
    }

    public <T> Dynamic<T> serialize(DynamicOps<T> ops) {
        ImmutableMap.Builder<T, T> map = ImmutableMap.builder();
        // The stub stores the projection under its enum constant name (RIGID) and reads it back
        // with valueOf, defaulting to RIGID; the base game stores the projection's own lower-case
        // name instead.
        map.put(ops.createString("source_x"), ops.createInt(this.sourceX))
                .put(ops.createString("source_ground_y"), ops.createInt(this.sourceGroundY))
                .put(ops.createString("source_z"), ops.createInt(this.sourceZ))
                .put(ops.createString("delta_y"), ops.createInt(this.deltaY))
                .put(ops.createString("dest_proj"), ops.createString(this.destProjection.name()));
        return new Dynamic<>(ops, ops.createMap(map.build()));
    }

    public static <T> JigsawJunction deserialize(Dynamic<T> dynamic) {
        return new JigsawJunction(
                dynamic.get("source_x").asInt(0),
                dynamic.get("source_ground_y").asInt(0),
                dynamic.get("source_z").asInt(0),
                dynamic.get("delta_y").asInt(0),
                WeightedElementPool.Projection.valueOf(dynamic.get("dest_proj").asString("RIGID")));
    }
}
