/*
 * Marker interface annotated so that parameters, methods and fields default to non-null.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullParams {
}
