package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Empty marker type carrying the non-null default annotations.
 */
@ParametersAreNonnullByDefault @NonnullMethodDefault @NonnullFields
public interface NonnullDefaults {
}
