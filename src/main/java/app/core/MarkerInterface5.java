/*
 * Empty interface that only carries nullness-default annotations and declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface MarkerInterface5 {
}
