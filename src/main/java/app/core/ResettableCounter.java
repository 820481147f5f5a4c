package app.core;

// Incrementing counter that can be reset to its initial value
public class ResettableCounter {
	private final int initialValue;
	private int value;

	public ResettableCounter(int init) {
		initialValue = init;
		value = init;
	}

	/**
	 * Returns the value before incrementing, so the first call returns the initial value. The
	 * value wraps past Integer.MAX_VALUE.
	 */
	public synchronized int getAndIncrement() {
		return value++;
	}

	// Resets the counter back to the initial value.
	public synchronized void reset() {
		value = initialValue;
	}

	public int getValue() {
		return value;
	}
}
