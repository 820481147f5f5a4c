/*
 * Functional interface that builds a menu from a container id, player inventory and player,
 * possibly returning null.
 */
package app.core;

import javax.annotation.Nullable;

@FunctionalInterface
public interface MenuFactory {
	@Nullable
	public AbstractContainerMenu createMenu(int containerId, PlayerInventory playerInventory, PlayerEntity player);
}
