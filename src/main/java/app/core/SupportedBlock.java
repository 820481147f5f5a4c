package app.core;

public class SupportedBlock extends Block2 {
	
	/**
	 * The snowy property is reused to store this block's support flag.
	 */
	public static final BooleanProperty SUPPORTED = BlockStateProperties.SNOWY;
	
	
	protected SupportedBlock(BlockBehaviour.Holder settings) {
		super(settings);
		this.setDefaultState(this.stateDefinition.any().setValue(SUPPORTED, false));
	}
	
	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
		// Only a change above can alter the flag; other directions keep the default handling.
		return direction == Direction.UP 
				?
						state.setValue(SUPPORTED, isSupported(neighborState))
				:
						super.updateShape(state, direction, neighborState, world, pos, neighborPos);
		
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		// Reads the block above at placement so the flag is right before any neighbour update.
		BlockState state = ctx.getLevel().getStateAt(ctx.getBlockPos().above());
		return this.defaultBlockState().setValue(SUPPORTED, isSupported(state));
	}
	
	private static boolean isSupported(BlockState state) {
		return state.is(BlockTags3.SUPPORTED_BLOCKS);
	}
	
	@Override
	protected void createStateDefinition(StateDefinition.Builder<Block2, BlockState> builder) {
		builder.add(SUPPORTED);
	}
	 
	
}
