package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marker carrying nonnull defaults for returns, parameters and fields; it declares no members.
 */
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
@FieldsAreNonnullByDefault
public interface NonnullDefaults15 {
}
