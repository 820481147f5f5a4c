/*
 * Declares no members and only carries the three nullness annotations on its declaration.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface MarkerInterface2 {
}
