/*
 * Declares a getter and setter pair for a VillagerData value called stack.
 */
package app.core;

public interface StackHolder2 {
	public VillagerData getStack();
	public void setStack(VillagerData stack);
}
