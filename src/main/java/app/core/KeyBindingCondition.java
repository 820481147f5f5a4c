package app.core;

public class KeyBindingCondition extends BlockEntityBase {

	protected KeyBindingCondition(BlockEntityLookup<?> lookup, BlockPos pos, BlockState state) {
		super(lookup, pos, state);
	}

	public KeyBindingCondition(BlockPos pos, BlockState state) {
		this(BlockEntityLookup.KEY_BINDING_CONDITION, pos, state);
	}

	@Override
	public boolean isActive(Direction direction) {
		// Active only for directions on the Y axis; every other direction returns false.
		return direction.getAxis() == Direction.Axis.Y;
	}

}
