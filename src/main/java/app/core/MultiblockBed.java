/*
 * A directional block with a filled flag. While filled it uses a low box plus a raised inner box
 * as its shape and gives comparator output 15; otherwise it uses only the low box and outputs 0.
 * Rotation and mirroring act on its direction only. getPattern lazily builds and caches a
 * five-by-five single-layer pattern whose border cells must be filled blocks of this kind, each
 * facing inward in a fixed direction.
 */
package app.core;

import com.google.common.base.Predicates;

public class MultiblockBed extends Block2 {

    public static final EnumOption DIRECTION;
    public static final BooleanProperty OCCUPIED;
    protected static final VoxelShape SHAPE_LOWER;
    protected static final VoxelShape SHAPE_UPPER;
    protected static final VoxelShape SHAPE_COMBINED;
    /**
     * Stays null until the first getPattern call, which builds it and caches it for later calls.
     */
    private static PatternFinder pattern;
    // Masked shape bounds, decoded with XOR where they are used.
    public static volatile long OUTER_SIZE;
    public static volatile long BASE_HEIGHT;
    public static volatile long INNER_MIN;
    public static volatile long INNER_MAX;

    static {
        MultiblockBed.INNER_MAX = 5883630174541800794L;
        MultiblockBed.INNER_MIN = 5881378374728115546L;
        MultiblockBed.BASE_HEIGHT = 5883067224588379482L;
        MultiblockBed.OUTER_SIZE = 5890385573982856538L;
        // Reuses shared properties: DIRECTION is HorizontalDirectionalBlock.constantKey and
        // OCCUPIED is BlockStateProperties.FILLED.
        DIRECTION = HorizontalDirectionalBlock.constantKey;
        OCCUPIED = BlockStateProperties.FILLED;
        SHAPE_LOWER = Block2.box(0.0, 0.0, 0.0, Double.longBitsToDouble(MultiblockBed.OUTER_SIZE ^ 0x118eda788f55655aL), Double.longBitsToDouble(MultiblockBed.BASE_HEIGHT ^ 0x118eda788f55655aL), Double.longBitsToDouble(MultiblockBed.OUTER_SIZE ^ 0x118eda788f55655aL));
        SHAPE_UPPER = Block2.box(Double.longBitsToDouble(MultiblockBed.INNER_MIN ^ 0x118eda788f55655aL), Double.longBitsToDouble(MultiblockBed.BASE_HEIGHT ^ 0x118eda788f55655aL), Double.longBitsToDouble(MultiblockBed.INNER_MIN ^ 0x118eda788f55655aL), Double.longBitsToDouble(MultiblockBed.INNER_MAX ^ 0x118eda788f55655aL), Double.longBitsToDouble(MultiblockBed.OUTER_SIZE ^ 0x118eda788f55655aL), Double.longBitsToDouble(MultiblockBed.INNER_MAX ^ 0x118eda788f55655aL));
        // Union of both boxes, used only while the block is occupied.
        SHAPE_COMBINED = VoxelShapes.or(MultiblockBed.SHAPE_LOWER, MultiblockBed.SHAPE_UPPER);
    }

    public MultiblockBed(final BlockProperties3.Properties2 properties) {
        super(properties);
        // Defaults to north and not occupied.
        this.setDefaultState(this.stateDefinition.any().setValue(MultiblockBed.DIRECTION, Direction.NORTH).setValue(MultiblockBed.OCCUPIED, Boolean.valueOf(false)));
    }

    @Override
    public boolean usesShapeForLightOcclusion(final CachedBlockState state) {
        return true;
    }

    @Override
    public VoxelShape getShape(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final CollisionContext context) {
        return state.getValue(MultiblockBed.OCCUPIED).booleanValue() ? MultiblockBed.SHAPE_COMBINED : MultiblockBed.SHAPE_LOWER;
    }

    @Override
    public CachedBlockState getPlacementState(final OrientedEntity context) {
        // Faces opposite to the placer's facing, or south when the context falls back to north,
        // and always starts unoccupied.
        return this.defaultBlockState().setValue(MultiblockBed.DIRECTION, context.getFacingOrNorth().getOpposite()).setValue(MultiblockBed.OCCUPIED, Boolean.valueOf(false));
    }

    @Override
    public boolean hasComparatorOutput(final CachedBlockState state) {
        return true;
    }

    @Override
    public int getComparatorOutput(final CachedBlockState state, final Level level, final BlockPos pos) {
        // Output is all or nothing: 15 when occupied, otherwise 0.
        return state.getValue(MultiblockBed.OCCUPIED).booleanValue() ? 15 : 0;
    }

    @Override
    public CachedBlockState rotate(final CachedBlockState state, final Rotation rotation) {
        return state.setValue(MultiblockBed.DIRECTION, rotation.rotate(state.getValue(MultiblockBed.DIRECTION)));
    }

    @Override
    public CachedBlockState mirror(final CachedBlockState state, final Mirror mirror) {
        // The mirror is turned into a rotation based on the current direction and then applied
        // through state.rotate.
        return state.rotate(mirror.getRotation(state.getValue(MultiblockBed.DIRECTION)));
    }

    @Override
    protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(MultiblockBed.DIRECTION, MultiblockBed.OCCUPIED);
    }

    public static PatternFinder getPattern() {
        if (MultiblockBed.pattern == null) {
            // One aisle of five rows. The first row's middle three cells need north-facing filled
            // blocks and the last row's need south-facing ones, while the first and last columns
            // of the middle rows need west- and east-facing ones. '?' matches any state, so the
            // four corners and the three-by-three center are unconstrained.
            MultiblockBed.pattern = PatternBuilder.start().aisle("?vvv?", ">???<", ">???<", ">???<", "?^^^?").where('?', DeferredBlockLookup.stateMatches(BlockStatePredicate.ALWAYS)).where('^', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.MULTIBLOCK_BED).withProperty(MultiblockBed.OCCUPIED, Predicates.equalTo(Boolean.valueOf(true))).withProperty(MultiblockBed.DIRECTION, Predicates.equalTo(Direction.SOUTH)))).where('>', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.MULTIBLOCK_BED).withProperty(MultiblockBed.OCCUPIED, Predicates.equalTo(Boolean.valueOf(true))).withProperty(MultiblockBed.DIRECTION, Predicates.equalTo(Direction.WEST)))).where('v', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.MULTIBLOCK_BED).withProperty(MultiblockBed.OCCUPIED, Predicates.equalTo(Boolean.valueOf(true))).withProperty(MultiblockBed.DIRECTION, Predicates.equalTo(Direction.NORTH)))).where('<', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.MULTIBLOCK_BED).withProperty(MultiblockBed.OCCUPIED, Predicates.equalTo(Boolean.valueOf(true))).withProperty(MultiblockBed.DIRECTION, Predicates.equalTo(Direction.EAST)))).build();
        }
        return MultiblockBed.pattern;
    }

    @Override
    public boolean isPathfindable(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final EnvironmentType type) {
        // Path finders never treat this block as passable.
        return false;
    }
}
