/*
 * Empty interface carrying the package's non-null-by-default annotations for parameters, methods
 * and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults {
}
