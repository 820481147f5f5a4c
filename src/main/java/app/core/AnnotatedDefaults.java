/*
 * Empty interface whose only content is its nullability-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface AnnotatedDefaults {}
