/*
 * Empty marker interface whose only content is its nullness-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullFields
@NonnullMethodDefault
@ParametersAreNonnullByDefault
public interface NonNullMarker3 {
   
}
