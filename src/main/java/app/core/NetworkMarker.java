/*
 * Memberless interface carrying ParametersAreNonnullByDefault, NonnullMethodDefault and
 * NonnullFields annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NetworkMarker
{
}
