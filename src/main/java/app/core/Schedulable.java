package app.core;

/**
 * A cached value that {@link TickableGroup} invalidates once per tick, so it is read afresh.
 */
public interface Schedulable {
	void invalidate();
}
