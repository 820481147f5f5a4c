package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Non-null annotations for JSR305
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults16 {}
