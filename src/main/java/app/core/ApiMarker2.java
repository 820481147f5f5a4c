/*
 * Empty marker interface whose only content is its nonnull-by-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ApiMarker2 {
}
