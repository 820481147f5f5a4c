/*
 * Memberless marker interface that only carries nonnull-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface DefaultNonnullMarker {
}
