/*
 * Marker interface that carries only the nullness defaults for parameters, methods and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface Marker9 {
}
