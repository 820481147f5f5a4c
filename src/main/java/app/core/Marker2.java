/*
 * Marker interface whose annotations make fields, parameters and method results non-null by
 * default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullMethodDefault
@ParametersAreNonnullByDefault
@NonnullFields
public interface Marker2 {
}
