/*
 * Contract for checking a target position and boxes against an axis-aligned region.
 */
package app.core;

public interface BoxChecker {
	void setTargetPos(double x, double y, double z);

	boolean isValidTarget(AxisAlignedBox box);

	boolean isInBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
}
