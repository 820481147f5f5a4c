package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * ParametersAreNonnullByDefault makes parameters non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@NonnullMethodsByDefault
@NonnullFieldsByDefault
public interface SoundApi {
}
