package app.core;

/**
 * Like the regular AxisAlignedBox, but keeps the result of its intersection check
 * until it is asked again with a different key.
 */
public class CachedBox extends AxisAlignedBox
{
	private int cachedKey = -1;
	private boolean cachedIntersect = false;
	
	public CachedBox(double x1, double y1, double z1, double x2, double y2, double z2)
	{
		super(x1, y1, z1, x2, y2, z2);
	}

	/**
	 * Recomputes only when key changes, so a repeated key returns the stored result even for
	 * another box. A first call with key -1 returns false without checking.
	 */
	public boolean intersectsCached(BoxChecker box, int key)
	{
		if (cachedKey != key)
		{
			cachedIntersect = box.isInBox(minX, minY, minZ, maxX, maxY, maxZ);
			cachedKey = key;
		}

		return cachedIntersect;
	}
}
