/*
 * Defines eight compass points, each mapped to the one or two Direction values that make it up,
 * held as an immutable enum set that getDirections returns as stored.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

public enum CompassDirection {
    NORTH(Direction.NORTH),
    NORTH_EAST(Direction.NORTH, Direction.EAST),
    EAST(Direction.EAST),
    SOUTH_EAST(Direction.SOUTH, Direction.EAST),
    SOUTH(Direction.SOUTH),
    SOUTH_WEST(Direction.SOUTH, Direction.WEST),
    WEST(Direction.WEST),
    NORTH_WEST(Direction.NORTH, Direction.WEST);

    private final Set<Direction> directions;

    CompassDirection(Direction... directions) {
        this.directions = Sets.immutableEnumSet(Arrays.asList(directions));
    }

    public Set<Direction> getDirections() {
        return this.directions;
    }
}
