/*
 * Marker interface with no members that carries the nonnull-by-default annotations for parameters,
 * methods and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults13 {
}
