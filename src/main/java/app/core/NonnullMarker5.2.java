package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker type carrying the non-null default annotations.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullMarker5 {}
