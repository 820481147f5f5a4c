package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Memberless interface carrying non-null-by-default annotations for parameters, methods and
 * fields.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NullSafeMarker4 {
	
}
