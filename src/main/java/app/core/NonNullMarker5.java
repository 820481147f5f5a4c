/*
 * Empty interface that only carries non-null default annotations for parameters, methods and
 * fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullMarker5 {
	
}
