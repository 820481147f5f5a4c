/*
 * Marker carrying non-null-by-default annotations; it declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaultsMarker3 {
}
