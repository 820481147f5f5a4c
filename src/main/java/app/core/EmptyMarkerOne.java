/*
 * An empty interface whose annotations make parameters, returns and fields nonnull by default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface EmptyMarkerOne {}
