/*
 * Straight rail block whose POWERED flag follows redstone. A rail is powered when it has a
 * neighbor signal itself. It is also powered when a line of already-powered rails of this same
 * block, running along its axis, reaches within eight steps a rail that has one. neighborChanged
 * drives the update. canConnect steps one rail along the shape, and canConnectTo judges the rail
 * found there, recursing back into canConnect one level deeper. rotate and mirror remap the shape
 * under structure transforms, and createStateDefinition registers the properties the constructor
 * gives defaults.
 */
package app.core;

public class PoweredRailBlock extends RailBlock {
    public static final NamedEnumSet<RailShape> shapeProperty = BlockStateProperties.STRAIGHT_SHAPE;
    public static final BooleanProperty poweredProperty = BlockStateProperties.POWERED;

    /**
     * Default state is flat north-south, unpowered and not waterlogged; each property set here
     * must be one registered in createStateDefinition.
     */
    protected PoweredRailBlock(BlockProperties3.Properties2 properties) {
        super(true, properties);
        this.setDefaultState(
                this.stateDefinition.any()
                        .setValue(shapeProperty, RailShape.NORTH_SOUTH)
                        .setValue(poweredProperty, Boolean.valueOf(false))
                        .setValue(WATERLOGGED, Boolean.valueOf(false))
        );
    }

    /**
     * Looks one rail further along the shape of state, forward when check is true and backward
     * otherwise, and reports whether that neighbor passes canConnectTo. depth counts rails already
     * walked.
     */
    protected boolean canConnect(Level level, BlockPos pos, CachedBlockState state, boolean check, int depth) {
        // Cap on the walk: the rail at distance d is examined at depth d - 1, so a source rail
        // nine steps away is never reached.
        if (depth >= 8) {
            return false;
        } else {
            int i = pos.getX();
            int j = pos.getY();
            int k = pos.getZ();
            // Stays true unless the step goes uphill; while true, a neighbor one block lower is
            // also tried, so the walk can follow a rail that descends.
            boolean flag = true;
            RailShape railshape = state.getValue(shapeProperty);

            // North-south moves z by +1 when check is set and -1 otherwise; east-west moves x by
            // -1 or +1. Ascending shapes step the same way but rise one block on the uphill side.
            switch (railshape) {
                case NORTH_SOUTH:
                    if (check) {
                        ++k;
                    } else {
                        --k;
                    }
                    break;
                case EAST_WEST:
                    if (check) {
                        --i;
                    } else {
                        ++i;
                    }
                    break;
                case ASCENDING_EAST:
                    if (check) {
                        --i;
                    } else {
                        // Moving toward the raised end puts the neighbor one block higher, so the
                        // lower fallback is switched off.
                        ++i;
                        ++j;
                        flag = false;
                    }

                    // Ascending shapes are reduced to their flat axis, since canConnectTo only
                    // asks whether the neighbor lies across that axis.
                    railshape = RailShape.EAST_WEST;
                    break;
                case ASCENDING_WEST:
                    if (check) {
                        --i;
                        ++j;
                        flag = false;
                    } else {
                        ++i;
                    }

                    railshape = RailShape.EAST_WEST;
                    break;
                case ASCENDING_NORTH:
                    if (check) {
                        ++k;
                    } else {
                        --k;
                        ++j;
                        flag = false;
                    }

                    railshape = RailShape.NORTH_SOUTH;
                    break;
                case ASCENDING_SOUTH:
                    if (check) {
                        ++k;
                        ++j;
                        flag = false;
                    } else {
                        --k;
                    }

                    railshape = RailShape.NORTH_SOUTH;
            }

            // Tries the neighbor at the stepped height first, then, only on a level or downhill
            // step, one block lower.
            if (this.canConnectTo(level, new BlockPos(i, j, k), check, depth, railshape)) {
                return true;
            } else {
                return flag && this.canConnectTo(level, new BlockPos(i, j - 1, k), check, depth, railshape);
            }
        }
    }

