package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Carries the default non-null annotations for parameters, methods
 * and fields.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullMarker12 {
}
