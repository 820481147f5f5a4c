/*
 * Marker interface giving package members nonnull parameter, method and field defaults.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullMarker10 {

}
