/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package app.core;

public interface Marker11 {}
