/*
 * Ground path navigation for a mob. createPath(int) installs a walk-node evaluator that can open
 * doors. createPath(BlockPos) shifts the target down to the ground or up out of solid blocks
 * before delegating. getEntityPos takes its height from resetState, which rises to the water
 * surface when swimming is allowed. adjustPathNodes cuts the path where it first reaches open sky
 * while the sun-avoid flag is set, and that flag is kept XOR-masked through getFlag and writeFlag.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Handles things like opening doors.
 */
public class GroundNavigator extends PathNavigator {
    // Flag bits are stored XOR-masked with a per-run key.
    private int flags = (int) (0 ^ GroundNavigator.FLAG_KEY);
    /**
     * Per-run key; flags only holds a meaningful bit when read through getFlag and written through
     * writeFlag.
     */
    private static final long FLAG_KEY = ThreadLocalRandom.current().nextLong();
    /**
     * Decoded in the static block, then XORed again with a second key and read as double bits in
     * resetState and adjustPathNodes.
     */
    public static volatile long gateOffset;
    public static volatile long lookAheadOffset;
    public static volatile long lookAheadKey;
    public static volatile long stepKey = 7822899485563705103L;

    static {
        lookAheadKey = -1739134321161119524L;
        GroundNavigator.lookAheadOffset = GroundNavigator.lookAheadKey ^ 0xb0ca145cf121c119L;
        GroundNavigator.gateOffset = GroundNavigator.stepKey ^ 0xb0ca145cf121c119L;
    }

    public GroundNavigator(MobEntity mob, Level worldIn) {
        super(mob, worldIn);
    }

    @Override
    protected PathFinder3 createPath(int maxVisitedNodes) {
        // Stored in controller, which the door and swim accessors below read and write.
        controller = new WalkNodeEvaluator();
        controller.setCanOpenDoors(true);
        return new PathFinder3(controller, maxVisitedNodes);
    }

    @Override
    protected boolean canNavigate() {
        // Path following only runs on the ground, when swimming is allowed, or while riding.
        return mob.isOnGround() || canSwim() || mob.isPassenger();
    }

    @Override
    protected Vec32 getEntityPos() {
        return new Vec32(mob.getX(), resetState(), mob.getZ());
    }

    /**
     * An air target first drops to the block above the first non-air block below it. If the scan
     * hits the bottom, it climbs back up past air instead. A solid target moves up to the first
     * non-solid block. For example, if the target is y=67 and y=64 is the first solid block, the
     * path goes to y=65.
     */
    @Override
    public NodePath createPath(BlockPos target, int accuracy) {
        if (level.getBlockState(target).isAir()) {
            BlockPos blockpos;

            for(blockpos = target.below(); blockpos.getY() > level.getMinBuildHeight() && level.getBlockState(blockpos).isAir(); blockpos = blockpos.below()) {
            }

            if (blockpos.getY() > level.getMinBuildHeight()) {
                return super.createPath(blockpos.above(), accuracy);
            }

            while(blockpos.getY() < level.getMaxBuildHeight() && level.getBlockState(blockpos).isAir()) {
                blockpos = blockpos.above();
            }

            target = blockpos;
        }

        if (!level.getBlockState(target).getMaterial().isSolid()) {
            return super.createPath(target, accuracy);
        } else {
            BlockPos freePos;

            for(freePos = target.above(); freePos.getY() < level.getMaxBuildHeight() && level.getBlockState(freePos).getMaterial().isSolid(); freePos = freePos.above()) {
            }

            return super.createPath(freePos, accuracy);
        }
    }

    @Override
    public NodePath createPath(Entity2 entity, int accuracy) {
        return this.createPath(entity.blockPosition(), accuracy);
    }

    private int resetState() {
        // While in water, it walks up the column and returns the first non-water y. After more
        // than 16 water blocks it gives up and returns the mob's block y. For example, with water
        // at 60 to 62 and the mob at 60, it returns 63.
        if (mob.isInWater() && isAllowed()) {
            int i = mob.getBlockY();
            CachedBlockState blockstate = level.getBlockState(new BlockPos(mob.getX(), i, mob.getZ()));
            int j = 0;

            while (blockstate.is(Blocks.water)) {
                ++i;
                blockstate = level.getBlockState(new BlockPos(mob.getX(), i, mob.getZ()));
                ++j;
                if (j > 16) {
                    return mob.getBlockY();
                }
            }

            return i;
        } else {
            // Otherwise it returns the floor of the mob's y plus the decoded offset.
            return MathHelper.floor(mob.getY() + Double.longBitsToDouble(GroundNavigator.gateOffset ^ 0xe3ba91fe87bd9616L));
        }
    }

    @Override
    protected void adjustPathNodes() {
        super.adjustPathNodes();
        // If the sampled spot above the mob already sees sky, the path is left whole. Otherwise it
        // is cut at the first node that sees sky, so the mob stops before leaving shade.
        if (getFlag(this)) {
            if (level.canSeeSky(new BlockPos(mob.getX(), mob.getY() + Double.longBitsToDouble(GroundNavigator.lookAheadOffset ^ 0x68f74ed06ba199c5L), mob.getZ()))) {
                return;
            }

            for(int i = 0; i < path.getNodeCount(); ++i) {
                PathNode pathpoint = path.getNode(i);
                if (level.canSeeSky(new BlockPos(pathpoint.x, pathpoint.y, pathpoint.z))) {
                    path.truncate(i);
                    return;
                }
            }
        }

    }

    /**
     * Water, lava and OPEN are not walkable; every other path type is.
     */
    protected boolean isWalkable(PathType pathType) {
        if (pathType == PathType.WATER) {
            return false;
        } else if (pathType == PathType.LAVA) {
            return false;
        } else {
            return pathType != PathType.OPEN;
        }
    }

    public void setCanOpenDoors(boolean open) {
        controller.setCanSwim(open);
    }

    public boolean canOpenDoors() {
        return controller.canSwim();
    }

    public void setCanPassDoors(boolean canPassDoors) {
        controller.setCanOpenDoors(canPassDoors);
    }

    public boolean canPassDoors() {
        return controller.canOpenDoors();
    }

    public void setAvoidsSun(boolean avoidsSun) {
        writeFlag(this, avoidsSun);
    }

    /**
     * Reads the lowest bit after unmasking.
     */
    public static boolean getFlag(GroundNavigator navigator) {
        return ((int)(navigator.flags ^ FLAG_KEY) & 1) != 0;
    }

    /**
     * Replaces the whole value, so any other bits are cleared.
     */
    public static void writeFlag(GroundNavigator navigator, boolean bit) {
        int lo = bit ? 1 : 0;
        navigator.flags = (int)(lo ^ FLAG_KEY);
    }
}
