/*
 * An interface with no members that carries annotations defaulting parameters, methods and fields
 * to nonnull.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ParametersNonnullMarker7 {
}
