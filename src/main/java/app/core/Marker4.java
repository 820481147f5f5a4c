/*
 * Empty interface annotated with non-null defaults for parameters, methods and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface Marker4 {
}
