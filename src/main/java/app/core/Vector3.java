/*
 * Read-only view of a point or vector as three double coordinates.
 */
package app.core;

public interface Vector3
{
	double getX();
	double getY();
	double getZ();
}
