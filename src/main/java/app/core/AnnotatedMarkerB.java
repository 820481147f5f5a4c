/*
 * Memberless marker interface that applies non-null defaults to parameters, methods and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface AnnotatedMarkerB {
}
