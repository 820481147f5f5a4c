/*
 * A two-half block (lower and upper) with waterlogged and horizontal facing properties and one
 * fixed collision shape for every state. Placement faces it opposite the placer's direction and
 * sets waterlogging through updateWaterlogged. onBlockExploded then writes the matching upper half
 * above on the server only. The lower half needs support below: a PLANT_SUPPORT-tagged block, or
 * water above the support combined with the parent's rule. place generates a column from the lower
 * half and delegates from the upper half to the block below.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class TallPlantBlock extends TallBlock implements PlacementRule, PowerTransmitter
{
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final EnumOption FACING = BlockStateProperties.FACING_HORIZONTAL;
	protected static final float DEFAULT_HARDNESS = 6f;
	protected static final VoxelShape SHAPE;
    // Encoded shape bounds and offset limit, decoded with a mask where they are read
    public static volatile long MAX_OFFSET;
    public static volatile long MAX_OFFSET_RAW;
    public static volatile long SHAPE_MIN_BITS;
    public static volatile long SHAPE_MAX_BITS;
    public static volatile long SHAPE_TOP_BITS = 5838872510509226725L;

    /**
     * MAX_OFFSET stays masked until getMaxVerticalOffset reads it. SHAPE uses the same bound for
     * its x and z minimums and the same for its maximums, so its footprint is square, and it
     * starts at height 0.
     */
    static
    {
        SHAPE_MAX_BITS = 5837183660648962789L;
        SHAPE_MIN_BITS = 5849568559624231653L;
        MAX_OFFSET_RAW = 985955629999234444L;
        MAX_OFFSET = MAX_OFFSET_RAW ^ 0x112dd79cd5b21ae5L;
        SHAPE = Block2.createShape(Double.longBitsToDouble(SHAPE_MIN_BITS ^ 0x112dd79cd5b21ae5L), 0.0,
                Double.longBitsToDouble(SHAPE_MIN_BITS ^ 0x112dd79cd5b21ae5L), Double.longBitsToDouble(SHAPE_MAX_BITS ^ 0x112dd79cd5b21ae5L),
                Double.longBitsToDouble(SHAPE_TOP_BITS ^ 0x112dd79cd5b21ae5L), Double.longBitsToDouble(SHAPE_MAX_BITS ^ 0x112dd79cd5b21ae5L));
    }


	public TallPlantBlock(BlockProperties3.Properties2 properties)
	{
        super(properties);
        // The default state is the lower half, not waterlogged, facing north.
        this.setDefaultState(
        		this.stateDefinition.any()
        		.setValue(HALF, CaseType.LOWER)
        		.setValue(WATERLOGGED, false)
        		.setValue(FACING, Direction.NORTH));
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner worldIn, BlockPos pos, CollisionContext context)
	{
		return SHAPE;
	}

	@Override
	protected boolean isSupportedOn(CachedBlockState state, WalkPlanner level, BlockPos pos) {
		// When canSurvive calls this, pos is the block below the plant, so pos.above() is the
		// plant's own position and must hold water for the non-tagged case.
		return state.is(BlockTags3.PLANT_SUPPORT) ? true :
			(level.getAltStateAt(pos.above()).is(Fluids.WATER) && super.isSupportedOn(state, level, pos));
	}


    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity context)
    {
    	CachedBlockState blockstate = super.getStateForPlacement(context);
    	return blockstate != null
    			? updateWaterlogged(context.getLevel(), context.getBlockPos(),
    						blockstate.setValue(FACING, context.getFacingOrNorth().getOpposite()))
				: null;
    }

    @Override
    public void onBlockExploded(Level worldIn, BlockPos pos, CachedBlockState state, LivingEntity placer, ItemStack stack)
    {
        // The upper half copies the lower half's facing, and its waterlogging comes from the fluid
        // at its own position.
        if (!worldIn.isClientSide())
        {
            BlockPos blockpos = pos.above();
            worldIn.setBlock(blockpos,
            		updateWaterlogged(worldIn, blockpos, defaultBlockState()
                    .setValue(HALF, CaseType.UPPER)
            		.setValue(FACING, state.getValue(FACING))), 3);
        }
    }

    @Override
    public FluidState getFluidState(CachedBlockState state)
    {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getStillState(false) : super.getFluidState(state);
    }

	@Override
    public boolean canSurvive(CachedBlockState state, WorldReader worldIn, BlockPos pos)
	{
		if (state.getValue(HALF) == CaseType.UPPER) {
			return super.canSurvive(state, worldIn, pos);
		}
        // The lower half needs a supporting block below it
        BlockPos blockpos = pos.below();
        return isSupportedOn(worldIn.getBlockState(blockpos), worldIn, blockpos);
	}

    @Override
    public CachedBlockState updateShape(CachedBlockState stateIn, Direction facing, CachedBlockState facingState,
    		WorldAccess worldIn, BlockPos currentPos, BlockPos facingPos)
    {
    	// A waterlogged state schedules a water tick after the fluid's tick delay whenever a
    	// neighbour changes.
    	if (stateIn.getValue(WATERLOGGED)) {
            worldIn.scheduleTick(currentPos, Fluids.WATER,
            		Fluids.WATER.getTickDelay(worldIn));
        }
        return super.updateShape(stateIn, facing, facingState, worldIn, currentPos, facingPos);
    }

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder)
	{
        // Registers the three properties that the constructor's default state sets.
        builder.add(HALF, WATERLOGGED, FACING);
	}

	@Override
	public boolean canPlaceAt(WalkPlanner reader, BlockPos pos, CachedBlockState state,
			boolean clientside) {
		return true;
	}

	@Override
	public boolean tryPlace(Level w, Random rand, BlockPos pos, CachedBlockState state) {
	    return true;
	}

	@Override
	public void place(ServerLevel worldIn, Random rand, BlockPos pos, CachedBlockState state) {
		 // The upper position is first replaced by the block form of the fluid state found there,
		 // with flags 2 | 16. The column is then generated from the lower position with this
		 // block's facing.
		 if (state.getValue(HALF) == CaseType.LOWER)
	      { // Clear the upper half, then generate the column from the lower one
	         BlockPos blockpos = pos.above();
	         worldIn.setBlock(blockpos, worldIn.getAltStateAt(blockpos).createLegacyBlock(), 2 | 16);
	         ScaffoldingBlock.generateColumn(
	        		 worldIn, rand, pos, state.getValue(FACING));
	      } else {
	         // An upper half hands placement to whatever state is below it.
	         BlockPos belowPos = pos.below();
	         CachedBlockState blockstate = worldIn.getBlockState(belowPos);
	         place(worldIn, rand, belowPos, blockstate);
	      }
	}

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rot)
    {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirrorIn) {
        // Mirroring is done as the rotation the mirror gives for the current facing.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }

    @Override
	public BlockProperties3.OffsetType getOffsetType()
	{
		return BlockProperties3.OffsetType.XYZ;
	}
	
	@Override
	public float getMaxVerticalOffset()
	{
	    // Decodes MAX_OFFSET with a second mask to get a float.
	    return Float.intBitsToFloat((int)(MAX_OFFSET ^ 0x1c8306f71a184ba4L));
	}
}
