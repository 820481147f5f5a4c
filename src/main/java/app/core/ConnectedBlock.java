/*
 * Block with six boolean face properties, each true unless the neighbour in that direction is this
 * same block. Placement computes all six faces from the current neighbours. updateShape turns a
 * face off when a neighbour of this block appears on that side. rotate and mirror move each face's
 * value to the direction the transform sends it to. The property constants and the direction map
 * are shared with MultifaceBlock.
 */
package app.core;

import java.util.Map;

public class ConnectedBlock extends Block2 {

    public static final BooleanProperty northProperty = MultifaceBlock.north;
    public static final BooleanProperty eastProperty = MultifaceBlock.east;
    public static final BooleanProperty southProperty = MultifaceBlock.south;
    public static final BooleanProperty westProperty = MultifaceBlock.west;
    public static final BooleanProperty upProperty = MultifaceBlock.up;
    public static final BooleanProperty downProperty = MultifaceBlock.down;
    /**
     * Maps each Direction to its face property; updateShape, rotate and mirror use it to find the
     * property for a given or transformed direction.
     */
    private static final Map<Direction, BooleanProperty> directionProperties = MultifaceBlock.propertyByDirection;

    public ConnectedBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // Every face starts on, which is the state of a block with no matching neighbours.
        this.setDefaultState(this.stateDefinition.any().setValue(northProperty, true).setValue(eastProperty, true).setValue(southProperty, true).setValue(westProperty, true).setValue(upProperty, true).setValue(downProperty, true));
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
        WalkPlanner levelaccessor = ctx.getLevel();
        BlockPos blockpos = ctx.getBlockPos();
        // Each face is the negation of whether that neighbour is this block. For example, a copy
        // above and other blocks on every other side gives up=false and the other five true.
        return this.defaultBlockState().setValue(downProperty, !levelaccessor.getStateAt(blockpos.below()).isBlock(this)).setValue(upProperty, !levelaccessor.getStateAt(blockpos.above()).isBlock(this)).setValue(northProperty, !levelaccessor.getStateAt(blockpos.north()).isBlock(this)).setValue(eastProperty, !levelaccessor.getStateAt(blockpos.east()).isBlock(this)).setValue(southProperty, !levelaccessor.getStateAt(blockpos.south()).isBlock(this)).setValue(westProperty, !levelaccessor.getStateAt(blockpos.west()).isBlock(this));
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction frontDirection, CachedBlockState facingState, WorldAccess level, BlockPos currentPos, BlockPos facingPos) {
        // This method only turns a face off. When the neighbour is anything else, the superclass
        // decides, so nothing here sets a face back to true.
        return facingState.isBlock(this) ? state.setValue(directionProperties.get(frontDirection), false) : super.updateShape(state, frontDirection, facingState, level, currentPos, facingPos);
    }

    @Override
    public CachedBlockState rotate(CachedBlockState n, Rotation o) {
        // Every value is read from the original n, not from the partly rebuilt state, so the
        // chained setValue calls never read a face already overwritten. For example, a rotation
        // that maps north to east writes the old north value onto the east property.
        return n.setValue(directionProperties.get(o.rotate(Direction.NORTH)), n.getValue(northProperty)).setValue(directionProperties.get(o.rotate(Direction.SOUTH)), n.getValue(southProperty)).setValue(directionProperties.get(o.rotate(Direction.EAST)), n.getValue(eastProperty)).setValue(directionProperties.get(o.rotate(Direction.WEST)), n.getValue(westProperty)).setValue(directionProperties.get(o.rotate(Direction.UP)), n.getValue(upProperty)).setValue(directionProperties.get(o.rotate(Direction.DOWN)), n.getValue(downProperty));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState n, Mirror g) {
        // Same pattern as rotate: a mirror that swaps east and west moves the old east value to
        // west and the old west value to east.
        return n.setValue(directionProperties.get(g.mirror(Direction.NORTH)), n.getValue(northProperty)).setValue(directionProperties.get(g.mirror(Direction.SOUTH)), n.getValue(southProperty)).setValue(directionProperties.get(g.mirror(Direction.EAST)), n.getValue(eastProperty)).setValue(directionProperties.get(g.mirror(Direction.WEST)), n.getValue(westProperty)).setValue(directionProperties.get(g.mirror(Direction.UP)), n.getValue(upProperty)).setValue(directionProperties.get(g.mirror(Direction.DOWN)), n.getValue(downProperty));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Registers the six face properties that every other method sets and reads.
        builder.add(upProperty, downProperty, northProperty, eastProperty, southProperty, westProperty);
    }
}
