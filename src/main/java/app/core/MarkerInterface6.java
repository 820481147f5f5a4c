/*
 * Empty marker type whose annotations make parameters, method results and fields nonnull by
 * default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface MarkerInterface6 {
}
