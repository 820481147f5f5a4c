package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Empty type that only carries the annotations above it.
 */
@ParametersAreNonnullByDefault
@NameHelper
@NonnullFields
public interface NullSafe2 {
}
