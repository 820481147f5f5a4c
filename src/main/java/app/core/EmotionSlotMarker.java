/*
 * An empty interface whose only role is to carry three nullness-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@FieldsNonnullByDefault
public interface EmotionSlotMarker {
}
