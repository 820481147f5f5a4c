/*
 * Default hooks: identity transform as default value, and not persistent.
 */
package app.core;

public interface Flaggable {
	default Transform defaultValue() {
		return Transform.identity();
	}

	default boolean isPersistent() {
		return false;
	}
}
