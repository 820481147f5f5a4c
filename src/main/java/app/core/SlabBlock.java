/*
 * Slab block with bottom, top and double halves plus a waterlogged flag. Placement either merges
 * into an existing slab or picks a half from the clicked face and hit height. Collision follows
 * the half, and only single halves accept water. Shape bounds and hit thresholds are XOR-masked
 * longs that are turned back into doubles where they are used.
 */
package app.core;

import javax.annotation.Nullable;

public class SlabBlock extends Block2 implements PowerTransmitter
{
    public static final NamedEnumSet<SlabType> HALF_PROPERTY = BlockStateProperties.SLAB_TYPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    protected static final VoxelShape BOTTOM_SHAPE;
    protected static final VoxelShape TOP_SHAPE;

    /**
     * Masked bit patterns for the placement and replacement hit thresholds. Each is XORed again
     * where it is used and reinterpreted with Double.longBitsToDouble.
     */
    public static volatile long keyF, keyB;
    public static volatile long keyBSeed, keyFSeed, shapeMaxBits;
    /**
     * Used together with shapeMaxBits to build both shapes. Once unmasked, it gives the height
     * where the bottom shape ends and the top shape begins.
     */
    public static volatile long shapeSplitBits = -8303258278567480232L;

    public SlabBlock(BlockProperties3.Properties2 properties)
    {
        super(properties);
        this.setDefaultState(this.defaultBlockState().setValue(HALF_PROPERTY, SlabType.BOTTOM).setValue(WATERLOGGED, false));
    }

    @Override
    public boolean isSignalSource(CachedBlockState state)
    {
        // A double slab reports false here, while either single half reports true.
        return state.getValue(HALF_PROPERTY) != SlabType.DOUBLE;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder)
    {
        builder.add(HALF_PROPERTY, WATERLOGGED);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context)
    {
        SlabType half = state.getValue(HALF_PROPERTY);
        switch(half) {
        case DOUBLE:
            return VoxelShapes.fullCube();
        case TOP:
            return TOP_SHAPE;
        default:
            return BOTTOM_SHAPE;
        }
    }

    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity context)
    {
        BlockPos pos = context.getBlockPos();
        CachedBlockState state = context.getLevel().getStateAt(pos);
        // Placing into a block that already holds this slab turns it into a double and clears the
        // water flag, matching placeFluid, which refuses fluid for doubles.
        if (state.is(this)) {
            return state.setValue(HALF_PROPERTY, SlabType.DOUBLE).setValue(WATERLOGGED, false);
        } else {
            FluidState fluid = context.getLevel().getAltStateAt(pos);
            // A new slab is waterlogged when the fluid at the target position is water.
            CachedBlockState neighbor = this.defaultBlockState().setValue(HALF_PROPERTY, SlabType.BOTTOM).setValue(WATERLOGGED, fluid.getType() == Fluids.WATER);
            Direction face = context.getFacing();
            // A DOWN face yields a top slab and an UP face a bottom slab. On side faces, the hit
            // height above the block's base is compared with the unmasked threshold, and the slab
            // goes on top when the hit is higher.
            return face != Direction.DOWN && (face == Direction.UP || !(context.getClickLocation().y - (double)pos.getY() > Double.longBitsToDouble(keyF ^ 0xa4fa7f3364e1f35bL)))
                ? neighbor
                : neighbor.setValue(HALF_PROPERTY, SlabType.TOP);
        }
    }

    @Override
    public boolean isPathfindableBy(CachedBlockState state, OrientedEntity context)
    {
        ItemStack stack = context.getItemInHand();
        SlabType half = state.getValue(HALF_PROPERTY);
        if (half != SlabType.DOUBLE && stack.is(this.asItem())) {
            if (context.replacingClickedOnBlock()) {
                // hitUpper is 1 when the click lands above the unmasked threshold, measured from
                // the block's base.
                int hitUpper = (context.getClickLocation().y - (double)context.getBlockPos().getY() > Double.longBitsToDouble(keyB ^ 0x882a965a5ed3ed4fL)) ? 1 : 0;
                Direction face = context.getFacing();
                // A bottom slab accepts a second slab from above or from a side hit in its upper
                // part. A top slab mirrors this, from below or from a side hit in its lower part.
                if (half == SlabType.BOTTOM) {
                    return face == Direction.UP || hitUpper != 0 && face.getAxis().isHorizontal();
                } else {
                    return face == Direction.DOWN || hitUpper == 0 && face.getAxis().isHorizontal();
                }
            } else {
                // When replacingClickedOnBlock is false, any matching slab item may replace a
                // single slab.
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public FluidState getShape(CachedBlockState state)
    {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getShape(state);
    }

    @Override
    public boolean placeFluid(WorldAccess level, BlockPos pos, CachedBlockState state, FluidState fluid)
    {
        return state.getValue(HALF_PROPERTY) != SlabType.DOUBLE ? PowerTransmitter.super.placeFluid(level, pos, state, fluid) : false;
    }

    @Override
    public boolean canPlaceAt(WalkPlanner level, BlockPos pos, CachedBlockState state, NatureFeature feature)
    {
        return state.getValue(HALF_PROPERTY) != SlabType.DOUBLE ? PowerTransmitter.super.canPlaceAt(level, pos, state, feature) : false;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos)
    {
        if (state.getValue(WATERLOGGED)) {
            // A waterlogged slab schedules a water tick on every neighbour update, so the water
            // keeps flowing.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType pathType)
    {
        switch(pathType) {
        case LAND:
            return false;
        case WATER:
            // Only the water path type can pass, and only when the fluid at the position is water.
            return level.getAltStateAt(pos).is(FluidTags.WATER);
        case AIR:
            return false;
        default:
            return false;
        }
    }

    // Shape sizes and hit thresholds are kept masked and unmasked where used.
    static
    {
        shapeMaxBits = -8298754678940109736L;
        keyFSeed = 6340674263481583363L;
        keyBSeed = 8876155940516796695L;

        keyB = keyBSeed ^ 0xcce4e69693a9f458L;
        keyF = keyFSeed ^ 0xcce4e69693a9f458L;

        // Both shapes span the full horizontal extent given by shapeMaxBits. The bottom shape runs
        // from 0 up to the split height, and the top shape runs from the split up to the maximum.
        BOTTOM_SHAPE = Block2.createShape(
                0.0, 0.0, 0.0,
                Double.longBitsToDouble(shapeMaxBits ^ 0xcce4e69693a9f458L), Double.longBitsToDouble(shapeSplitBits ^ 0xcce4e69693a9f458L), Double.longBitsToDouble(shapeMaxBits ^ 0xcce4e69693a9f458L));

        TOP_SHAPE = Block2.createShape(
                0.0, Double.longBitsToDouble(shapeSplitBits ^ 0xcce4e69693a9f458L), 0.0,
                Double.longBitsToDouble(shapeMaxBits ^ 0xcce4e69693a9f458L), Double.longBitsToDouble(shapeMaxBits ^ 0xcce4e69693a9f458L), Double.longBitsToDouble(shapeMaxBits ^ 0xcce4e69693a9f458L));
    }
}