    /**
     * Accepts the rail at pos only if it is this same block, is not laid across shape, and is
     * already powered. It then counts if it has its own neighbor signal or if the walk can go on
     * from it.
     */
    protected boolean canConnectTo(Level level, BlockPos pos, boolean check, int depth, RailShape shape) {
        CachedBlockState blockstate = level.getBlockState(pos);
        if (!blockstate.is(this)) {
            return false;
        } else {
            RailShape railshape = blockstate.getValue(shapeProperty);
            // East-west against north-south or ascending north or south is a crossing, as is the
            // mirrored pair in the next test; crossing rails never pass power.
            if (shape != RailShape.EAST_WEST || railshape != RailShape.NORTH_SOUTH && railshape != RailShape.ASCENDING_NORTH && railshape != RailShape.ASCENDING_SOUTH) {
                if (shape == RailShape.NORTH_SOUTH && (railshape == RailShape.EAST_WEST || railshape == RailShape.ASCENDING_EAST || railshape == RailShape.ASCENDING_WEST)) {
                    return false;
                } else {
                    // An unpowered rail breaks the line even when rails beyond it are powered, so
                    // power only travels through rails already marked powered.
                    if (blockstate.getValue(poweredProperty)) {
                        // Passing check unchanged keeps the walk in one direction, and depth + 1
                        // moves it toward the cap.
                        return level.hasNeighborSignal(pos) || this.canConnect(level, pos, blockstate, check, depth + 1);
                    }

                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Recomputes POWERED from a direct signal or a powered line in either direction (check true,
     * then false), each walk starting at depth 0.
     */
    @Override
    protected void neighborChanged(CachedBlockState state, Level level, BlockPos pos, Block2 block) {
        boolean wasPowered = state.getValue(poweredProperty);
        boolean shouldPower = level.hasNeighborSignal(pos) || this.canConnect(level, pos, state, true, 0) || this.canConnect(level, pos, state, false, 0);
        // Writes only on a change, so an update that leaves the result the same starts no further
        // updates.
        if (shouldPower != wasPowered) {
            level.setBlock(pos, state.setValue(poweredProperty, Boolean.valueOf(shouldPower)), 3);
            // After a change, blocks around the position below are updated, and for ascending
            // shapes those around the position above as well.
            level.updateNeighborsAt(pos.below(), this);
            if (state.getValue(PoweredRailBlock.shapeProperty).isAscending()) {
                level.updateNeighborsAt(pos.above(), this);
            }

        }
    }

    @Override
    public StateProperty<RailShape> getShapeProperty() {
        return PoweredRailBlock.shapeProperty;
    }

    /**
     * Maps the shape under a structure rotation; a rotation with no case here leaves the state as
     * it is at the final return.
     */
    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        switch (rotation) {
            // Half turn: each ascending direction and each curve swaps with its opposite, e.g.
            // SOUTH_EAST becomes NORTH_WEST; straight shapes stay.
            case CLOCKWISE_180:
                switch (state.getValue(shapeProperty)) {
                    case ASCENDING_EAST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_WEST);
                    case ASCENDING_WEST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_EAST);
                    case ASCENDING_NORTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_SOUTH);
                    case ASCENDING_SOUTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_NORTH);
                    case SOUTH_EAST:
                        return state.setValue(shapeProperty, RailShape.NORTH_WEST);
                    case SOUTH_WEST:
                        return state.setValue(shapeProperty, RailShape.NORTH_EAST);
                    case NORTH_WEST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_EAST);
                    case NORTH_EAST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_WEST);
                    case NORTH_SOUTH:
                    case EAST_WEST:
                        return state;
                }
            // Counterclockwise quarter turn: the straight shapes swap, and ascending east becomes
            // north, north becomes west, west becomes south, south becomes east. Curves turn
            // alike, e.g. SOUTH_EAST becomes NORTH_EAST.
            case COUNTERCLOCKWISE_90:
                switch (state.getValue(shapeProperty)) {
                    case NORTH_SOUTH:
                        return state.setValue(shapeProperty, RailShape.EAST_WEST);
                    case EAST_WEST:
                        return state.setValue(shapeProperty, RailShape.NORTH_SOUTH);
                    case ASCENDING_EAST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_NORTH);
                    case ASCENDING_WEST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_SOUTH);
                    case ASCENDING_NORTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_WEST);
                    case ASCENDING_SOUTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_EAST);
                    case SOUTH_EAST:
                        return state.setValue(shapeProperty, RailShape.NORTH_EAST);
                    case SOUTH_WEST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_EAST);
                    case NORTH_WEST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_WEST);
                    case NORTH_EAST:
                        return state.setValue(shapeProperty, RailShape.NORTH_WEST);
                }
            // Clockwise quarter turn, the reverse cycle: ascending east becomes south, south
            // becomes west, west becomes north, north becomes east; e.g. SOUTH_EAST becomes
            // SOUTH_WEST.
            case CLOCKWISE_90:
                switch (state.getValue(shapeProperty)) {
                    case NORTH_SOUTH:
                        return state.setValue(shapeProperty, RailShape.EAST_WEST);
                    case EAST_WEST:
                        return state.setValue(shapeProperty, RailShape.NORTH_SOUTH);
                    case ASCENDING_EAST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_SOUTH);
                    case ASCENDING_WEST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_NORTH);
                    case ASCENDING_NORTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_EAST);
                    case ASCENDING_SOUTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_WEST);
                    case SOUTH_EAST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_WEST);
                    case SOUTH_WEST:
                        return state.setValue(shapeProperty, RailShape.NORTH_WEST);
                    case NORTH_WEST:
                        return state.setValue(shapeProperty, RailShape.NORTH_EAST);
                    case NORTH_EAST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_EAST);
                }
        }

        return state;
    }

    /**
     * Maps the shape under a mirror; a shape with no entry for the given mirror is handed to the
     * base class.
     */
    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        RailShape rail = state.getValue(shapeProperty);
        switch (mirror) {
            // Swaps north and south: ascending north and south trade places and each curve keeps
            // its east or west half, e.g. NORTH_EAST becomes SOUTH_EAST.
            case LEFT_RIGHT:
                switch (rail) {
                    case ASCENDING_NORTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_SOUTH);
                    case ASCENDING_SOUTH:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_NORTH);
                    case SOUTH_EAST:
                        return state.setValue(shapeProperty, RailShape.NORTH_EAST);
                    case SOUTH_WEST:
                        return state.setValue(shapeProperty, RailShape.NORTH_WEST);
                    case NORTH_WEST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_WEST);
                    case NORTH_EAST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_EAST);
                    default:
                        return super.mirror(state, mirror);
                }
            // Swaps east and west: ascending east and west trade places and each curve keeps its
            // north or south half, e.g. SOUTH_EAST becomes SOUTH_WEST.
            case FRONT_BACK:
                switch (rail) {
                    case ASCENDING_EAST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_WEST);
                    case ASCENDING_WEST:
                        return state.setValue(shapeProperty, RailShape.ASCENDING_EAST);
                    case SOUTH_EAST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_WEST);
                    case SOUTH_WEST:
                        return state.setValue(shapeProperty, RailShape.SOUTH_EAST);
                    case NORTH_WEST:
                        return state.setValue(shapeProperty, RailShape.NORTH_EAST);
                    case NORTH_EAST:
                        return state.setValue(shapeProperty, RailShape.NORTH_WEST);
                }
        }

        return super.mirror(state, mirror);
    }

    /**
     * Registers the three properties that the constructor's default state gives values to.
     */
    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(shapeProperty, poweredProperty, WATERLOGGED);
    }

}
