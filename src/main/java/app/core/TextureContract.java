package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Declares no members; its parameters default to non-null.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@Documented
public interface TextureContract {
}
