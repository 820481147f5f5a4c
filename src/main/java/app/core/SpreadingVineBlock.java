/*
 * Implements a climbing vine block whose state is five booleans, one for the top face and one for
 * each of the four sides it clings to. The collision shape of every state is precomputed in the
 * constructor and looked up by state. Survival checks and neighbor updates run through
 * updateConnections, which only clears flags that have lost support, and the block becomes air
 * once no flag remains. Random ticks grow the vine in several ways: attaching a new side to
 * itself, spreading into a horizontal neighbor or around an outer corner, climbing up, or hanging
 * a copy below. Each of these is limited by a crowding check. Placement, rotation and mirroring
 * work on the same five flags.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class SpreadingVineBlock extends Block2 {
    public static final BooleanProperty UP;
    public static final BooleanProperty NORTH;
    public static final BooleanProperty EAST;
    public static final BooleanProperty SOUTH;
    public static final BooleanProperty WEST;
    /**
     * Maps UP and the four horizontal directions to their flags. DOWN is filtered out in the
     * static block, so a lookup with DOWN yields null, and every caller here skips DOWN before
     * looking up.
     */
    public static final Map<Direction, BooleanProperty> propertyByDirection;
    protected static final float defaultScale = 1.0F;
    private static final VoxelShape centerShape;
    private static final VoxelShape eastWestShape;
    private static final VoxelShape westShape;
    private static final VoxelShape northSouthShape;
    private static final VoxelShape northShape;
    /**
     * Holds one shape per possible state, filled in the constructor, so a collision query is a
     * single map lookup.
     */
    private final Map<CachedBlockState, VoxelShape> shapeByState;

    /**
     * Tests the block at pos against its own face opposite to side. Callers pass the neighbor
     * pos.relative(side), so for side NORTH the northern block's south face must be full.
     */
    public static boolean isFaceSturdy(WalkPlanner level, BlockPos pos, Direction side) {
        return isFaceFull(level.getStateAt(pos).getCollisionShape(level, pos), side.getOpposite());
    }

    private boolean canConnect(WalkPlanner level, BlockPos pos, Direction direction) {
        if (direction == Direction.DOWN) {
            return false;
        }
        if (isFaceSturdy(level, pos.relative(direction), direction)) {
            return true;
        }
        if (direction.getAxis() == Direction.Axis.Y) {
            return false;
        }
        // A horizontal side with nothing to cling to still counts when the block directly above is
        // this vine and is attached on the same side, which lets a vine hang down along its own
        // column.
        BooleanProperty directionProperty = propertyByDirection.get(direction);
        CachedBlockState blockState = level.getStateAt(pos.above());
        return blockState.isBlock(this) && blockState.getValue(directionProperty);
    }

    public SpreadingVineBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // Every flag starts false; placement and growth set them one at a time.
        this.setDefaultState(this.stateDefinition.any().setValue(UP, false).setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false).setValue(WEST, false));
        // Builds a shape for every state the definition can produce, so a state missing from this
        // map could only come from a different block.
        this.shapeByState = ImmutableMap.copyOf((Map) this.stateDefinition.getPossibleStates().stream().collect(Collectors.toMap(Function.identity(), SpreadingVineBlock::buildShape)));
    }

    private static VoxelShape buildShape(CachedBlockState blockState) {
        VoxelShape voxelShape = VoxelShapes.emptyShape();
        if (blockState.getValue(UP).booleanValue()) {
            voxelShape = centerShape;
        }
        if (blockState.getValue(NORTH).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, northSouthShape);
        }
        if (blockState.getValue(SOUTH).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, northShape);
        }
        if (blockState.getValue(EAST).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, westShape);
        }
        if (blockState.getValue(WEST).booleanValue()) {
            voxelShape = VoxelShapes.or(voxelShape, eastWestShape);
        }
        // A state with no flag set gets a full cube instead of an empty shape.
        return voxelShape.isEmpty() ? VoxelShapes.fullCube() : voxelShape;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
        return this.shapeByState.get(blockState);
    }

    @Override
    public boolean isNotFullCube(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos) {
        return true;
    }

    @Override
    public boolean canSurvive(CachedBlockState blockState, WorldReader levelReader, BlockPos blockPos) {
        // Survival is judged on the updated state: the vine stays if at least one face still holds
        // after the unsupported ones are cleared.
        return this.hasAnyConnection(this.updateConnections(blockState, levelReader, blockPos));
    }

    private boolean hasAnyConnection(CachedBlockState blockState) {
        return this.countConnections(blockState) > 0;
    }

    private int countConnections(CachedBlockState blockState) {
        int n = 0;
        // UP is counted as well, so the result ranges from 0 to 5.
        for (BooleanProperty booleanProperty : propertyByDirection.values()) {
            if (!blockState.getValue(booleanProperty).booleanValue()) continue;
            ++n;
        }
        return n;
    }

    private CachedBlockState updateConnections(CachedBlockState blockState, WalkPlanner levelReader, BlockPos blockPos) {
        BlockPos blockPos2 = blockPos.above();
        // UP is rechecked only when it is already set, so this method never turns a false flag on.
        if (blockState.getValue(UP).booleanValue()) {
            blockState = blockState.setValue(UP, isFaceSturdy(levelReader, blockPos2, Direction.DOWN));
        }
        // The block above is read lazily, at most once, and only if some set side fails
        // canConnect.
        CachedBlockState upperBlockState = null;
        for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            boolean bl;
            BooleanProperty side = SpreadingVineBlock.propertyFor(direction);
            if (!blockState.getValue(side).booleanValue()) continue;
            boolean isConnected = this.canConnect(levelReader, blockPos, direction);
            if (!isConnected && ((bl = (upperBlockState = upperBlockState == null ? levelReader.getStateAt(blockPos2) : upperBlockState).isBlock(this)) && upperBlockState.getValue(side).booleanValue())) {
                isConnected = true;
            }
            blockState = blockState.setValue(side, isConnected);
        }
        return blockState;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState blockState, Direction direction, CachedBlockState neighborState, WorldAccess levelAccessor, BlockPos blockPos, BlockPos neighborPos) {
        // Changes below never affect the flags, so they are passed to the parent unchanged.
        if (direction == Direction.DOWN) {
            return super.updateShape(blockState, direction, neighborState, levelAccessor, blockPos, neighborPos);
        }
        CachedBlockState newState = this.updateConnections(blockState, levelAccessor, blockPos);
        // Once the last face loses support, the vine is replaced with air rather than left with no
        // flags.
        return !this.hasAnyConnection(newState) ? Blocks.air.defaultBlockState() : newState;
    }

    @Override
    public void randomTick(CachedBlockState blockState, ServerLevel serverLevel, BlockPos blockPos, Random random) {

        // Three out of four ticks return here, so growth is attempted on about a quarter of random
        // ticks.
        if (random.nextInt(4) != 0) {
            return;
        }

        // All six directions are possible. DOWN, and an UP that finds neither support nor an air
        // block above, fall through to downward growth at the end.
        Direction direction = Direction.getRandom(random);
        BlockPos blockPos2 = blockPos.above();

        // Only sides not yet attached enter this branch. A horizontal side that is already set
        // skips it and ends in the downward growth below.
        if (direction.getAxis().isHorizontal() && !blockState.getValue(SpreadingVineBlock.propertyFor(direction)).booleanValue()) {
            if (!this.isNotCrowded(serverLevel, blockPos)) {
                return;
            }
            BlockPos blockPos3 = blockPos.relative(direction);
            CachedBlockState blockState2 = serverLevel.getStateAt(blockPos3);

            if (blockState2.isAir()) {
                Direction direction2 = direction.getClockWise();
                Direction direction3 = direction.getCounterClockWise();
                boolean bl = blockState.getValue(SpreadingVineBlock.propertyFor(direction2));
                boolean bl2 = blockState.getValue(SpreadingVineBlock.propertyFor(direction3));
                BlockPos blockPos4 = blockPos3.relative(direction2);
                BlockPos blockPos5 = blockPos3.relative(direction3);
                // Spreads sideways into the air neighbor. For direction NORTH with EAST set, a new
                // vine goes north, attached EAST, when the block north-east offers a full west
                // face.
                if (bl && SpreadingVineBlock.isFaceSturdy(serverLevel, blockPos4, direction2)) {
                    serverLevel.setBlock(blockPos3, this.defaultBlockState().setValue(SpreadingVineBlock.propertyFor(direction2), true), 2);
                    return;
                }
                if (bl2 && SpreadingVineBlock.isFaceSturdy(serverLevel, blockPos5, direction3)) {
                    serverLevel.setBlock(blockPos3, this.defaultBlockState().setValue(SpreadingVineBlock.propertyFor(direction3), true), 2);
                    return;
                }
                // Wraps around an outer corner. For direction NORTH with EAST set, the block to
                // the east must have a full north face; the new vine goes at the north-east
                // position, attached SOUTH, clinging to that face.
                Direction direction4 = direction.getOpposite();
                if (bl && serverLevel.isEmptyBlock(blockPos4) && SpreadingVineBlock.isFaceSturdy(serverLevel, blockPos.relative(direction2), direction4)) {
                    serverLevel.setBlock(blockPos4, this.defaultBlockState().setValue(SpreadingVineBlock.propertyFor(direction4), true), 2);
                    return;
                } else if (bl2 && serverLevel.isEmptyBlock(blockPos5) && SpreadingVineBlock.isFaceSturdy(serverLevel, blockPos.relative(direction3), direction4)) {
                    serverLevel.setBlock(blockPos5, this.defaultBlockState().setValue(SpreadingVineBlock.propertyFor(direction4), true), 2);
                    return;
                } else if (random.nextFloat() < 0.05 && SpreadingVineBlock.isFaceSturdy(serverLevel, blockPos3.above(), Direction.UP)) {
                    serverLevel.setBlock(blockPos3, this.defaultBlockState().setValue(UP, true), 2);
                    return;
                }
                return;
            } else if (SpreadingVineBlock.isFaceSturdy(serverLevel, blockPos3, direction)) {
                serverLevel.setBlock(blockPos, blockState.setValue(SpreadingVineBlock.propertyFor(direction), true), 2);
                return;
            }
            return;
        }

        // The height check keeps the block above inside the buildable range before it is read or
        // written.
        if (direction == Direction.UP && blockPos.getY() < serverLevel.getMaxBuildHeight() - 1) {
            if (canConnect(serverLevel, blockPos, direction)) {
                serverLevel.setBlock(blockPos, blockState.setValue(UP, true), 2);
                return;
            }
            if (serverLevel.isEmptyBlock(blockPos2)) {
                if (!this.isNotCrowded(serverLevel, blockPos)) {
                    return;
                }
                CachedBlockState blockState3 = blockState;
                for (Direction direction5 : Direction.DirectionPlane.HORIZONTAL) {
                    // A side is kept only when nextBoolean is false and the block beside the upper
                    // position offers a full face. A supported side therefore survives with a 1/2
                    // chance, and an unsupported one is always cleared; UP is copied unchanged.
                    if (!random.nextBoolean() && SpreadingVineBlock.isFaceSturdy(serverLevel, blockPos2.relative(direction5), direction5)) continue;
                    blockState3 = blockState3.setValue(SpreadingVineBlock.propertyFor(direction5), false);
                }
                // Nothing is placed when every side was cleared, because a copy with only UP would
                // have no side to hang by.
                if (hasHorizontalConnection(blockState3)) {
                    serverLevel.setBlock(blockPos2, blockState3, 2);
                }
                return;
            }
        }
        if (blockPos.getY() > serverLevel.getMinBuildHeight()) {
            BlockPos blockPos6 = blockPos.below();
            CachedBlockState blockState5 = serverLevel.getStateAt(blockPos6);
            if (blockState5.isAir() || blockState5.isBlock(this)) {
                // Grows a fresh vine into air below, or adds sides to a vine already there.
                CachedBlockState newState = blockState5.isAir() ? this.defaultBlockState() : blockState5;
                CachedBlockState blockState7 = copyRandomConnections(blockState, newState, random);
                // The check is by reference, so the write happens only when copyRandomConnections
                // actually changed the state.
                if (newState != blockState7 && hasHorizontalConnection(blockState7)) {
                    serverLevel.setBlock(blockPos6, blockState7, 2);
                }
            }
        }
    }

    private CachedBlockState copyRandomConnections(CachedBlockState baseBlockState, CachedBlockState targetBlockState, Random random) {
        for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            // One random draw is made for each horizontal direction before its flag is checked, so
            // each side of the base is copied with a 1/2 chance.
            if (!random.nextBoolean()) continue;
            BooleanProperty bl = SpreadingVineBlock.propertyFor(direction);
            if (!baseBlockState.getValue(bl).booleanValue()) continue;
            targetBlockState = targetBlockState.setValue(bl, true);
        }
        return targetBlockState;
    }

    private boolean hasHorizontalConnection(CachedBlockState blockState) {
        return blockState.getValue(NORTH).booleanValue() || blockState.getValue(SOUTH).booleanValue() || blockState.getValue(EAST).booleanValue() || blockState.getValue(WEST).booleanValue();
    }

    private boolean isNotCrowded(WalkPlanner levelReader, BlockPos blockPos) {
        int p = 4;
        // The box is 9 by 3 by 9 blocks around pos, including pos itself.
        Iterable iterable = BlockPos.betweenClosed(blockPos.getX() - 4, blockPos.getY() - 1, blockPos.getZ() - 4, blockPos.getX() + 4, blockPos.getY() + 1, blockPos.getZ() + 4);
        int n = 5;
        for (BlockPos blockPos2 : (Iterable<BlockPos>) iterable) {
            // Counts down from 5, so the fifth vine found returns false. Four vines in the box
            // still allow growth.
            if (!levelReader.getStateAt(blockPos2).isBlock(this) || --n > 0) continue;
            return false;
        }
        return true;
    }

    @Override
    public boolean isPathfindableBy(CachedBlockState blockState, OrientedEntity pathfinderMob) {
        // Reads the state at the mob's own position rather than the blockState argument.
        CachedBlockState blockState2 = pathfinderMob.getLevel().getStateAt(pathfinderMob.getBlockPos());
        if (blockState2.isBlock(this)) {
            // A mob inside a vine attached on all five faces cannot path through it; fewer faces
            // allow it.
            return this.countConnections(blockState2) < propertyByDirection.size();
        }
        return super.isPathfindableBy(blockState, pathfinderMob);
    }

    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity blockPlaceContext) {
        CachedBlockState blockState = blockPlaceContext.getLevel().getStateAt(blockPlaceContext.getBlockPos());
        boolean bl = blockState.isBlock(this);
        CachedBlockState blockState3 = bl ? blockState : this.defaultBlockState();
        // The first direction in the context's order, with DOWN skipped, that is not already set
        // and can connect gets its flag set.
        for (Direction direction : blockPlaceContext.getOrderedRotations()) {
            if (direction == Direction.DOWN) continue;
            BooleanProperty bl2 = SpreadingVineBlock.propertyFor(direction);
            boolean bl3 = bl && blockState.getValue(bl2) != false;
            if (bl3 || !this.canConnect(blockPlaceContext.getLevel(), blockPlaceContext.getBlockPos(), direction)) continue;
            return blockState3.setValue(bl2, true);
        }
        // Returns null, meaning nothing can be placed, only when there is no existing vine and no
        // face to attach to. An existing vine is returned unchanged.
        return bl ? blockState3 : null;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(UP, NORTH, EAST, SOUTH, WEST);
    }

    @Override
    public CachedBlockState rotate(CachedBlockState blockState, Rotation rotation) {
        // Only the side flags move, and UP stays. For COUNTERCLOCKWISE_90, a vine on EAST ends up
        // on NORTH, because NORTH takes EAST's old value.
        switch (rotation) {
            case CLOCKWISE_180: {
                return blockState.setValue(NORTH, blockState.getValue(SOUTH)).setValue(EAST, blockState.getValue(WEST)).setValue(SOUTH, blockState.getValue(NORTH)).setValue(WEST, blockState.getValue(EAST));
            }
            case COUNTERCLOCKWISE_90: {
                return blockState.setValue(NORTH, blockState.getValue(EAST)).setValue(EAST, blockState.getValue(SOUTH)).setValue(SOUTH, blockState.getValue(WEST)).setValue(WEST, blockState.getValue(NORTH));
            }
            case CLOCKWISE_90: {
                return blockState.setValue(NORTH, blockState.getValue(WEST)).setValue(EAST, blockState.getValue(NORTH)).setValue(SOUTH, blockState.getValue(EAST)).setValue(WEST, blockState.getValue(SOUTH));
            }
        }
        return blockState;
    }

    @Override
    public CachedBlockState mirror(CachedBlockState blockState, Mirror mirror) {
        switch (mirror) {
            case LEFT_RIGHT: {
                return blockState.setValue(NORTH, blockState.getValue(SOUTH)).setValue(SOUTH, blockState.getValue(NORTH));
            }
            case FRONT_BACK: {
                return blockState.setValue(EAST, blockState.getValue(WEST)).setValue(WEST, blockState.getValue(EAST));
            }
        }
        // Other mirror values fall through to the parent.
        return super.mirror(blockState, mirror);
    }

    public static BooleanProperty propertyFor(Direction direction) {
        return propertyByDirection.get(direction);
    }

    static {
        // The properties are the same instances as MultifaceBlock's, so states built here use its
        // flags.
        UP = MultifaceBlock.up;
        NORTH = MultifaceBlock.north;
        EAST = MultifaceBlock.east;
        SOUTH = MultifaceBlock.south;
        WEST = MultifaceBlock.west;
        propertyByDirection = MultifaceBlock.propertyByDirection.entrySet().stream().filter(entry -> entry.getKey() != Direction.DOWN).collect(Util.toMap());

        // Each shape spans 0 to 16 on two axes and 1 unit on the third. This one is the top slab
        // used for UP; the next four are the slabs at x 0 to 1, x 15 to 16, z 0 to 1 and z 15 to
        // 16, which buildShape pairs with WEST, EAST, NORTH and SOUTH.
        centerShape = Block2.createShape(0.0, 15.0, 0.0, 16.0, 16.0, 16.0);
        eastWestShape = Block2.createShape(0.0, 0.0, 0.0, 1.0, 16.0, 16.0);
        westShape = Block2.createShape(15.0, 0.0, 0.0, 16.0, 16.0, 16.0);
        northSouthShape = Block2.createShape(0.0, 0.0, 0.0, 16.0, 16.0, 1.0);
        northShape = Block2.createShape(0.0, 0.0, 15.0, 16.0, 16.0, 16.0);
    }

    public static volatile long keyOne = 5819213511343249606L;
    public static volatile long keyThree = keyOne ^ 0x19818b64d12c03ebL;
    public static volatile long keyFour = 6462537255422264299L;
    public static volatile long keyTwo = 6463100205375685611L;
}
