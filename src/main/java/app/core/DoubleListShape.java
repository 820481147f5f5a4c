/*
 * Wraps a DoubleList as a CoordinateList without copying it; size and asDoubleList expose the list
 * directly.
 */
package app.core;

import it.unimi.dsi.fastutil.doubles.DoubleList;

public class DoubleListShape implements CoordinateList {
	private final DoubleList coords;

	public DoubleListShape(DoubleList coords) {
		this.coords = coords;
	}

	public boolean forEachIndex(CoordinateList.IndexVisitor visitor) {
		// Visits indices 0 to size-2, each passed three times. Size 4 visits 0, 1, 2; an empty or
		// one-element list visits none and returns true.
		int i = this.coords.size() - 1;

		for (int j = 0; j < i; ++j) {
			if (!visitor.visit(j, j, j)) {
				return false;
			}
		}

		return true;
	}

	public int size() {
		return this.coords.size();
	}

	public DoubleList asDoubleList() {
		return this.coords;
	}
}
