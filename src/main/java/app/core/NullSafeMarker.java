package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker type carrying the non-null defaults for parameters, methods and fields.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NullSafeMarker {
}
