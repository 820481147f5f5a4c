package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker type; its parameters are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ExperimentalApi {

}
