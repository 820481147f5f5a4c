/*
 * Block whose integer state property, held in ageProperty, records how near a fixed centre of the
 * struck face a projectile hit, and which returns that value as its signal. onProjectileHit calls
 * computeGrowth, which derives the value with computeNewAge and, unless a tick is already pending,
 * stores it and schedules the tick that later clears it to 0. The same value feeds the hit
 * statistic and the advancement trigger. onPlace clears a nonzero value on placement when no
 * clearing tick is pending.
 */
package app.core;

import java.util.Random;

public class CropBlock3 extends Block2 {
    /**
     * This one property is set on hit, cleared in tick, returned by getSignal and registered in
     * createStateDefinition.
     */
    private static final IntegerProperty ageProperty = BlockStateProperties.POWER;
    private static final int MAX_AGE_LIGHT = 20;
    private static final int MAX_AGE_DEFAULT = 8;
    // Encoded constants, decoded by XOR where they are used.
    public static volatile long centerKey;
    public static volatile long scaleKey;
    public static volatile long scaleSeed;
    public static volatile long centerSeed = -4721283578879937274L;

    static {
        scaleSeed = -4488785248116935418L;
        scaleKey = scaleSeed ^ 0x40fd4db70acd65d3L;
        centerKey = centerSeed ^ 0x40fd4db70acd65d3L;
    }

    public CropBlock3(BlockProperties3.Properties2 properties) {
        super(properties);
        // New blocks start at 0, which getSignal returns as no signal.
        this.setDefaultState(this.stateDefinition.any().setValue(ageProperty, Integer.valueOf(0)));
    }

    @Override
    public void onProjectileHit(Level level, CachedBlockState state, BlockClipContext hit, AbstractProjectile projectile) {
        int i = computeGrowth(level, state, hit, projectile);
        Entity2 entity = projectile.getOwner();
        // The stat and the trigger fire only when the projectile's owner is a ServerPlayer, but
        // the block state changes for any projectile.
        if (entity instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer)entity;
            serverPlayer.awardStat(Stats.TARGET_HIT);
            Criteria.TARGET_BLOCK_HIT.trigger(serverPlayer, projectile, hit.getLocation(), i);
        }
    }

    private static int computeGrowth(WorldAccess level, CachedBlockState state, BlockClipContext hit, Entity2 entity) {
        int i = computeNewAge(hit, hit.getLocation());
        // Despite their names, these constants are tick delays: 20 ticks when the projectile is an
        // AbstractArrow, otherwise 8.
        int delay = entity instanceof AbstractArrow ? MAX_AGE_LIGHT : MAX_AGE_DEFAULT;
        // If a clearing tick is already pending, the stored value is kept, so a second hit before
        // the reset changes nothing; the computed value is still returned for the trigger.
        if (!level.getBlockTicks().hasScheduledTick(hit.getCollisionContext(), state.getBlock())) {
            setAgeAndNotify(level, state, i, hit.getCollisionContext(), delay);
        }
        return i;
    }

    /**
     * Takes the per-axis distance of the in-block fraction of the hit position from a fixed centre, keeps the
     * larger of the two axes that lie in the hit face, then scales it after clamping to 0..1.
     */
    private static int computeNewAge(BlockClipContext hit, Vec32 location) {
        Direction direction = hit.getShape();
        double d = Math.abs((location.x - MathHelper.floor(location.x)) - Double.longBitsToDouble(centerKey ^ 0xc167ec2e7e3490d5L));
        double e = Math.abs((location.y - MathHelper.floor(location.y)) - Double.longBitsToDouble(centerKey ^ 0xc167ec2e7e3490d5L));
        double f = Math.abs((location.z - MathHelper.floor(location.z)) - Double.longBitsToDouble(centerKey ^ 0xc167ec2e7e3490d5L));
        Direction.Axis axis = direction.getAxis();
        double g;
        // Only the two axes lying in the struck face count: a Y face compares x and z, a Z face
        // compares x and y, and an X face compares y and z.
        if (axis == Direction.Axis.Y) {
            g = Math.max(d, f);
        } else if (axis == Direction.Axis.Z) {
            g = Math.max(d, e);
        } else {
            g = Math.max(e, f);
        }
        // Example: a hit exactly on the centre gives g = 0 and a ratio of 1, so the result is the
        // ceiling of the scale; a hit whose distance is at least the centre value clamps the ratio
        // to 0, and Math.max raises the result to 1, so every hit yields at least 1.
        return Math.max(1, MathHelper.ceil(Double.longBitsToDouble(scaleKey ^ 0xc167ec2e7e3490d5L)
                * MathHelper.clamp((Double.longBitsToDouble(centerKey ^ 0xc167ec2e7e3490d5L) - g)
                / Double.longBitsToDouble(centerKey ^ 0xc167ec2e7e3490d5L), 0.0, 1.0)));
    }

    private static void setAgeAndNotify(WorldAccess level, CachedBlockState state, int age, BlockPos pos, int tickDelay) {
        level.setBlock(pos, state.setValue(ageProperty, Integer.valueOf(age)), 3);
        // This scheduled tick is what later runs tick and clears the value.
        level.scheduleTick(pos, state.getBlock(), tickDelay);
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        // The block is written only when the value is nonzero, which avoids a redundant block
        // update.
        if (state.getValue(ageProperty) != 0) {
            level.setBlock(pos, state.setValue(ageProperty, Integer.valueOf(0)), 3);
        }
    }

    @Override
    public int getSignal(CachedBlockState state, WalkPlanner view, BlockPos pos, Direction direction) {
        return state.getValue(ageProperty);
    }

    @Override
    public boolean hasAnalogOutputSignal(CachedBlockState state) {
        return true;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(ageProperty);
    }

    @Override
    public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean moved) {
        // Runs only on the server and only for a newly placed block holding a nonzero value. In
        // this class only setAgeAndNotify schedules the clearing tick, so without this reset the
        // value would have nothing to clear it.
        if (!level.isClientSide() && !state.is(oldState.getBlock()) && state.getValue(ageProperty) > 0 && !level.getBlockTicks().hasScheduledTick(pos, this)) {
            CachedBlockState blockState = state.setValue(ageProperty, Integer.valueOf(0));
            level.setBlock(pos, blockState, 18);
        }
    }
}
