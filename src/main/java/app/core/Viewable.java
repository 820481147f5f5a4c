package app.core;

/**
 * Combines GenContext2 and PlacementCheck and adds no members of its own.
 */
public interface Viewable extends GenContext2, PlacementCheck {}
