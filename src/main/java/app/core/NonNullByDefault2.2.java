/*
 * Empty interface whose only content is its non-null default annotations for parameters, methods
 * and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullByDefault2 {}
