/*
 * A block that stores in a boolean state whether the block directly above carries a given tag. The
 * flag is computed from the block above at placement. It is recomputed whenever the upward
 * neighbour changes, while other directions use the parent's handling. An existing boolean
 * block-state property is reused as the flag.
 */
package app.core;

public class SupportedBlock extends Block2 {
	
	public static final BooleanProperty SUPPORTED = BlockStateProperties.SNOWY;
	
	
	protected SupportedBlock(BlockProperties3.Properties2 settings) {
		super(settings);
		// States start with the flag false until placement or a neighbour update sets it.
		this.setDefaultState(this.stateDefinition.any().setValue(SUPPORTED, false));
	}
	
	@Override
	public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
		// Only a change above can alter the flag.
		return direction == Direction.UP 
				?
						state.setValue(SUPPORTED, isSupported(neighborState))
				:
						super.updateShape(state, direction, neighborState, world, pos, neighborPos);
		
	}
	
	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
		CachedBlockState state = ctx.getLevel().getStateAt(ctx.getBlockPos().above());
		return this.defaultBlockState().setValue(SUPPORTED, isSupported(state));
	}
	
	private static boolean isSupported(CachedBlockState state) {
		return state.is(BlockTags3.SUPPORTED_BLOCKS);
	}
	
	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(SUPPORTED);
	}
	 
	
}
