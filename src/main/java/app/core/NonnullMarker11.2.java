/*
 * An empty interface that only carries the nonnull-default annotations listed on it.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullMarker11 {
}
