/*
 * Empty interface carrying nullness-default annotations, including ParametersAreNonnullByDefault.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NullnessAnnotated {
}
