/*
 * Empty class with no members, carrying no state or behavior.
 */
package app.core;

public class EmptyMarker {
}
