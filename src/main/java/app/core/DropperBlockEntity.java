/*
 * Dispenser subtype bound to BlockEntityType.DROPPER, with the "container.dropper" translation key
 * as its default name.
 */
package app.core;

public class DropperBlockEntity extends Dispenser {
	public DropperBlockEntity(BlockPos pos, CachedBlockState state) {
		super(BlockEntityType.DROPPER, pos, state);
	}

	@Override
	protected Component getDefaultName() {
		return new TranslatableText("container.dropper");
	}
}
