/*
 * Marker interface that carries the package's non-null defaults for parameters, methods and
 * fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullMarker2 {
}
