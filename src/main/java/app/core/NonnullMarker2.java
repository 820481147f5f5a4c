/*
 * Empty interface that only carries nullness-default annotations, including
 * ParametersAreNonnullByDefault.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullFields
@NonnullMethodDefault
public interface NonnullMarker2
{
}
