/*
 * Empty marker interface that carries only nullness-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullFields
@NonnullMethodDefault
public interface NonnullDefault3 { }
