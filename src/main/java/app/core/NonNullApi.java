/*
 * Marker interface carrying the JSR-305 parameters-nonnull default plus two further nullness
 * defaults.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullApi {}
