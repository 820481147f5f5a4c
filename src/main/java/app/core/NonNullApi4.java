package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An empty interface; its annotations are all it carries.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@NonnullMembers
public interface NonNullApi4 {
}
