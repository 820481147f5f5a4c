/*
 * Builds a tree from a trunk and branches. placeTrunk places the root below the base, then walks
 * layers from height - 5 down to 0. For each layer with a non-negative canopy width it picks one
 * random tip and uses placeLine in test mode to check that the space is free. It writes the trunk
 * and, through connectBranches, the branch lines. Tips set high enough on the trunk become the
 * returned placement nodes. placeLine both tests free space and writes blocks, orienting each
 * block with getAxis.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.function.BiConsumer;

public class BranchingTreeFeature2 extends AbstractFeature {
    
    /**
     * Assigned at the end of the static block, from the three ints read by fieldGroup.
     */
    public static final Codec<BranchingTreeFeature2> CODEC;
    
    private static final double GOLDEN_CONJUGATE = 0.618d;
    private static final double GOLDEN_COMPLEMENT = 1.382d;
    private static final double GOLDEN_SQUARED = 0.381d;
    private static final double BRANCH_FRACTION = 0.328d;
    
    public BranchingTreeFeature2(int minHeight, int extraRandomHeight, int blockTypeCount) {
        super(minHeight, extraRandomHeight, blockTypeCount);
    }
    
    @Override
    protected FeatureType<?> type() {
        return FeatureType.BRANCHING_TREE;
    }
    
    @Override
    public List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 ctx, BiConsumer<BlockPos, CachedBlockState> rootPlacer, Random random, int height, BlockPos pos, EntryProvider featureConfig) {
        int branchCount = 5;
        // The working height is raised by 2 before anything is derived from it; for example, 10
        // becomes 12, so the trunk top offset i is floor(12 * 0.618) = 7.
        height += 2;
        int i = MathHelper.floor((double)height * 0.618D);
        placeRoot(ctx, rootPlacer, random, pos.below(), featureConfig);
        double d = 1.0D;
        // The floor is at least 1 because the squared term is non-negative, and min caps the
        // result at 1, so each layer tries exactly one tip.
        int j = Math.min(1, MathHelper.floor(1.382D + Math.pow(1.0D * (double)height / 13.0D, 2.0D)));
        // k is the absolute Y of the trunk top, and branch bases are clamped so they are never
        // above it.
        int k = pos.getY() + i;
        int l = height - 5;
        List<BranchTip> list = Lists.newArrayList();
        // The list always starts with this tip at layer height - 5, with its base height at the
        // trunk top k.
        list.add(new BranchTip(pos.above(l), k));
        
        for(; l >= 0; --l) {
            // Layers below 30% of the height get -1 and are skipped, so branches only grow in the
            // upper part.
            float f = getCanopyWidth(height, l);
            if (!(f < 0.0F)) {
                for(int i1 = 0; i1 < j; ++i1) {
                    double d1 = 1.0D;
                    // Reach ranges from 0.328 to 1.328 times the canopy width at this layer.
                    double reach = 1.0D * (double)f * ((double)random.nextFloat() + 0.328D);
                    double angle = (double)(random.nextFloat() * 2.0F) * Math.PI;
                    double offsetX = reach * Math.sin(angle) + 0.5D;
                    double offsetZ = reach * Math.cos(angle) + 0.5D;
                    BlockPos blockpos = pos.offset(offsetX, l - 1, offsetZ);
                    BlockPos lineTop = blockpos.above(branchCount);
                    // First test: the column from the tip up branchCount blocks must be free;
                    // otherwise the tip is dropped.
                    if (this.placeLine(ctx, rootPlacer, random, blockpos, lineTop, false, featureConfig)) {
                        int j1 = pos.getX() - blockpos.getX();
                        int k1 = pos.getZ() - blockpos.getZ();
                        // The base drops 0.381 blocks per block of horizontal distance; for
                        // example, a tip at y = 70 that is 3 and 4 blocks off the trunk is 5 away,
                        // giving 68.095, which truncates to 68 unless it lies above k.
                        double baseY = (double)blockpos.getY() - Math.sqrt((double)(j1 * j1 + k1 * k1)) * 0.381D;
                        int l1 = baseY > (double)k ? k : (int)baseY;
                        BlockPos basePos = new BlockPos(pos.getX(), l1, pos.getZ());
                        // Second test: the diagonal from the trunk to the tip must be free before
                        // the tip is kept with its base Y.
                        if (this.placeLine(ctx, rootPlacer, random, basePos, blockpos, false, featureConfig)) {
                            list.add(new BranchTip(blockpos, basePos.getY()));
                        }
                    }
                }
            }
        }
        
        // The trunk and branches are written only after every tip has been tested, so the tests
        // run before any of this tree's logs exist.
        this.placeLine(ctx, rootPlacer, random, pos, pos.above(i), true, featureConfig);
        this.connectBranches(ctx, rootPlacer, random, height, pos, list, featureConfig);
        List<PlacementFeature.PlacementContext> nodes = Lists.newArrayList();
        
        // Only tips whose base is at least 20% of the height above pos become nodes.
        for(BranchTip branchingtreefeature$branch : list) {
            if (this.isBranchable(height, branchingtreefeature$branch.getHeight() - pos.getY())) {
                nodes.add(branchingtreefeature$branch.node);
            }
        }
        
        return nodes;
    }
    
    /**
     * With place false the line is only tested and the method returns false at the first blocked
     * position; with place true every sampled position is written.
     */
    private boolean placeLine(GenContext2 ctx, BiConsumer<BlockPos, CachedBlockState> rootPlacer, Random random, BlockPos posA, BlockPos posB, boolean place, EntryProvider featureConfig) {
        if (!place && Objects.equals(posA, posB)) {
            return true;
        } else {
            // The steps divide the delta by its largest axis, so that axis advances one block per
            // step and i + 1 points are sampled from posA to posB inclusive. For example, a delta
            // of (4, 2, 0) gives steps of (1, 0.5, 0).
            BlockPos blockpos = posB.offset(-posA.getX(), -posA.getY(), -posA.getZ());
            int i = this.getMaxExtent(blockpos);
            float stepX = (float)blockpos.getX() / (float)i;
            float stepY = (float)blockpos.getY() / (float)i;
            float stepZ = (float)blockpos.getZ() / (float)i;
            
            for(int j = 0; j <= i; ++j) {
                BlockPos linePos = posA.offset((double)(0.5F + (float)j * stepX), (double)(0.5F + (float)j * stepY), (double)(0.5F + (float)j * stepZ));
                if (place) {
                    // Each block's axis is taken from the line start to the current point.
                    AbstractFeature.setBlock(ctx, rootPlacer, random, linePos, featureConfig, (k) -> {
                        return k.setValue(AxisRotationBlock.AXIS, this.getAxis(posA, linePos));
                    });
                } else if (!isFree(ctx, linePos)) {
                    return false;
                }
            }
            
            return true;
        }
    }
    
    private int getMaxExtent(BlockPos posA) {
        return Math.max(MathHelper.abs(posA.getX()), Math.max(MathHelper.abs(posA.getY()), MathHelper.abs(posA.getZ())));
    }
    
    /**
     * Returns Y when there is no horizontal displacement; otherwise X when |dx| is at least |dz|,
     * with ties going to X, and Z when |dz| is larger.
     */
    private Direction.Axis getAxis(BlockPos posA, BlockPos posB) {
        Direction.Axis direction$axis = Direction.Axis.Y;
        int i = Math.abs(posB.getX() - posA.getX());
        int j = Math.abs(posB.getZ() - posA.getZ());
        int k = Math.max(i, j);
        if (k > 0) {
            if (i == k) {
                direction$axis = Direction.Axis.X;
            } else {
                direction$axis = Direction.Axis.Z;
            }
        }
        
        return direction$axis;
    }
    
    /**
     * With height 12 the threshold is 2.4, so a relative height of 3 qualifies and 2 does not.
     */
    private boolean isBranchable(int height, int branchHeight) {
        return (double)branchHeight >= (double)height * 0.2D;
    }
    
    /**
     * Draws a log line from the trunk column, at each tip's recorded base Y, out to the tip. A tip
     * is skipped when its base and tip coincide or when its base is below the isBranchable
     * threshold.
     */
    private void connectBranches(GenContext2 ctx, BiConsumer<BlockPos, CachedBlockState> rootPlacer, Random random, int height, BlockPos pos, List<BranchTip> fruitNodes, EntryProvider featureConfig) {
        for(BranchTip branchingtreefeature$branch : fruitNodes) {
            int i = branchingtreefeature$branch.getHeight();
            BlockPos blockpos = new BlockPos(pos.getX(), i, pos.getZ());
            if (!blockpos.equals(branchingtreefeature$branch.node.getPos()) && this.isBranchable(height, i - pos.getY())) {
                this.placeLine(ctx, rootPlacer, random, blockpos, branchingtreefeature$branch.node.getPos(), true, featureConfig);
            }
        }
        
    }
    
    /**
     * Treats the canopy as a semicircle of radius height / 2 centred at layer height / 2 and
     * returns half its chord width. For height 12 and layer 7: r = 6, offset = -1, sqrt(35) ≈
     * 5.92, giving about 2.96. Layer 3 is below 3.6 and gives -1. A layer with |offset| >= r
     * returns 0 before the NaN from the square root can be used.
     */
    private static float getCanopyWidth(int height, int layer) {
        if ((float)layer < (float)height * 0.3F) {
            return -1.0F;
        } else {
            float radius = (float)height / 2.0F;
            float offset = radius - (float)layer;
            float width = MathHelper.sqrt(radius * radius - offset * offset);
            if (offset == 0.0F) {
                width = radius;
            } else if (Math.abs(offset) >= radius) {
                return 0.0F;
            }
            
            return width * 0.5F;
        }
    }
    
    public static volatile long WIDTH_KEY;
    public static volatile long FREQ_KEY;
    public static volatile long OFFSET_KEY;
    public static volatile long POWER_KEY;
    public static volatile long RADIUS_KEY;
    public static volatile long ANGLE_KEY;
    public static volatile long SPREAD_KEY;
    public static volatile long PENALTY_KEY;
    public static volatile long LEAF_KEY;
    public static volatile long HEIGHT_KEY;
    public static volatile long THRESHOLD_KEY;
    public static volatile long MIN_KEY;
    public static volatile long MAX_KEY;
    public static volatile long GAIN_KEY;
    public static volatile long BIAS_KEY;
    public static volatile long SCALE_KEY;
    public static volatile long SHIFT_KEY;
    public static volatile long BASE_KEY;
    public static volatile long STEP_KEY;
    public static volatile long COUNT_KEY;
    public static volatile long BOUND_KEY;
    public static volatile long SIZE_KEY;
    public static volatile long DEPTH_KEY;
    public static volatile long EXTENT_KEY;
    public static volatile long LIMIT_KEY;
    public static volatile long SEED_KEY = 5476048855811741941L;
    static {
        LIMIT_KEY = 5470483077916216369L;
        EXTENT_KEY = 3762497781269949144L;
        DEPTH_KEY = 3755179431875472088L;
        SIZE_KEY = 5461157980174011155L;
        BOUND_KEY = 3752679603400755136L;
        COUNT_KEY = 5475554489531001560L;
        STEP_KEY = 5459894926319534884L;
        BASE_KEY = -606726631316490224L;
        SHIFT_KEY = -7417307844690657221L;
        SCALE_KEY = 8290930904905571829L;
        BIAS_KEY = -8290930906358758289L;
        GAIN_KEY = 8290930904930305135L;
        MAX_KEY = GAIN_KEY ^ 0x5dfb487880e928f5L;
        MIN_KEY = BIAS_KEY ^ 0x5dfb487880e928f5L;
        THRESHOLD_KEY = SCALE_KEY ^ 0x5dfb487880e928f5L;
        HEIGHT_KEY = SHIFT_KEY ^ 0x5dfb487880e928f5L;
        LEAF_KEY = BASE_KEY ^ 0x5dfb487880e928f5L;
        PENALTY_KEY = STEP_KEY ^ 0x5dfb487880e928f5L;
        SPREAD_KEY = COUNT_KEY ^ 0x5dfb487880e928f5L;
        ANGLE_KEY = BOUND_KEY ^ 0x5dfb487880e928f5L;
        RADIUS_KEY = SIZE_KEY ^ 0x5dfb487880e928f5L;
        POWER_KEY = DEPTH_KEY ^ 0x5dfb487880e928f5L;
        OFFSET_KEY = EXTENT_KEY ^ 0x5dfb487880e928f5L;
        FREQ_KEY = LIMIT_KEY ^ 0x5dfb487880e928f5L;
        WIDTH_KEY = SEED_KEY ^ 0x5dfb487880e928f5L;
        CODEC = RecordCodecBuilder.create(
                (blocks) -> fieldGroup(blocks).apply(blocks, (minHeight, extraRandomHeight, blockTypeCount) -> new BranchingTreeFeature2((minHeight), (extraRandomHeight), (blockTypeCount))));
    }
    
    /**
     * height is the Y of the branch base on the trunk, not the tip's Y; connectBranches and the
     * node filter both rely on it.
     */
    static class BranchTip {
        public final PlacementFeature.PlacementContext node;
        private final int height;
        
        public BranchTip(BlockPos pos, int branchEndY) {
            this.node = new PlacementFeature.PlacementContext(pos, 0, false);
            this.height = branchEndY;
        }
        
        public int getHeight() {
            return this.height;
        }
    }
    
}
