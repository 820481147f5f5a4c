/*
 * Marker interface that carries nonnull-by-default annotations for parameters, method returns and
 * fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
public interface NonnullDefaults4
{
}
