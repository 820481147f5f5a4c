/*
 * Declares no members of its own; it only extends Marker10.
 */
package app.core;

public interface RegistryView extends Marker10 {
}
