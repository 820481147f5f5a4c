/*
 * Lets an implementing type expose one ItemStack through getItemStack.
 */
package app.core;

public interface ItemStackProvider {
	ItemStack getItemStack();
}
