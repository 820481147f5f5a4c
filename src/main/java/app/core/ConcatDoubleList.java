/*
 * Presents two double lists as one read-only sequence, the first list's elements followed by the
 * second's, and walks index triples over that sequence through forEachIndex. getDouble picks the
 * backing list by comparing the index with the first list's size, and asDoubleList hands back the
 * instance itself.
 */
package app.core;

import it.unimi.dsi.fastutil.doubles.AbstractDoubleList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

public class ConcatDoubleList extends AbstractDoubleList implements CoordinateList {
	private final DoubleList first;
	private final DoubleList second;
	/**
	 * When true, forEachIndex swaps the first two indices of every triple before they reach the
	 * visitor.
	 */
	private final boolean reversed;

	protected ConcatDoubleList(DoubleList first, DoubleList second, boolean reversed) {
		this.first = first;
		this.second = second;
		this.reversed = reversed;
	}

	@Override
	public int size() {
		return this.first.size() + this.second.size();
	}

	@Override
	public boolean forEachIndex(CoordinateList.IndexVisitor visitor) {
		return this.reversed ? this.forEachInOrder((i, j, k) -> {
			return visitor.visit(j, i, k);
		}) : this.forEachInOrder(visitor);
	}

	/**
	 * Visits (j, -1, j) for each element of the first list, then (first.size()-1, k,
	 * first.size()+k) for each k below second.size()-1, stopping as soon as the visitor returns
	 * false.
	 */
	private boolean forEachInOrder(CoordinateList.IndexVisitor visitor) {
		int i = this.first.size();

		int j;
		for(j = 0; j < i; ++j) {
			if (!visitor.visit(j, -1, j)) {
				return false;
			}
		}

		// With a second list of 3 elements k takes only 0 and 1; an empty or one-element second
		// list adds no visits.
		j = this.second.size() - 1;

		for(int k = 0; k < j; ++k) {
			if (!visitor.visit(i - 1, k, i + k)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public double getDouble(int i) {
		// With a first list of 2 elements, index 3 reads element 1 of the second list.
		return i < this.first.size() ? this.first.getDouble(i) : this.second.getDouble(i - this.first.size());
	}

	@Override
	public DoubleList asDoubleList() {
		return this;
	}
}
