/*
 * Empty interface that carries only nonnull-by-default annotations for parameters, methods and
 * fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullMarker8 {
}
