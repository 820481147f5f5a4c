/*
 * Empty interface whose annotations mark parameters, methods and fields as non-null by default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullByDefaultMarker4 {
}
