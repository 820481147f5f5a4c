/*
 * Member-less interface with the same three nullness annotations as the other marker.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaultsMarker4 {
}
