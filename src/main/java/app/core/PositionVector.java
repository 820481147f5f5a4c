/*
 * Immutable Vector3 whose three coordinates are fixed at construction and returned unchanged by
 * the getters.
 */
package app.core;

public class PositionVector implements Vector3 {
	/**
	 * The fields are protected and final, so subclasses can read them but nothing can reassign
	 * them after the constructor.
	 */
	protected final double xCoord;
	protected final double yCoord;
	protected final double zCoord;

	public PositionVector(double x, double y, double z) {
		this.xCoord = x;
		this.yCoord = y;
		this.zCoord = z;
	}

	@Override
	public double getX() {
		return this.xCoord;
	}

	@Override
	public double getY() {
		return this.yCoord;
	}

	@Override
	public double getZ() {
		return this.zCoord;
	}
}
