/*
 * Member-less interface carrying package-wide non-null defaults for parameters, fields and
 * methods.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullFields
@NonnullMethodDefault
public interface PackageInfo {
}
