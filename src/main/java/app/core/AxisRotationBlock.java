/*
 * A block with a single axis state, defaulting to Y. Placement takes the axis of the placing
 * context's facing, and rotate delegates to the static rotateState so other code can apply the
 * same rotation to any state carrying AXIS.
 */
package app.core;

public class AxisRotationBlock extends Block2
{
    public static final NamedEnumSet<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public AxisRotationBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState(this.defaultBlockState().setValue(AXIS, Direction.Axis.Y));
    }

    @Override
    public CachedBlockState rotate(CachedBlockState blockState, Rotation rotation) {
        return rotateState(blockState, rotation);
    }

    public static CachedBlockState rotateState(CachedBlockState blockState, Rotation rotation) {
        // Either quarter turn maps an X-aligned axis to Z and back, so both cases share one
        // branch; any other rotation, including a half turn, returns the state unchanged.
        switch(rotation) {
            case COUNTERCLOCKWISE_90 :
            case CLOCKWISE_90 :
                switch((blockState.getValue(AXIS))) {
                    case X :
                        return blockState.setValue(AXIS, Direction.Axis.Z);
                    case Z :
                        return blockState.setValue(AXIS, Direction.Axis.X);
                    // Y is vertical and stays put under any horizontal rotation.
                    default :
                        return blockState;
                }
            default :
                return blockState;
        }
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(AXIS);
    }
    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        return this.defaultBlockState().setValue(AXIS, context.getFacing().getAxis());
    }
}
