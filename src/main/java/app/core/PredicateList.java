/*
 * Holds a union of integer ranges and tests whether a value lies in at least one of them. An empty
 * list rejects every value.
 */
package app.core;

public class PredicateList {
	private IntRange[] predicates = new IntRange[0];

	public PredicateList() {
	}

	public PredicateList(IntRange range) {
		this.add(range);
	}

	public void add(IntRange range) {
		// Each add builds a new array through Feature2.append, so adding is linear in the current
		// size.
		predicates = Feature2.append(predicates, range);
	}

	/**
	 * Returns on the first range containing i, so overlapping ranges are harmless.
	 */
	public boolean test(int i) {
		for (int j = 0; j < predicates.length; ++j)
			if (predicates[j].contains(i))
				return true;

		return false;
	}

	public int size() {
		return predicates.length;
	}

	public IntRange get(int i) {
		return predicates[i];
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		for (int i = 0; i < predicates.length; ++i) {
			IntRange range = predicates[i];
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(range.toString());
		}
		buffer.append("]");
		return buffer.toString();
	}
}
