/*
 * Carries nullness-default annotations, so parameters in its scope are treated as non-null by
 * default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface DefaultNonnull2 {
}
