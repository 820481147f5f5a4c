/*
 * Empty marker interface carrying nullness-default annotations, including javax
 * parameters-non-null-by-default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullMarker4 {
}
