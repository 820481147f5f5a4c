/*
 * Declares two boat movement modes as constants, with no behavior.
 */
package app.core;

public enum BoatMoveMode {
    GO_TO_BOAT,
    GO_IN_BOAT_DIRECTION,
}
