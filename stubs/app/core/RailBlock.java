// Stand-in for the base game's rail block base (host class, not rebuilt): the rail shape property, the straight-only flag and rail tests; places and updates nothing.
package app.core;

public abstract class RailBlock extends Block2 implements LightableBehavior {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    private final boolean isStraight;

    protected RailBlock(boolean isStraight, BlockProperties3.Properties2 properties) {
        super(properties);
        this.isStraight = isStraight;
    }

    public static boolean isRail(CachedBlockState state) {
        return state.getBlock() instanceof RailBlock;
    }

    public static boolean isRailAt(WalkPlanner level, BlockPos pos) {
        return isRail(level.getStateAt(pos));
    }

    /** True for rails that cannot curve (powered, detector, activator). */
    public boolean isStraight() {
        return this.isStraight;
    }

    /** Subclasses override this or getProperty(). */
    public StateProperty<RailShape> getShapeProperty() {
        return this.getProperty();
    }

    public StateProperty<RailShape> getProperty() {
        return null;
    }

    /** Every position can hold a rail here. */
    public boolean isRailSupported(CachedBlockState state, Level level, BlockPos pos) {
        return true;
    }

    /** Keeps the state's shape as it is. */
    protected CachedBlockState updateRailShape(CachedBlockState state, Level level, BlockPos pos, boolean moving) {
        return state;
    }

    /** Called when a neighbour changes; does nothing here. */
    protected void neighborChanged(CachedBlockState state, Level level, BlockPos pos, Block2 block) {
    }
}
