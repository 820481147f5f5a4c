/*
 * Empty interface carrying default-nullness annotations and declaring no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefault {

}
