/*
 * Empty interface that only carries nullness default annotations, such as non-null parameters.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface DefaultNonnullMarker2 {
}
