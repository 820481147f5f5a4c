/*
 * Immutable integer limit with a shared default instance of 1000.
 */
package app.core;

public class Limit {

	private final int limit;

	public static final Limit DEFAULT = new Limit(1000);

	public Limit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}

}
