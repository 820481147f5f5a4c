package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Carries the non-null defaults above. The interface has no members of its own.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface Marker12 {
    // This is a tag for the nullability modifiers to apply
}
