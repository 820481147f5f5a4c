/*
 * A block entity, created with the KEY_BINDING_CONDITION type by default, that reports itself
 * active only for up and down directions.
 */
package app.core;

public class KeyBindingCondition extends BlockEntityBase {

	protected KeyBindingCondition(BlockEntityType<?> lookup, BlockPos pos, CachedBlockState state) {
		super(lookup, pos, state);
	}

	public KeyBindingCondition(BlockPos pos, CachedBlockState state) {
		this(BlockEntityType.KEY_BINDING_CONDITION, pos, state);
	}

	@Override
	public boolean isActive(Direction direction) {
		return direction.getAxis() == Direction.Axis.Y;
	}

}
