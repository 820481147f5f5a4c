package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Declares no members; its parameters default to non-null.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface TextureContract {
}
