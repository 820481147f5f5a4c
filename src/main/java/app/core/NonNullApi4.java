/*
 * Marker interface whose annotations make parameters, method results and fields non-null by
 * default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullApi4 {
}
