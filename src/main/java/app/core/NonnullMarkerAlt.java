/*
 * Empty interface carrying the same nullness-default annotations as NonnullMarker2.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullMarkerAlt
{
}
