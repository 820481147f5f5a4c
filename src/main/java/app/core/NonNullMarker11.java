package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker carrying the default non-null annotations.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullMarker11
{
}
