/*
 * Memoizes the delegate's float array: after construction or invalidate, the next getFloats call
 * fetches from the delegate and later calls reuse that result.
 */
package app.core;

public class CachedFloats implements FloatArrayValue, Schedulable
{

	private final FloatArrayValue delegate;
	private boolean     cacheValid;
	private float[]     cachedArray;

	public CachedFloats(final FloatArrayValue delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public float[] getFloats()
	{
		if (!this.cacheValid)
		{
			this.cachedArray = this.delegate.getFloats();
			this.cacheValid = true;
		}
		// Every caller gets the same array instance until the next invalidate.
		return this.cachedArray;
	}

	@Override
	public void invalidate()
	{
		this.cacheValid = false;
	}

	@Override
	public DataType getType()
	{
		return DataType.FLOAT;
	}

	@Override
	public String toString()
	{
		return "cached(" + this.delegate + ")";
	}
}
