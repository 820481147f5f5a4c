/*
 * Empty interface whose only content is its three non-null default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullByDefault4
@FieldsNonnullByDefault
public interface NonNullDefaults11 {}
