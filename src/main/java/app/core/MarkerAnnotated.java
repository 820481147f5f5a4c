/*
 * Empty interface whose only content is its three annotations, one of them
 * ParametersAreNonnullByDefault.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface MarkerAnnotated {
}
