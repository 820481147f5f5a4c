/*
 * Wraps a FloatProvider and caches its value. The delegate is asked only on the first read after
 * construction or after invalidate(). All later reads return the stored value until the next
 * invalidate().
 */
package app.core;

public class CachedFloatValue implements FloatProvider, Schedulable {
	private final FloatProvider delegate;
	/**
	 * False after construction and after invalidate(). Set to true once cachedValue holds a
	 * delegate result.
	 */
	private boolean cacheValid;
	private float cachedValue;

	public CachedFloatValue(FloatProvider delegate) {
		this.delegate = delegate;
	}

	@Override
	public float getFloat() {
		// With no invalidate() call between them, two reads call the delegate once and return the
		// same float twice.
		if (!this.cacheValid) {
			this.cachedValue = this.delegate.getFloat();
			this.cacheValid = true;
		}
		return this.cachedValue;
	}

	@Override
	public void invalidate() {
		this.cacheValid = false;
	}

	@Override
	public DataType getType() {
		return DataType.FLOAT;
	}

	@Override
	public String toString() {
		return "cached(" + this.delegate + ")";
	}
}
