package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@Documented
public interface NonnullApi5 {
}
