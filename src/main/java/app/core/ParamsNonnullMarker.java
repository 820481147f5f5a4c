package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@Nonnull2
@NonnullByDefault
public interface ParamsNonnullMarker
{
}
