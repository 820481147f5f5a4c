/*
 * A tile block that creates a blast-furnace block entity, opens that entity's menu when a player
 * activates it and records an interaction stat. While the TRIGGERED state is set, its animation
 * tick may play a local sound and spawns one particle next to the face given by FACING. getTicker
 * hands createTicker the requested type together with the blast-furnace type. animateTick takes
 * every numeric tuning value from the masked static longs below.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class AmbientParticles extends AbstractTileBlock
{
    protected AmbientParticles(BlockProperties3.Properties2 properties)
    {
        super(properties);
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state)
    {
        return new BlastFurnaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type)
    {
        // The requested type and the expected blast-furnace type are passed together, so the
        // helper can compare them.
        return createTicker(level, type, BlockEntityType.BLAST_FURNACE);
    }

    @Override
    protected void activate(Level level, BlockPos pos, PlayerEntity player)
    {
        BlockEntityBase blockEntity = level.getBlockEntity(pos);

        // The instanceof check guards the cast on the next line; if the entity at pos is missing
        // or of another type, activation does nothing.
        if (blockEntity instanceof BlastFurnaceBlockEntity)
        {
            player.openMenu((ResourceProvider2)blockEntity);
            player.awardStat(Stats.INTERACT_WITH_BLAST_FURNACE);
        }
    }

    @Override
    public void animateTick(CachedBlockState state, Level level, BlockPos pos, Random random)
    {
        if (state.getValue(AmbientParticles.TRIGGERED))
        {
            // Each masked long is XORed with the same key and reinterpreted through
            // longBitsToDouble to get the real double; x and z use the same horizontal offset.
            double x = (double)pos.getX() + Double.longBitsToDouble(AmbientParticles.horizontalOffset ^ 0xdb1d22333cb22fd9L);
            double y = (double)pos.getY();
            double z = (double)pos.getZ() + Double.longBitsToDouble(AmbientParticles.horizontalOffset ^ 0xdb1d22333cb22fd9L);

            // A uniform draw in [0, 1) is compared with the decoded chance, so the sound plays on
            // only a fraction of ticks.
            if (random.nextDouble() < Double.longBitsToDouble(AmbientParticles.particleChance ^ 0xdb1d22333cb22fd9L))
            {
                level.playLocalSound(x, y, z, SoundEvents.AMBIENT_SOUND, SoundSource.BLOCKS, 1.0F, 1.0F, false);
            }

            Direction facing = state.getValue(AmbientParticles.FACING);
            Direction.Axis axis = facing.getAxis();
            Double.longBitsToDouble(AmbientParticles.sizeScale ^ 0xdb1d22333cb22fd9L);
            // One random value in [-bias, range - bias) is shared by whichever horizontal axis is
            // not the facing axis.
            double offset =
                random.nextDouble() * Double.longBitsToDouble(AmbientParticles.randomRange ^ 0xdb1d22333cb22fd9L) - Double.longBitsToDouble(AmbientParticles.randomBias ^ 0xdb1d22333cb22fd9L);
            // Along the facing axis, the particle is pushed by the step (+1 or -1) times the
            // decoded scale; across it, the random offset is used.
            double offsetX = axis == Direction.Axis.X ? (double)facing.getStepX() * Double.longBitsToDouble(AmbientParticles.sizeScale ^ 0xdb1d22333cb22fd9L) : offset;
            double offsetY = random.nextDouble() * Double.longBitsToDouble(AmbientParticles.jitterScale ^ 0xdb1d22333cb22fd9L) / Double.longBitsToDouble(AmbientParticles.jitterDivisor ^ 0xdb1d22333cb22fd9L);
            double offsetZ = axis == Direction.Axis.Z ? (double)facing.getStepZ() * Double.longBitsToDouble(AmbientParticles.sizeScale ^ 0xdb1d22333cb22fd9L) : offset;
            level.addParticle(ParticleTypes.AMBIENT_PARTICLE, x + offsetX, y + offsetY, z + offsetZ, 0.0, 0.0, 0.0);
        }
    }

    // Bit patterns of the doubles used in animateTick, each XOR-masked with 0xdb1d22333cb22fd9L
    public static volatile long jitterDivisor = -7265113020421754919L;
    public static volatile long jitterScale;
    public static volatile long randomBias;
    public static volatile long randomRange;
    public static volatile long sizeScale;
    public static volatile long particleChance;
    public static volatile long horizontalOffset;

    /**
     * All values except jitterDivisor are assigned here; each decoded double depends only on its
     * long XORed with the key used in animateTick.
     */
    static
    {
        jitterScale = -7260046470840963111L;
        randomBias = -1959610095901795094L;
        randomRange = -1946099297019683606L;
        sizeScale = -1946256646786293891L;
        particleChance = -1971244395291494845L;
        horizontalOffset = -1946361860497199143L;
    }
}
