/*
 * Memberless interface carrying ParametersAreNonnullByDefault and two further nullness
 * annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullDefault3 {

}
