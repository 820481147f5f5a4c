package app.core;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A value paired with a name.
 */
@Getter
@RequiredArgsConstructor
public class NamedEntry {

    /**
     * The wrapped value
     */
    private final TokenType value;

    /**
     * The name, also used as the string form
     */
    private final String name;

    @Override
    public String toString() {
        // Only the name is printed, so entries with equal names but different values look alike.
        return name;
    }
}
