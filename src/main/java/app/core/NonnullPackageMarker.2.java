package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker type carrying the nonnull-by-default annotations.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFieldDefault
public interface NonnullPackageMarker
{
}
