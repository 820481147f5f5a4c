package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker type; its parameters are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@ApiMarker
public interface InternalApi {

}
