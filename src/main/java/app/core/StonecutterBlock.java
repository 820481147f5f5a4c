/*
 * A block whose state holds one horizontal FACING property. The constructor sets FACING to NORTH
 * by default, placement sets it from the placing context, and rotate and mirror change only
 * FACING. Using the block on the server opens a menu, through getMenuProvider, that is tied to
 * this level and position. The collision box is fixed and is built once from masked bounds in the
 * static initializer.
 */
package app.core;

import javax.annotation.Nullable;

public class StonecutterBlock extends Block2 {
    private static final Component CONTAINER_TITLE = new TranslatableText("container.stonecutter");
    public static final EnumOption FACING = HorizontalDirectionalBlock.constantKey;
    protected static final VoxelShape SHAPE;
    // Masked shape bounds, decoded with a XOR key where they are used
    public static volatile long KEY_SHAPE_SIZE = -8188236862826575130L;
    public static volatile long KEY_SHAPE_HEIGHT = -8192177512500524314L;

    static {
        // One decoded value bounds both x and z, so the box is square from above. The keys are
        // read only here at class load, so changing them later leaves SHAPE as it is.
        SHAPE = Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(StonecutterBlock.KEY_SHAPE_SIZE ^ 0xce6d89f4d6768ae6L), Double.longBitsToDouble(StonecutterBlock.KEY_SHAPE_HEIGHT ^ 0xce6d89f4d6768ae6L), Double.longBitsToDouble(StonecutterBlock.KEY_SHAPE_SIZE ^ 0xce6d89f4d6768ae6L));
    }

    public StonecutterBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // The default facing gives states created without placement data a defined direction.
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        // The block faces back toward the placer, so a NORTH result from the context gives a
        // SOUTH-facing block.
        return this.defaultBlockState().setValue(FACING, context.getFacingOrNorth().getOpposite());
    }

    @Override
    public InteractionResult use(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // The client only reports success, while the server opens the menu, awards the stat and
        // returns CONSUME.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        } else {
            player.openMenu(state.getMenuProviderAt(level, pos));
            player.awardStat(Stats.INTERACT_WITH_STONECUTTER);
            return InteractionResult.CONSUME;
        }
    }

    @Override
    @Nullable
    public ResourceProvider2 getMenuProvider(CachedBlockState state, Level level, BlockPos pos) {
        // Each call builds a new provider whose factory creates a StonecutterMenu bound to this
        // level and position.
        return new DelegatingMenuProvider((i, inventory, player) -> {
            return new StonecutterMenu(i, inventory, ContextLookup.of(level, pos));
        }, StonecutterBlock.CONTAINER_TITLE);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        // The state and context are ignored, so every facing collides with the same box.
        return StonecutterBlock.SHAPE;
    }

    @Override
    public boolean isSignalSource(CachedBlockState state) {
        return true;
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        return state.setValue(StonecutterBlock.FACING, rotation.rotate(state.getValue(StonecutterBlock.FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        // Mirroring turns the current facing into a rotation and applies it through rotate.
        return state.rotate(mirror.getRotation(state.getValue(StonecutterBlock.FACING)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(StonecutterBlock.FACING);
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType type) {
        return false;
    }
}
