/*
 * A block with an axis and a waterlogged property whose collision box is a narrow bar along the
 * chosen axis. Placement records whether the spot holds water, shape updates keep that water
 * ticking, and the fluid query reports a water source while waterlogged. The three boxes are built
 * once in the static block from three stored bit patterns, and no mob can plan a path through the
 * block.
 */
package app.core;

import javax.annotation.Nullable;

public class ShapedBlock2 extends AxisRotationBlock implements LightableBehavior {
    public static final BooleanProperty WATERLOGGED;
    protected static final float SHAPE_INSET = 6.5F;
    protected static final float SHAPE_HEIGHT = 9.5F;
    protected static final VoxelShape SHAPE_FULL_OR_X;
    protected static final VoxelShape SHAPE_Z_AXIS;
    protected static final VoxelShape SHAPE_Y_AXIS;
    
    public ShapedBlock2 (BlockProperties3.Properties2 properties) {
        super(properties);
        // Starts dry and on the Y axis. Both properties are registered in createStateDefinition,
        // which these setValue calls rely on.
        this.setDefaultState(this.stateDefinition.any().setValue(WATERLOGGED, false).setValue(AXIS, Direction.Axis.Y));
    }
    
    @Override
    public VoxelShape getCollisionShapeWithContext (CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        // Axis Y maps to SHAPE_FULL_OR_X, the upright bar, and Z maps to SHAPE_Z_AXIS. X, the
        // default branch, maps to SHAPE_Y_AXIS.
        switch (state.getValue(AXIS)) {
            case Z:
                return SHAPE_Z_AXIS;
            case Y:
                return SHAPE_FULL_OR_X;
            default:
                return SHAPE_Y_AXIS;
        }
    }
    
    @Override
    @Nullable
    public CachedBlockState getStateForPlacement (OrientedEntity context) {
        // Only the exact water fluid type sets waterlogged; any other fluid, or none, leaves it
        // false.
        boolean waterlogged = context.getLevel().getFluidState(context.getBlockPos()).getType() == Fluids.water;
        return super.getStateForPlacement(context).setValue(WATERLOGGED, waterlogged);
    }
    
    @Override
    public CachedBlockState updateShape (CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
        if(state.getValue(WATERLOGGED)) {
            // Scheduling a water tick whenever a neighbour changes lets the held water keep
            // spreading.
            level.scheduleTick(pos, Fluids.water, Fluids.water.getTickDelay(level));
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }
    
    @Override
    protected void createStateDefinition (StateDefinition.StateBuilder<Block2, CachedBlockState> stateBuilder) {
        stateBuilder.add(WATERLOGGED).add(AXIS);
    }
    
    @Override
    public FluidState getShape (CachedBlockState state) {
        // A waterlogged block reports a non-falling water source; otherwise the superclass answer
        // stands.
        return state.getValue(WATERLOGGED) ? Fluids.water.getSource(false) : super.getShape(state);
    }
    
    @Override
    public boolean isPathfindable (CachedBlockState state, WalkPlanner worldIn, BlockPos pos, EnvironmentType type) {
        // Returns false for every movement type, so pathfinding never routes through this block.
        return false;
    }
    
    /**
     * These must stay above the static block, because static initializers run in textual order.
     */
    public static volatile long INSET_MIN_ENC = -3475699743401761955L;
    public static volatile long INSET_MAX_ENC = -3460218619682675875L;
    public static volatile long FULL_HEIGHT_ENC = -3465003694286757027L;
    
    static {
        WATERLOGGED = BlockStateProperties.WATERLOGGED;
        // Each box has a square cross-section from INSET_MIN to INSET_MAX on two argument pairs
        // and runs from 0 to FULL_HEIGHT on the third. The boxes differ only in which pair carries
        // that long extent; here it is the second and fifth arguments.
        SHAPE_FULL_OR_X = Block2.createShape((double)Double.longBitsToDouble(
                        INSET_MIN_ENC ^ 0x8fd9d57f989f235dL),
                        0.0D,
                        (double)Double.longBitsToDouble(
                        INSET_MIN_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                       INSET_MAX_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                        FULL_HEIGHT_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                        INSET_MAX_ENC ^ 0x8fd9d57f989f235dL));
        // The long extent here sits in the third and sixth arguments.
        SHAPE_Z_AXIS = Block2.createShape((double)Double.longBitsToDouble(
                        INSET_MIN_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                       INSET_MIN_ENC ^ 0x8fd9d57f989f235dL),
                        0.0D,
                        (double)Double.longBitsToDouble(
                        INSET_MAX_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                        INSET_MAX_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                       FULL_HEIGHT_ENC ^ 0x8fd9d57f989f235dL));
        // The long extent here sits in the first and fourth arguments.
        SHAPE_Y_AXIS = Block2.createShape(0.0D,
                        (double)Double.longBitsToDouble(
                      INSET_MIN_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                    INSET_MIN_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                      FULL_HEIGHT_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                    INSET_MAX_ENC ^ 0x8fd9d57f989f235dL),
                        (double)Double.longBitsToDouble(
                   INSET_MAX_ENC ^ 0x8fd9d57f989f235dL));
    }
}
