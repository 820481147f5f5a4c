/*
 * Marker interface applying nonnull defaults to parameters, methods and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface DefaultNonNullMarkerB {
}
