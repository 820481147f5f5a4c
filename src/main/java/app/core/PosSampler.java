/*
 * Static helpers for choosing positions, with no shared state. The random offset helpers produce
 * offsets, and the two column walks climb from a start past positions that pass a predicate.
 * findBestScored keeps the highest-scoring of 10 samples, and jitterPosition adds offsets to a
 * mob's position, pushing them toward its home.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

import java.util.Random;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

public class PosSampler {
    private static final int SAMPLE_COUNT = 10;

    public static BlockPos randomOffset(Random random, int horizontalRange, int verticalRange) {
        // Each axis is uniform over minus range to range; a range of 3 gives nextInt(7) - 3, so -3
        // to 3.
        return new BlockPos(random.nextInt(2 * horizontalRange + 1) - horizontalRange, random.nextInt(2 * verticalRange + 1) - verticalRange, random.nextInt(2 * horizontalRange + 1) - horizontalRange);
    }

    @Nullable
    public static BlockPos randomPosAround(Random random, int xzRange, int yRange, int yStart, double xDir, double wDir, double spread) {
        // The angle is atan2 of the direction minus a quarter turn, plus a uniform jitter of up to
        // spread either way. The radius uses the square root so points spread evenly by area over
        // a disc √2 times xzRange wide. Points past xzRange on either axis give null, so with a
        // range of 10 only the square from -10 to 10 is kept.
        double d = MathHelper.atan2(wDir, xDir) - 1.5707963705062866D + (double)(2.0F * random.nextFloat() - 1.0F) * spread;
        double e = Math.sqrt(random.nextDouble()) * MathHelper.SQRT_OF_TWO * (double)xzRange;
        double f = -e * Math.sin(d);
        double g = e * Math.cos(d);
        if (!(Math.abs(f) > (double)xzRange) && !(Math.abs(g) > (double)xzRange)) {
            // y is yStart plus a uniform offset between -yRange and yRange.
            int i = random.nextInt(2 * yRange + 1) - yRange + yStart;
            return new BlockPos(f, i, g);
        } else {
            return null;
        }
    }

    @VisibleForTesting
    public static BlockPos findFirstMatching(BlockPos pos, int topY, Predicate<BlockPos> stateCheck) {
        if (!stateCheck.test(pos)) {
            return pos;
        } else {
            BlockPos blockPos;
            for(blockPos = pos.above(); blockPos.getY() < topY && stateCheck.test(blockPos); blockPos = blockPos.above()) {
                ;
            }

            return blockPos;
        }
    }

    @VisibleForTesting
    public static BlockPos findSpacedMatch(BlockPos pos, int targetEmptySpace, int topY, Predicate<BlockPos> stateCheck) {
        if (targetEmptySpace < 0) {
            throw new IllegalArgumentException("aboveSolidAmount was " + targetEmptySpace + ", expected >= 0");
        } else if (!stateCheck.test(pos)) {
            return pos;
        } else {
            BlockPos blockPos;
            for(blockPos = pos.above(); blockPos.getY() < topY && stateCheck.test(blockPos); blockPos = blockPos.above()) {
                ;
            }

            BlockPos blockPos3;
            BlockPos blockPos4;
            for(blockPos3 = blockPos; blockPos3.getY() < topY && blockPos3.getY() - blockPos.getY() < targetEmptySpace; blockPos3 = blockPos4) {
                blockPos4 = blockPos3.above();
                if (stateCheck.test(blockPos4)) {
                    break;
                }
            }

            return blockPos3;
        }
    }

    @Nullable
    public static Vec32 findBestScored(Supplier<BlockPos> startPosSupplier, ToDoubleFunction<BlockPos> scorerProvider) {
        // Starting at negative infinity lets any finite score win. Ties keep the earlier sample,
        // NaN scores never win, null samples are skipped, and if every sample is null the result
        // is null.
        double d = Double.NEGATIVE_INFINITY;
        BlockPos blockPos = null;

        for(int i = 0; i < 10; ++i) {
            BlockPos blockPos2 = startPosSupplier.get();
            if (blockPos2 != null) {
                double e = scorerProvider.applyAsDouble(blockPos2);
                if (e > d) {
                    d = e;
                    blockPos = blockPos2;
                }
            }
        }

        return blockPos != null ? Vec32.fromPositionOffsetXZ(blockPos) : null;
    }

    @Nullable
    public static Vec32 findBest(AbstractAttackingMob mob, Supplier<BlockPos> startPosSupplier) {
        return findBestScored(startPosSupplier, mob::evaluateTarget);
    }

    public static BlockPos jitterPosition(MobEntity mob, int xzRange, Random random, BlockPos groundPos) {
        int i = groundPos.getX();
        int j = groundPos.getZ();
        // With a home radius and xzRange above 1, x and z move up to xzRange / 2 - 1 toward the
        // home side. xzRange 10 allows 0 to 4, while 2 or 3 allow only 0.
        if (mob.hasHomeRadius() && xzRange > 1) {
            BlockPos blockPos = mob.getHomePosition();
            if (mob.getX() > (double)blockPos.getX()) {
                i -= random.nextInt(xzRange / 2);
            } else {
                i += random.nextInt(xzRange / 2);
            }

            if (mob.getZ() > (double)blockPos.getZ()) {
                j -= random.nextInt(xzRange / 2);
            } else {
                j += random.nextInt(xzRange / 2);
            }
        }

        // groundPos is used as an offset added to the mob's current coordinates.
        return new BlockPos((double)i + mob.getX(), (double)groundPos.getY() + mob.getY(), (double)j + mob.getZ());
    }
}
