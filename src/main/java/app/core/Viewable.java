/*
 * Combines GenContext2 and PlacementCheck into one type without adding any members.
 */
package app.core;

public interface Viewable extends GenContext2, PlacementCheck {}
