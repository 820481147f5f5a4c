/*
 * Places a vine cluster at the origin during world generation. place picks a vertical attach face,
 * grows vines around the block on the opposite side, and then calls FeatureUtils.placeVines from
 * the origin toward that face. When neither the block above nor the one below is empty, it returns
 * false without placing anything.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.Random;

public class VineFeature extends Feature<VineConfig> {
    public VineFeature(Codec<VineConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<VineConfig> context) {
        WorldAccess world = context.getLevel();
        BlockPos start = context.getOrigin();
        Random random = context.getRandom();
        VineConfig config = context.getConfig();
        Optional<Direction> optionalAttachFace = findAttachFace(world, start, random);
        if (optionalAttachFace.isEmpty()) {
            return false;
        }

        BlockPos controller = start.relative(optionalAttachFace.get().getOpposite());
        growVines(world, random, controller, config);
        // growDistance is 2 only when the doubleChance roll succeeds and the block on the attach
        // face is solid; otherwise it is 1.
        int growDistance = random.nextFloat() < config.doubleChance
                && FeatureUtils.isSolid(world.getBlockState(start.relative(optionalAttachFace.get()))) ? 2 : 1;
        FeatureUtils.placeVines(world, start, optionalAttachFace.get(), growDistance, false);
        return true;
    }

    /**
     * Returns DOWN when only the block above is empty, UP when only the one below is, a random one
     * of the two when both are, and empty when neither is; the face therefore points away from an
     * empty neighbour.
     */
    private static Optional<Direction> findAttachFace(WorldAccess world, BlockPos pos, Random random) {
        boolean top = FeatureUtils.isEmpty(world.getBlockState(pos.above()));
        boolean bottom = FeatureUtils.isEmpty(world.getBlockState(pos.below()));
        if (top && bottom) {
            return Optional.of(random.nextBoolean() ? Direction.DOWN : Direction.UP);
        } else if (top) {
            return Optional.of(Direction.DOWN);
        } else {
            return bottom ? Optional.of(Direction.UP) : Optional.empty();
        }
    }

    /**
     * The !(roll > chance) tests pass when the roll is at most the chance, so a chance of 1 always
     * passes. Each horizontal neighbour gets a vine on a growChance roll, then a branch one random
     * step further on a branchChance roll, then one more step on an extraChance roll; each roll
     * happens only if the one before it passed.
     */
    private static void growVines(WorldAccess world, Random random, BlockPos pos, VineConfig config) {
        FeatureUtils.placeVine(world, pos);

        for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            if (!(random.nextFloat() > config.growChance)) {
                BlockPos neighborPos = pos.relative(direction);
                FeatureUtils.placeVine(world, neighborPos);
                if (!(random.nextFloat() > config.branchChance)) {
                    BlockPos branchStart = neighborPos.relative(Direction.getRandom(random));
                    FeatureUtils.placeVine(world, branchStart);
                    if (!(random.nextFloat() > config.extraChance)) {
                        BlockPos extraPos = branchStart.relative(Direction.getRandom(random));
                        FeatureUtils.placeVine(world, extraPos);
                    }
                }
            }
        }
    }
}
