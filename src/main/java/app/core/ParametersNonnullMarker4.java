/*
 * Empty interface that only carries JSR-305 ParametersAreNonnullByDefault and two other
 * annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ParametersNonnullMarker4 {
}
