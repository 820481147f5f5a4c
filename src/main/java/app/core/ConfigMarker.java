/*
 * Empty interface with no members, annotations or supertypes.
 */
package app.core;

public interface ConfigMarker {
}
