/*
 * An item that takes its description key from a wrapped block and adds that block's tooltip lines
 * to its own.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class DelegatingComponent extends Item {
	private final Block2 model;

	public DelegatingComponent(Block2 model, Item.Properties2 properties) {
		super(properties);
		this.model = model;
	}

	@Override
	public String getDescriptionId() {
		return this.model.getDescriptionId();
	}

	@Override
	public void appendHoverText(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
		super.appendHoverText(stack, world, tooltip, flag);
		// Runs after the superclass call, so the block's lines come after the item's own lines.
		this.model.appendHoverText(stack, world, tooltip, flag);
	}
}
