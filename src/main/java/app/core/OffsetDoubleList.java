/*
 * View over another double list that adds a fixed offset to every element as it is read; the
 * wrapped list is held by reference, so its size and later changes show through.
 */
package app.core;

import it.unimi.dsi.fastutil.doubles.AbstractDoubleList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

public class OffsetDoubleList extends AbstractDoubleList {
	private final DoubleList inner;
	private final double offset;

	public OffsetDoubleList(DoubleList doubleList, double d) {
		this.inner = doubleList;
		this.offset = d;
	}

	@Override
	public double getDouble(int i) {
		return this.inner.getDouble(i) + this.offset;
	}

	@Override
	public int size() {
		return this.inner.size();
	}
}
