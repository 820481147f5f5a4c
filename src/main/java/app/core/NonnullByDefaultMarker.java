/*
 * Empty interface carrying ParametersAreNonnullByDefault, NonnullMethodDefault and NonnullFields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullByDefaultMarker {
}
