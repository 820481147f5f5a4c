/*
 * Marker interface that applies the non-null defaults to its package.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NullSafe3 {
}
