/*
 * A marker interface with no members that carries default non-null annotations for parameters,
 * methods and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults11 {
}
