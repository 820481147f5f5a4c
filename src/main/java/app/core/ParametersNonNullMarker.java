/*
 * Empty interface whose only content is three nullness-default annotations, the first being
 * javax.annotation's parameters-non-null default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ParametersNonNullMarker {
}
