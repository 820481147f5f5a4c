/*
 * Carries non-null default annotations for parameters, methods and fields, and declares no
 * members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface DefaultNonNullMarker {
}
