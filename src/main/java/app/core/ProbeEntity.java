/*
 * Path navigator whose path-finder setup records whether the mob is a dolphin. That flag selects
 * the amphibious node evaluator's mode and lets navigation proceed even when the mob cannot swim.
 * Node cost is the node's height, and node pairs are checked by a collider-only clip that ignores
 * fluids. Floating cannot be toggled.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class ProbeEntity extends PathNavigator {
    // Stored XOR-masked with a per-run random key.
    private int flag = (int) (0 ^ flagKey);
    private static final long flagKey;

    public ProbeEntity(MobEntity mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder3 createPath(int maxVisitedNodes) {
        // The flag must be set before the evaluator below reads it; until a path finder is built
        // it reads false, since the field starts as 0 masked with the key.
        setFlag(this, this.mob.getType() == EntityType.DOLPHIN);

        this.controller = new AmphibiousNodeEvaluator(isFlagSet(this));

        return new PathFinder3(this.controller, maxVisitedNodes);

    }

    @Override
    protected boolean canNavigate() {
        return isFlagSet(this) || this.canSwim();
    }

    @Override
    protected Vec32 getEntityPos() {
        return new Vec32(this.mob.getX(), this.mob.getY(Double.longBitsToDouble(keyB ^ 0x98f52336469f7363L)), this.mob.getZ());
    }

    @Override
    protected double getNodeCost(Vec32 node) {
        return node.y;
    }

    @Override
    protected boolean isValidNodePair(Vec32 from, Vec32 to) {
        // Targets a point offset vertically by the mob's bounding-box height times a key-derived
        // constant; the pair is valid only when the clip hits no block.
        Vec32 vec3 = new Vec32(to.x, to.y + this.mob.getBbHeight() * Double.longBitsToDouble(keyE ^ 0xf581c1fb60608e7cL), to.z);
        return this.level.clip(new ClipContext(from, vec3, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.mob)).getType() == HitResult.Type2.MISS;
    }

    @Override
    public boolean isPassableAt(BlockPos blockPos) {
        return !this.level.getStateAt(blockPos).isPathfindable(this.level, blockPos, EnvironmentType.LAND);
    }

    @Override
    public void setCanFloat(boolean amphibious) {
    }

    public static volatile long keyB;

    public static volatile long keyD = -6789725791674310210L;
    public static volatile long keyE = keyD ^ 0x6ba7cda6d0916fc2L;

    public static volatile long keyA = -3696630039357547359L;

    static {
        long k = ThreadLocalRandom.current().nextLong();
        flagKey = k;
        keyB = keyA ^ 0x6ba7cda6d0916fc2L;
    }

    public static boolean isFlagSet(ProbeEntity probe) {
        // Unmasks with the same key and tests the low bit, matching setFlag, which masks 1 or 0.
        return ((int) (probe.flag ^ flagKey) & 1) != 0;
    }

    public static void setFlag(ProbeEntity probe, boolean flag) {
        probe.flag = (int) ((long) (flag ? 1 : 0) ^ flagKey);
    }
}
