/*
 * Empty interface whose only role is to carry the nonnull-by-default annotations placed on it.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface DefaultNonnull3 {
}
