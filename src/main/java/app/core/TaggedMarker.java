/*
 * Empty interface carrying non-null default annotations, with no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface TaggedMarker {
}
