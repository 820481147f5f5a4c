/*
 * Interface that exposes coordinate values as a fastutil DoubleList, reports a size, and walks
 * index triples through a visitor callback.
 */
package app.core;

import it.unimi.dsi.fastutil.doubles.DoubleList;

public interface CoordinateList {
	DoubleList asDoubleList();

	boolean forEachIndex(CoordinateList.IndexVisitor visitor);

	int size();

	public interface IndexVisitor {
		boolean visit(int firstIndex, int secondIndex, int resultIndex);
	}
}
