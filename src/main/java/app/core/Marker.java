/*
 * Empty interface carrying only default non-null annotations for parameters, method results and
 * fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface Marker {
}
