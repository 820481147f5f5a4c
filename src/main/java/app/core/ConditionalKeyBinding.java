/*
 * Key binding that, while its condition holds, turns each press into a toggle of its down state
 * and ignores releases; otherwise it forwards presses and releases unchanged.
 */
package app.core;

import java.util.function.BooleanSupplier;

public class ConditionalKeyBinding extends KeyBinding {
	private final BooleanSupplier condition;

	public ConditionalKeyBinding(final String id, final int code, final String category, final BooleanSupplier condition) {
		super(id, InputConstants.KeyType.KEYSYM, code, category);
		this.condition = condition;
	}

	@Override
	public void setPressed(final boolean pressed) {
		if (this.condition.getAsBoolean()) {
			if (pressed) {
				super.setPressed(!this.isDown());
			}
		} else {
			super.setPressed(pressed);
		}
	}
}
