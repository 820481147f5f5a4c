/*
 * Generates a pair of dripstone columns in a vertical gap found around an empty origin. place
 * measures the gap with ColumnBounds, derives a shared radius, and builds one ColumnPlacer one
 * block below the lower bound and one just above the upper bound. Each placer first searches along
 * its column for room with tryPlace, shrinking its radius as needed, and fillColumns then grows a
 * disc of dripstone columns. A RandomOffset shared by both slants every column horizontally in
 * proportion to its vertical distance from the origin, and it is active only when both placers
 * meet the config minimums.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

public class TwinPillarFeature extends Feature<TwinPillarConfig> {
    public TwinPillarFeature(Codec<TwinPillarConfig> codec) {
        super(codec);
    }

    /**
     * Example: a gap of height 10 with ratio 0.5 gives 5, which a radius range of 1..3 clamps to
     * 3, and the shared radius j is then drawn by nextInt between 1 and 3. Gaps shorter than 4 are
     * rejected.
     */
    @Override
    public boolean place(FeatureContext<TwinPillarConfig> context) {
        WorldGenLevel worldGenLevel = context.getLevel();
        BlockPos pos = context.getOrigin();
        TwinPillarConfig config = context.getConfig();
        Random random = context.getRandom();

        // The origin must be empty; otherwise nothing is searched or placed.
        if (!FeatureUtils.isEmpty(worldGenLevel, pos)) {
            return false;
        } else {
            Optional<ColumnBounds> optional = ColumnBounds.findBounds(worldGenLevel, pos, config.searchRange, FeatureUtils::isSolid, FeatureUtils::isEmpty);
            // Only a Bounded result qualifies; any other result returns false.
            if (optional.isPresent() && optional.get() instanceof ColumnBounds.Bounded bounds) {
                if (bounds.height() < 4) {
                    return false;
                }
                else {
                    int i = MathHelper.clamp((int)(bounds.height() * config.ratio), config.radius.minValue(), config.radius.maxValue());
                    int j = MathHelper.nextInt(random, config.radius.minValue(), i);
                    // The lower placer is built with the upward flag false and the upper one with
                    // it true. Both share radius j, but each samples its own spread and scale.
                    ColumnPlacer fillColumn = createColumn(pos.atY(bounds.getLowerBound() - 1), false, random, j, config.leftSpread, config.sizeScale);
                    ColumnPlacer fillColumn2 = createColumn(pos.atY(bounds.getUpperBound() + 1), true, random, j, config.rightSpread, config.sizeScale);
                    RandomOffset fillOffset;
                    // If either placer misses the minimums, the offset is empty and shift returns
                    // positions unchanged.
                    if (fillColumn.fitsConfig(config) && fillColumn2.fitsConfig(config)) {
                        fillOffset = new RandomOffset(pos.getY(), random, config.offsetRadius);
                    } else {
                        fillOffset = RandomOffset.empty();
                    }

                    // Both placers search before either fills, so the second search is not
                    // affected by blocks placed by the first.
                    boolean bl = fillColumn.tryPlace(worldGenLevel, fillOffset);
                    boolean bl2 = fillColumn2.tryPlace(worldGenLevel, fillOffset);
                    if (bl) {
                        fillColumn.fillColumns(worldGenLevel, random, fillOffset);
                    }

                    if (bl2) {
                        fillColumn2.fillColumns(worldGenLevel, random, fillOffset);
                    }

                    // Success is reported once the gap qualifies, even when neither placer found
                    // room.
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Spread and scale are sampled once per column here and stay fixed for all later radius
     * calculations.
     */
    private static ColumnPlacer createColumn(BlockPos pos, boolean shouldPlaceStalactite, Random random, int radius, ValueProvider spreadProvider, ValueProvider scaleProvider) {
        return new ColumnPlacer(pos, shouldPlaceStalactite, radius, spreadProvider.sample(random), scaleProvider.sample(random));
    }
    /**
     * Marks the two anchor points with diamond and gold blocks, then walks upward from two above
     * the upper bound while below one under the lower bound, turning empty or dripstone cells into
     * creeper heads. All positions pass through the offset.
     */
    private void placeBorder(WorldGenLevel world, BlockPos pos, ColumnBounds.Bounded bounds, RandomOffset offset) {
        //Border start
        world.setBlock(offset.shift(pos.atY(bounds.getLowerBound() - 1)), Blocks.diamondBlock.defaultBlockState(), 2);
        world.setBlock(offset.shift(pos.atY(bounds.getUpperBound() + 1)), Blocks.goldBlock.defaultBlockState(), 2);

        //Border sides
        BlockPos.MutablePos mutable = pos.atY(bounds.getUpperBound() + 2).toVec3i();

        while (mutable.getY() < bounds.getLowerBound() - 1) {
            BlockPos shiftedPos = offset.shift(mutable);

            if (FeatureUtils.isEmpty(world, shiftedPos) || world.getStateAt(shiftedPos).isBlock(Blocks.dripstoneBlock)) {
                world.setBlock(shiftedPos, Blocks.creeperHead.defaultBlockState(), 2);
            }

            mutable.moveOne(Direction.UP);
        }
    }


    /**
     * Holds one column anchor. tryPlace may move origin and halve radius, so fillColumns must run
     * after it to use the adjusted values.
     */
    static final class ColumnPlacer {
        private BlockPos origin;
        private final boolean upward;
        private int radius;
        private final double spread;
        private final double sizeScale;
        // encoded constants, decoded with XOR where they are used
        public static volatile long seedA;
        public static volatile long seedB;
        public static volatile long seedC = 4282987543218515132L;

        static {
            seedB = 4282987542133170062L;
            seedA = 340483444688554713L;
        }

        public ColumnPlacer(BlockPos origin, boolean upward, int radius, double spread, double sizeScale) {
            this.origin = origin;
            this.upward = upward;
            this.radius = radius;
            this.spread = spread;
            this.sizeScale = sizeScale;
        }

        /**
         * Column length at the centre, that is, the scaled radius at horizontal distance zero.
         */
        private int sampleRadius() {
            return this.sampleRadius(0.0F);
        }

        /**
         * Vertical span of the centre column: an upward placer extends above its origin, and the
         * other extends below it.
         */
        private int getLowerBound() {
            return this.upward ? this.origin.getY() : this.origin.getY() - this.sampleRadius();
        }

        private int getUpperBound() {
            return this.upward ? this.origin.getY() + this.sampleRadius() : this.origin.getY();
        }

        /**
         * Each pass steps from origin through up to min(10, sampleRadius()) cells, moving downward
         * for an upward placer and upward otherwise. It stops at the first cell with room for the
         * current radius and adopts that cell as the new origin. Lava at an unshifted cell aborts
         * at once. A failed pass halves the radius, for example 5 to 2 to 1, and the loop ends
         * once the radius is 1 or less.
         */
        public boolean tryPlace(WorldGenLevel world, RandomOffset offset) {
            while (this.radius > 1) {
                BlockPos.MutablePos mutable = this.origin.toVec3i();

                int maxSampleRadius = Math.min(10, this.sampleRadius());
                for (int i = 0; i < maxSampleRadius; i++) {
                    if (world.getStateAt(mutable).isBlock(Blocks.lava)) {
                        return false;
                    }

                    if (FeatureUtils.hasSpace(world, offset.shift(mutable), this.radius)) {
                        // The mutable position itself becomes the origin; it is not moved again
                        // after this return.
                        this.origin = mutable;
                        return true;
                    }

                    mutable.moveOne(this.upward ? Direction.DOWN : Direction.UP);
                }

                this.radius /= 2;
            }

            return false;
        }

        /**
         * Passes the distance from centre, the current radius, the scale and the spread to
         * FeatureUtils.scaledRadius, and truncates the result to int.
         */
        private int sampleRadius(float radius) {
            return (int)FeatureUtils.scaledRadius(radius, this.radius, this.sizeScale, this.spread);
        }

        /**
         * Visits every cell of the square from -radius to radius and keeps those within the radius
         * circle. For radius 2, the corner (2,2) lies at distance about 2.83 and is skipped.
         */
        public void fillColumns(WorldGenLevel world, Random random, RandomOffset offset) {
            for (int i = -this.radius; i <= this.radius; i++) {
                for (int j = -this.radius; j <= this.radius; j++) {
                    float f = MathHelper.sqrt(i * i + j * j);
                    if (!(f > this.radius)) {
                        int k = this.sampleRadius(f);
                        if (k > 0) {
                            // When nextFloat falls below the seedA threshold, the length is
                            // multiplied by a random factor between the seedB bound and 1.
                            if (random.nextFloat() < Double.longBitsToDouble(seedA ^ 0x3b703a7a0d099343L)) {
                                k = (int)(k * MathHelper.randomBetween(random, Float.intBitsToFloat((int)(seedB ^ 0x3b703a7a0d099343L)), 1.0F));
                            }

                            BlockPos.MutablePos mutable = this.origin.offset(i, 0, j).toVec3i();
                            boolean bl = false;
                            // Upward columns stop at the generation surface height for that x and
                            // z; downward ones use a fixed limit from seedC.
                            int l = this.upward ? world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, mutable.getX(), mutable.getZ()) : (int) (seedC ^ 0x3b703a7a0d099343L);

                            // Empty cells become dripstone. Non-empty cells are stepped over until
                            // the first placement, after which a STOP_DRIPSTONE block ends the
                            // column.
                            for (int m = 0; m < k && mutable.getY() < l; m++) {
                                BlockPos shiftedPos = offset.shift(mutable);

                                if (FeatureUtils.isEmpty(world, shiftedPos)) {
                                    bl = true;
                                    world.setBlock(shiftedPos, Blocks.dripstoneBlock.defaultBlockState(), 2);
                                } else if (bl && world.getStateAt(shiftedPos).is(BlockTags3.STOP_DRIPSTONE)) {
                                    break;
                                }

                                mutable.moveOne(this.upward ? Direction.UP : Direction.DOWN);
                            }
                        }
                    }
                }
            }
        }

        /**
         * place checks this before tryPlace runs, so it sees the unreduced radius along with the
         * sampled spread.
         */
        public boolean fitsConfig(TwinPillarConfig config) {
            return this.radius >= config.minRadius && this.spread >= config.minSpread;
        }
    }

    /**
     * A horizontal shear applied to every placed position. The offset vector has a sampled length
     * and a random angle, and empty() disables it.
     */
    static final class RandomOffset {
        private final int targetY;
        @Nullable
        private final Vec32 offset;
        // encoded constant, decoded with XOR where it is used
        public static volatile long seed = -2779376448745540635L;

        /**
         * The angle g is drawn from zero up to the seed-derived bound and the length f from the
         * radius provider, giving the vector (cos g * f, 0, sin g * f).
         */
        public RandomOffset(int targetY, Random random, ValueProvider radius) {
            this.targetY = targetY;
            float f = radius.sample(random);
            float g = MathHelper.randomBetween(random, 0.0F, Float.intBitsToFloat((int) (seed ^ 0xd96dabd83b267c3eL)));
            this.offset = new Vec32(MathHelper.cos(g) * f, 0.0, MathHelper.sin(g) * f);
        }

        private RandomOffset() {
            this.targetY = 0;
            this.offset = null;
        }

        public static RandomOffset empty() {
            return new RandomOffset();
        }

        /**
         * Displacement grows linearly with the distance below targetY and points the other way
         * above it. Example: an offset of (0.5, 0, 0) three blocks below targetY gives i = 3 and
         * adds 1.5 on x through pos.offset. At targetY itself, and for the empty offset, pos comes
         * back unchanged.
         */
        public BlockPos shift(BlockPos pos) {
            if (this.offset == null) {
                return pos;
            } else {
                int i = this.targetY - pos.getY();
                Vec32 vec3d = this.offset.scale(i);
                return pos.offset(vec3d.x, 0.0, vec3d.z);
            }
        }
    }

}
