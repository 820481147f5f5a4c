/*
 * Occasionally spawns a motionless particle on one side of the block during random ticks. It skips
 * the top face, and it skips any side blocked by a sturdy neighbour face when this block is solid.
 */
package app.core;

import java.util.Random;

public class ParticleEmittingBlock
extends Block2 {
    // Encoded offsets, decoded by XOR with a fixed key where used
    public static volatile long minSpeed = 3950079509336027559L;
    public static volatile long maxSpeed = 3950416986176406164L;

    public ParticleEmittingBlock(BlockProperties3.Properties2 properties2) {
        super(properties2);
    }

    @Override
    public void randomTick(CachedBlockState cachedBlockState, Level level, BlockPos blockPos, Random random) {
        // Only a draw of 0 continues, so one random tick in five can emit.
        if (random.nextInt(5) != 0) {
            return;
        }
        Direction direction = Direction.getRandom(random);
        if (direction == Direction.UP) {
            return;
        }
        BlockPos blockPos2 = blockPos.relative(direction);
        CachedBlockState cachedBlockState2 = level.getBlockState(blockPos2);
        if (cachedBlockState.isSolid() && cachedBlockState2.isFaceSturdy(level, blockPos2, direction.getOpposite())) {
            return;
        }
        // On each axis the chosen direction does not move along, the position is random within the
        // block. On the direction's own axis it is a fixed base plus the step times a fixed
        // offset, both decoded from the fields above. For NORTH, x and y are random and z uses
        // step -1.
        double offsetX = direction.getStepX() == 0 ? random.nextDouble() : Double.longBitsToDouble(minSpeed ^ 0x9318062A485F1A7L) + (double)direction.getStepX() * Double.longBitsToDouble(maxSpeed ^ 0x9318062A485F1A7L);
        double offsetY = direction.getStepY() == 0 ? random.nextDouble() : Double.longBitsToDouble(minSpeed ^ 0x9318062A485F1A7L) + (double)direction.getStepY() * Double.longBitsToDouble(maxSpeed ^ 0x9318062A485F1A7L);
        double offsetZ = direction.getStepZ() == 0 ? random.nextDouble() : Double.longBitsToDouble(minSpeed ^ 0x9318062A485F1A7L) + (double)direction.getStepZ() * Double.longBitsToDouble(maxSpeed ^ 0x9318062A485F1A7L);
        level.addParticle(ParticleTypes.PARTICLE, (double)blockPos.getX() + offsetX, (double)blockPos.getY() + offsetY, (double)blockPos.getZ() + offsetZ, 0.0, 0.0, 0.0);
    }
}
