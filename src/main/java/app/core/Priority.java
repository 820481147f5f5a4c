/*
 * Two constants; PRIMARY is declared first, so it has the lower ordinal.
 */
package app.core;

public enum Priority {
	PRIMARY, SECONDARY;
}
