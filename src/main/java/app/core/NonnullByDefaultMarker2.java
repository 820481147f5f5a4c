/*
 * Empty interface that only carries the three non-null-by-default annotations and declares no
 * members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullByDefaultMarker2 {
}
