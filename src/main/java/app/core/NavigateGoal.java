/*
 * A dragon phase that builds a node path and steers the dragon node by node. The start node is the
 * dragon's closest node. The end node is looked up relative to the nearest player found around the
 * surface point above BlockRingFeature.ORIGIN. Each step sets targetPos to the next node raised by
 * a random amount, and getDrop exposes that point. When the path is finished, the phase switches
 * to ARRIVED. Pause clears the path and the target. Stop recomputes when the dragon's distance to
 * the target leaves a band set by derived thresholds, or when the dragon is removed or outside the
 * world.
 */
package app.core;

import javax.annotation.Nullable;

public class NavigateGoal
extends AbstractEntityModifier {
    private static final TargetSelector BLOCK_FILTER = TargetSelector.create().ignoreWalls();
    @Nullable
    private NodePath path;
    @Nullable
    private Vec32 targetPos;
    public static volatile long seedA = 1951318243112749128L;
    public static volatile long seedB;
    public static volatile long seedC;
    public static volatile long seedD;
    public static volatile long seedE;
    public static volatile long seedF;
    public static volatile long seedG;
    public static volatile long seedH = 1393399456479062246L;
    public static volatile long seedI;
    public static volatile long seedJ;

    static {
        // Each derived seed is another seed XORed with one shared mask, so the base seeds must be
        // assigned first.
        seedC = 1430632218730440934L;
        seedB = 1948433124601464904L;
        seedE = 1239048355645503147L;
        seedI = seedE ^ 0x9eb5f2587a589b9L;
        seedD = seedB ^ 0x9eb5f2587a589b9L;
        seedG = seedA ^ 0x9eb5f2587a589b9L;
        seedF = seedC ^ 0x9eb5f2587a589b9L;
        seedJ = seedH ^ 0x9eb5f2587a589b9L;
    }

    public NavigateGoal(DragonBoss dragon) {
        super(dragon);
    }

    @Override
    public DragonPhaseType<NavigateGoal> getType() {
        return DragonPhaseType.NAVIGATE;
    }

    @Override
    public void pause() {
        this.path = null;
        this.targetPos = null;
    }

    @Override
    public void stop() {
        // A missing target counts as distance 0 for the threshold test.
        double d = this.targetPos == null ? 0.0 : this.targetPos.squaredDistanceTo(this.owner.getX(), this.owner.getY(), this.owner.getZ());
        if (d < Double.longBitsToDouble(seedJ ^ 0x5AE40649D60DA15FL) || d > Double.longBitsToDouble(seedF ^ 0x5AE40649D60DA15FL) || this.owner.isRemoved() || Entity2.isOutsideWorld(this.owner)) {
            this.updatePath();
        }
    }

    @Override
    @Nullable
    public Vec32 getDrop() {
        return this.targetPos;
    }

    private void updatePath() {
        // An existing unfinished path is kept and only advanced; a new path is built only when
        // none exists or the old one is done.
        if (this.path == null || this.path.isDone()) {
            int n = this.owner.findClosestNode();
            BlockPos surfacePos = this.owner.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockRingFeature.ORIGIN);
            PlayerEntity player = this.owner.level.getNearestPlayer(BLOCK_FILTER, this.owner, surfacePos.getX(), surfacePos.getY(), surfacePos.getZ());
            int n2;
            if (player != null) {
                // The player's horizontal position is normalized, then negated and scaled, so the
                // end node is searched on the side opposite the player.
                Vec32 direction = new Vec32(player.getX(), 0.0, player.getZ()).normalize();
                n2 = this.owner.findClosestNodeAt(-direction.x * Double.longBitsToDouble(seedG ^ 0x52BB26BF03DC01F1L), Double.longBitsToDouble(seedD ^ 0x52BB26BF03DC01F1L), -direction.z * Double.longBitsToDouble(seedG ^ 0x52BB26BF03DC01F1L));
            } else {
                // With no player, the end node is searched at a fixed X offset at surface height.
                n2 = this.owner.findClosestNodeAt(Double.longBitsToDouble(seedG ^ 0x52BB26BF03DC01F1L), surfacePos.getY(), 0.0);
            }
            PathNode targetNode = new PathNode(surfacePos.getX(), surfacePos.getY(), surfacePos.getZ());
            // findPath may return null, and the following checks guard against that.
            this.path = this.owner.findPath(n, n2, targetNode);
            if (this.path != null) {
                // Advances once immediately so the first target taken is the node after the start.
                this.path.advance();
            }
        }
        this.updateTargetFromPath();
        // Checked after updateTargetFromPath so the final node is still used as a target before
        // the phase changes.
        if (this.path != null && this.path.isDone()) {
            this.owner.getPhaseManager().setPhase(DragonPhaseType.ARRIVED);
        }
    }

    private void updateTargetFromPath() {
        if (this.path == null || this.path.isDone()) {
            return;
        }
        BlockPos2 nextTarget = this.path.getNextNodeTarget();
        // Advancing right after the read means the next call gets the following node.
        this.path.advance();
        double x = nextTarget.getX();
        double z = nextTarget.getZ();
        double y;
        // Repeats until the raised height is not below the node's own Y.
        do {
            y = nextTarget.getY() + this.owner.getRandomSource().nextFloat() * Float.intBitsToFloat((int) (seedI ^ 0x18DAA4CFEFCDBF12L));
        } while (y < nextTarget.getY());
        this.targetPos = new Vec32(x, y, z);
    }
}
