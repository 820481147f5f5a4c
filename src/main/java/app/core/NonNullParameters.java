/*
 * Empty interface that exists only to carry the three nullness annotations on it.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullMethodDefault
@ParametersAreNonnullByDefault
@NonnullFields
public interface NonNullParameters {
}
