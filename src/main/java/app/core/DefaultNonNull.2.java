/*
 * Empty marker type whose only content is its nullness-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields 
public interface DefaultNonNull {
	
}
