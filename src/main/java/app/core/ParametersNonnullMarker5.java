package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Users can make their own package-info.java file and annotate it with {@link ParametersAreNonnullByDefault} to
 * achieve similar effects to this class.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ParametersNonnullMarker5 {
}
