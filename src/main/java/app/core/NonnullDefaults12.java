package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker interface carrying the non-null default annotations.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults12 {

}
