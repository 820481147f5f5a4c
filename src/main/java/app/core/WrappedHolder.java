/*
 * Block that keeps the DyeColor given at construction and returns it from getHolder.
 */
package app.core;

public class WrappedHolder extends Block2 {

	private final DyeColor holder;

	protected WrappedHolder(DyeColor holder, BlockProperties3.Properties2 abstractBlock) {
		super(abstractBlock);
		this.holder = holder;
	}

	public DyeColor getHolder() {
		return holder;
	}

}
