/*
 * Empty interface marked for non-null parameters by default; declares nothing.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullMarkerD {
}
