/*
 * Exposes a single DyeColor through getSource for implementing types.
 */
package app.core;

public interface HasSource {
	DyeColor getSource();
}
