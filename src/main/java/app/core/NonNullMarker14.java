/*
 * Empty interface that only carries two nullness-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
public interface NonNullMarker14 {
}
