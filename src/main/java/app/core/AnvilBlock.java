/*
 * Defines a falling block with a FACING property that opens a repair menu, has a facing-dependent
 * collision shape and steps through damage states. Placement turns it opposite to the context's
 * direction. Using it on the server opens an AnvilMenu bound to the clicked position and awards a
 * stat. While falling it sets fall damage parameters, and it raises level events on landing or
 * breaking unless the entity is silent. The seven boxes and two unions are static finals, built
 * once at class initialization from the long fields above them.
 */
package app.core;

import javax.annotation.Nullable;

public class AnvilBlock extends SupportBlock {
    // Shape coordinates are stored XOR-encoded and decoded when the shapes are built.
    public static volatile long PX_2;
    public static volatile long PX_14;
    public static volatile long PX_4;
    public static volatile long PX_3;
    public static volatile long PX_13;
    public static volatile long PX_5;
    public static volatile long PX_12;
    public static volatile long PX_6;
    public static volatile long PX_10;
    public static volatile long PX_16 = -8745962914674819521L;

    static {
        PX_10 = -8740333415140606401L;
        PX_6 = -8752718314115875265L;
        PX_12 = -8739207515233763777L;
        PX_5 = -8753844214022717889L;
        PX_13 = -8738644565280342465L;
        PX_3 = -8748214714488504769L;
        PX_4 = -8754970113929560513L;
        PX_14 = -8738081615326921153L;
        PX_2 = -8750466514302190017L;
    }

    public static final EnumOption FACING = BlockStateProperties.FACING;
    /**
     * Every coordinate is recovered with the same mask, 0xc690191134113e3fL, and
     * Double.longBitsToDouble. The literal 0.0 gives the base a minimum y of zero.
     */
    private static final VoxelShape baseShape = Block2.box(Double.longBitsToDouble(PX_2 ^ 0xc690191134113e3fL), 0.0, Double.longBitsToDouble(PX_2 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_14 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_4 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_14 ^ 0xc690191134113e3fL));
    private static final VoxelShape xLowerShape = Block2.box(Double.longBitsToDouble(PX_3 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_4 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_4 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_13 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_5 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_12 ^ 0xc690191134113e3fL));
    private static final VoxelShape xMiddleShape = Block2.box(Double.longBitsToDouble(PX_4 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_5 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_6 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_12 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_10 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_10 ^ 0xc690191134113e3fL));
    private static final VoxelShape xTopShape = Block2.box(0.0, Double.longBitsToDouble(PX_10 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_3 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_16 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_16 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_13 ^ 0xc690191134113e3fL));
    private static final VoxelShape zLowerShape = Block2.box(Double.longBitsToDouble(PX_4 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_4 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_3 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_12 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_5 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_13 ^ 0xc690191134113e3fL));
    private static final VoxelShape zMiddleShape = Block2.box(Double.longBitsToDouble(PX_6 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_5 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_4 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_10 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_10 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_12 ^ 0xc690191134113e3fL));
    private static final VoxelShape zTopShape = Block2.box(Double.longBitsToDouble(PX_3 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_10 ^ 0xc690191134113e3fL), 0.0, Double.longBitsToDouble(PX_13 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_16 ^ 0xc690191134113e3fL), Double.longBitsToDouble(PX_16 ^ 0xc690191134113e3fL));
    /**
     * The X and Z unions share one base and differ only in the lower, middle and top parts. Those
     * parts have their x and z extents swapped between the two sets.
     */
    private static final VoxelShape xShape = VoxelShapes.or(baseShape, xLowerShape, xMiddleShape, xTopShape);
    private static final VoxelShape zShape = VoxelShapes.or(baseShape, zLowerShape, zMiddleShape, zTopShape);
    private static final Component CONTAINER_TITLE = new TranslatableText("container.repair");
    /**
     * Both fall values are handed unchanged to setFallParams in onParticleSpawned.
     */
    private static final float FALL_DAMAGE_MULTIPLIER = 2.0f;
    private static final int FALL_DAMAGE_MAX = 40;

    public AnvilBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // NORTH is only the default; getStateForPlacement replaces it with a value derived from
        // the context.
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        // The stored facing is the opposite of the context's direction, so a context reporting
        // EAST yields a WEST-facing block.
        return this.defaultBlockState().setValue(FACING, context.getFacingOrNorth().getOpposite());
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hitResult) {
        // The client reports SUCCESS without opening anything. Only the server opens the menu,
        // records the stat and returns CONSUME.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        player.openMenu(state.getMenuProviderAt(level, pos));
        player.awardStat(Stats.INTERACT_WITH_ANVIL);
        return InteractionResult.CONSUME;
    }

    @Override
    @Nullable
    public ResourceProvider2 getMenuProvider(CachedBlockState state, Level level, BlockPos pos) {
        // Each call wraps a lambda that builds a fresh AnvilMenu for the given container id and
        // inventory, tied to this level and position. Despite the Nullable mark, this method never
        // returns null.
        return new DelegatingMenuProvider((containerId, inventory, player) -> new AnvilMenu(containerId, inventory, ContextLookup.of(level, pos)), CONTAINER_TITLE);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        // Facings on the X axis use xShape; every other axis falls through to zShape.
        return facing.getAxis() == Direction.Axis.X ? xShape : zShape;
    }

    @Override
    protected void onParticleSpawned(FallingBlockEntity fallingBlock) {
        fallingBlock.setFallParams(FALL_DAMAGE_MULTIPLIER, FALL_DAMAGE_MAX);
    }

    @Override
    public void onLand(Level level, BlockPos pos, CachedBlockState fallingState, CachedBlockState landedState, FallingBlockEntity fallingBlock) {
        // A silent falling block lands without any level event; otherwise an event is raised at
        // pos with data 0.
        if (!fallingBlock.isSilent()) {
            level.levelEvent(1031, pos, 0);
        }
    }

    @Override
    public void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity fallingBlock) {
        // This follows the same silence rule as onLand, with a different event id for a block that
        // breaks instead of landing.
        if (!fallingBlock.isSilent()) {
            level.levelEvent(1029, pos, 0);
        }
    }

    @Override
    public DamageContext getFallDamageSource() {
        return DamageContext.ANVIL;
    }

    @Nullable
    public static CachedBlockState getDamagedState(CachedBlockState state) {
        // Damage advances one step and keeps the facing: the base anvil becomes chipped and
        // chipped becomes damaged. Any other state, including the damaged one, gives null, which
        // callers must handle.
        if (state.is(Blocks.anvil)) {
            return Blocks.chippedAnvil.defaultBlockState().setValue(FACING, state.getValue(FACING));
        }
        if (state.is(Blocks.chippedAnvil)) {
            return Blocks.damagedAnvil.defaultBlockState().setValue(FACING, state.getValue(FACING));
        }
        return null;
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        // Only FACING changes under rotation. The collision shape follows because
        // getCollisionShapeWithContext reads FACING on every call.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
        // Returns false for every state, position and environment type.
        return false;
    }

    @Override
    public int getLightOpacity(CachedBlockState state, WalkPlanner world, BlockPos pos) {
        // Opacity is the col field of the map colour reported for this state at this position.
        MapColors threshold = state.getMapColor(world, pos);
        return threshold.col;
    }
}
