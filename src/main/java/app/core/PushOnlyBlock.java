/*
 * A horizontally facing block that turns toward its placer when placed and reports the PUSH_ONLY
 * push reaction.
 */
package app.core;

public class PushOnlyBlock extends HorizontalDirectionalBlock {

	public PushOnlyBlock(final BlockProperties3.Properties2 properties) {
		super(properties);
	}

	@Override
	protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public CachedBlockState getStateForPlacement(final OrientedEntity context) {
		// Takes the opposite of the context's facing, so a placer looking north gets a block
		// facing south.
		return defaultBlockState().setValue(FACING, context.getFacingOrNorth().getOpposite());
	}

	@Override
	public PushReaction getMapColor(final CachedBlockState state) {
		return PushReaction.PUSH_ONLY;
	}
}
