/*
 * Empty interface that only carries three nullness-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullMethodDefault
@ParametersAreNonnullByDefault
@NonnullFields
public interface ParamsNonNull {
}
