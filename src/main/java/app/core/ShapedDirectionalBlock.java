/*
 * Horizontally facing block that stands only on farmland and is tied to a source block group. Its
 * collision box is a narrow piece reaching toward the facing side. When the neighbour on that side
 * stops being the source block, it turns into the group's primary block at age 7. Picking it
 * yields the item from the supplied tile supplier, and rotation and mirroring change only FACING.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.function.Supplier;

public class ShapedDirectionalBlock extends SupportedBlock2 {
    public static final EnumOption FACING = BlockStateProperties.HORIZONTAL_FACING;
    protected static final float HARDNESS = 2.0f;
    private static final Map<Direction, VoxelShape> SHAPES;
    private final AbstractBlockGroup sourceBlock;
    private final Supplier<Item> tileSupplier;

    protected ShapedDirectionalBlock(AbstractBlockGroup abstractBlockGroup, Supplier<Item> supplier, BlockProperties3.Properties2 holder) {
        super(holder);
        this.setDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
        this.sourceBlock = abstractBlockGroup;
        this.tileSupplier = supplier;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState blockState, WalkPlanner blockView, BlockPos blockPos, CollisionContext shapeContext) {
        return SHAPES.get(blockState.getValue(FACING));
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState blockState, Direction direction, CachedBlockState blockState2, WorldAccess iWorld, BlockPos blockPos, BlockPos blockPos2) {
        // The swap happens only when the update comes from the facing side and the new neighbour
        // is not the source block; every other update goes to the parent logic.
        return blockState2.is(this.sourceBlock) || direction != blockState.getValue(FACING) ? super.updateShape(blockState, direction, blockState2, iWorld, blockPos, blockPos2) : this.sourceBlock.getPrimaryBlock().defaultBlockState().setValue(BlockStateProperties.AGE_7, 7);
    }

    @Override
    protected boolean isSupportedOn(CachedBlockState blockState, WalkPlanner blockView, BlockPos blockPos) {
        return blockState.is(Blocks.farmland);
    }

    @Override
    public ItemStack getCloneItemStack(WalkPlanner blockView, BlockPos blockPos, CachedBlockState blockState) {
        return new ItemStack(this.tileSupplier.get());
    }

    @Override
    public CachedBlockState rotate(CachedBlockState blockState, Rotation blockRotation) {
        return blockState.setValue(FACING, blockRotation.rotate(blockState.getValue(FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState blockState, Mirror blockMirror) {
        // Mirroring is expressed as the rotation the mirror gives for the current facing, so it
        // reuses rotate.
        return blockState.rotate(blockMirror.getRotation(blockState.getValue(FACING)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING);
    }

    static {
        // Each shape is 4 pixels wide and 10 tall and touches the block edge on its facing side,
        // for example SOUTH spans z 6 to 16 and NORTH z 0 to 10. Only the four horizontal facings
        // have entries, matching HORIZONTAL_FACING.
        SHAPES = Maps.newEnumMap(ImmutableMap.of(Direction.SOUTH, Block2.createShape(6.0, 0.0, 6.0, 10.0, 10.0, 16.0), Direction.WEST, Block2.createShape(0.0, 0.0, 6.0, 10.0, 10.0, 10.0), Direction.NORTH, Block2.createShape(6.0, 0.0, 0.0, 10.0, 10.0, 10.0), Direction.EAST, Block2.createShape(6.0, 0.0, 6.0, 16.0, 10.0, 10.0)));
    }
}
