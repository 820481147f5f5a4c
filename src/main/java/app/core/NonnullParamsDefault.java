/*
 * Empty interface carrying non-null defaults for fields, methods and parameters.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullFields
@NonnullMethodDefault
@ParametersAreNonnullByDefault
public interface NonnullParamsDefault {
}
