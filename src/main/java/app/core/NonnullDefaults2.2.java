/*
 * Memberless marker interface carrying JSR-305 ParametersAreNonnullByDefault plus two further
 * nullness annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults2 {
}
