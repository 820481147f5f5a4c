package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Carries the non-null defaults for parameters, methods and fields.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullApi6 {}
