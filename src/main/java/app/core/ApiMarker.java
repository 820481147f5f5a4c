/*
 * An empty marker interface annotated with non-null defaults for parameters, method results and
 * fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ApiMarker {
}
