/*
 * Block that turns into a sponge, with a level event and an extinguish sound, when it is placed in
 * an ultra-warm dimension. On random ticks it emits dripping-water particles on one side that is
 * not covered. Both methods take their numbers from the static long fields, reinterpreting each
 * XOR result as float or double bits at the point of use, so changing a field changes every place
 * that reads it.
 */
package app.core;

import java.util.Random;

public class FireBlock4 extends Block2 {
    // Encoded constants, decoded with an XOR mask where they are used
    public static volatile long edgeOffset = -8884657173682906074L;
    public static volatile long spreadScale = -8866642775173424090L;
    /**
     * pitchVariance and basePitch are cast to int before being read as float bits, so only the low
     * 32 bits of each XOR result matter.
     */
    public static volatile long pitchVariance = -8677285736848348915L;
    public static volatile long basePitch = -8677285736826218765L;

    protected FireBlock4(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
        // The sponge swap happens only in ultra-warm dimensions; elsewhere placing the block does
        // nothing extra.
        if (level.getDimensionType().isUltraWarm()) {
            level.setBlock(pos, Blocks.SPONGE.defaultBlockState(), 3);
            level.levelEvent(2009, pos, 0);
            // The pitch is (1 + a random float in [0,1) times the variance) times the base pitch,
            // so it lies between the base pitch and the base pitch times (1 + variance).
            level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
                    1.0f, (1.0f + level.getRandom().nextFloat() * Float.intBitsToFloat((int)(pitchVariance ^ 0x8794169886dbe5c0L))) * Float.intBitsToFloat((int)(basePitch ^ 0x8794169886dbe5c0L)));
        }
    }

    @Override
    public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
        Direction direction = Direction.getRandom(random);
        // If the random direction is UP, the tick ends with no particle.
        if (direction == Direction.UP) return;

        BlockPos blockPos = pos.relative(direction);
        CachedBlockState blockState = level.getBlockState(blockPos);
        // The tick is skipped when this block is solid and the neighbour's face toward it is
        // sturdy, because that side is covered.
        if (state.isSolid() && blockState.isFaceSturdy(level, blockPos, direction.getOpposite())) {
            return;
        }

        double particleX = pos.getX();
        double particleY = pos.getY();
        double particleZ = pos.getZ();

        // Downward: the particle sits below the block by edgeOffset, at a random X and Z inside
        // the block's footprint.
        if (direction == Direction.DOWN) {
            particleY -= Double.longBitsToDouble(edgeOffset ^ 0xbb1ac2c6021885bcL);
            particleX += random.nextDouble();
            particleZ += random.nextDouble();
        } else {
            // Sides: the height is a random fraction of spreadScale, and the coordinate on the
            // chosen axis is pinned to that face (+1.0 for east or south, edgeOffset for west or
            // north), while the other horizontal coordinate is random; e.g. EAST at (4,10,7) gives
            // X = 5.0 and Z in [7,8).
            particleY += random.nextDouble() * Double.longBitsToDouble(spreadScale ^ 0xbb1ac2c6021885bcL);
            if (direction.getAxis() == Direction.Axis.X) {
                particleZ += random.nextDouble();
                if (direction == Direction.EAST) {
                    particleX += 1.0;
                } else {
                    particleX += Double.longBitsToDouble(edgeOffset ^ 0xbb1ac2c6021885bcL);
                }
            } else {
                particleX += random.nextDouble();
                if (direction == Direction.SOUTH) {
                    particleZ += 1.0;
                } else {
                    particleZ += Double.longBitsToDouble(edgeOffset ^ 0xbb1ac2c6021885bcL);
                }
            }
        }
        level.addParticle(ParticleTypes.DRIPPING_WATER, particleX, particleY, particleZ, 0.0, 0.0, 0.0);
    }
}
