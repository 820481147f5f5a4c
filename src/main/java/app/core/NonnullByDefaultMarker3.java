/*
 * Interface that only carries nullness default annotations and declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullFields
@NonnullByDefault4
@ParametersAreNonnullByDefault
public interface NonnullByDefaultMarker3 {
}
