/*
 * Base for blocks that hang from a support on one side and use a fixed collision shape. On
 * placement, if the neighbour in the growth direction is already the supported surface or the
 * fallback block, the fallback block's default state is used instead of getDefaultState. To
 * survive, the block opposite the growth direction must pass isValidSupport and be one of those
 * two blocks or have a sturdy face toward this block. tick destroys the block with drops once that
 * fails. Subclasses supply both blocks and may narrow isValidSupport.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class AttachedBlockBase extends Block2 {
    protected final Direction direction;
    /** The same growth direction, under the name the head and body plant blocks read. */
    protected final Direction stateProvider;
    protected final int flags;
    protected final VoxelShape shape;
    /**
     * Drawn once when the class loads, so the stored flags value differs between runs. isFlagged
     * undoes the masking with this same salt.
     */
    private static final long RANDOM_SALT = ThreadLocalRandom.current().nextLong();

    protected AttachedBlockBase(BlockProperties3.Properties2 properties, Direction direction, VoxelShape shape, boolean flagged) {
        super(properties);
        this.direction = direction;
        this.stateProvider = direction;
        this.shape = shape;
        // The flag bit is stored XOR-masked with a per-run salt.
        this.flags = (int) ((long) (flagged ? 1 : 0) ^ RANDOM_SALT);
    }

    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        CachedBlockState state = context.getLevel().getBlockState(context.getBlockPos().relative(this.direction));
        return (state.isBlock(this.getSupportedSurface()) || state.isBlock(this.getFallbackBlock())) ? this.getFallbackBlock().defaultBlockState() : this.getDefaultState(context.getLevel());
    }

    public CachedBlockState getDefaultState(WorldAccess level) {
        return this.defaultBlockState();
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
        // The support is the neighbour opposite the growth direction. Its sturdiness is checked on
        // the face pointing along the growth direction, toward this block.
        BlockPos supportPos = pos.relative(this.direction.getOpposite());
        CachedBlockState supportState = reader.getBlockState(supportPos);
        if (!this.isValidSupport(supportState)) {
            return false;
        }
        return supportState.isBlock(this.getSupportedSurface()) || supportState.isBlock(this.getFallbackBlock()) || supportState.isFaceSturdy(reader, supportPos, this.direction);
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        if (!state.canSurvive(level, pos)) {
            // Passing true makes the destroyed block drop its items.
            level.destroyBlock(pos, true);
        }
    }

    protected boolean isValidSupport(CachedBlockState state) {
        return true;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
        return this.shape;
    }

    protected abstract CropBlock4 getSupportedSurface();

    protected abstract Block2 getFallbackBlock();

    public static boolean isFlagged(AttachedBlockBase block) {
        // XOR with the same salt restores the stored 0 or 1, and & 1 reads that bit.
        return ((int) (block.flags ^ AttachedBlockBase.RANDOM_SALT) & 1) != 0;
    }
}
