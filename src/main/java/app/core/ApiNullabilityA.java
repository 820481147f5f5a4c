/*
 * Empty marker interface whose JSR-305 ParametersAreNonnullByDefault makes its parameters non-null
 * by default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ApiNullabilityA {
}
