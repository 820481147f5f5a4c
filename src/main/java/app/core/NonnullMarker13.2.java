/*
 * Carries no members; only the non-null default annotations placed on it.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullFields
@NonnullMethodDefault
@ParametersAreNonnullByDefault
public interface NonnullMarker13 {

}
