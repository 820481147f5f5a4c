package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Default:
 *
 * Parameters: Non null
 * Return Values: Non null
 * Fields: Non null
 *
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullDefaults8 {
}
