/*
 * Marker interface with no members, carrying nonnull-by-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullParamsMarkerTwo {
}
