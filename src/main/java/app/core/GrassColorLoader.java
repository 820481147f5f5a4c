/*
 * Reads the grass colormap texture into an int array during the load phase, then installs that
 * array into LookupTable during the apply phase.
 */
package app.core;

import java.io.IOException;

public class GrassColorLoader extends AsyncResourceReloader<int[]> {
    private static final ResourceLocation COLORMAP_LOCATION = new ResourceLocation("textures/colormap/grass.png");

    @Override
    protected int[] loadResources(ResourceManager resourceManager, Profiler profiler) {
        try {
            return app.core.IntArrayLoader.readIntArray(resourceManager, COLORMAP_LOCATION);
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, with the cause attached, because loadResources
            // declares no checked exceptions.
            throw new IllegalStateException("Failed to load grass color texture", e);
        }
    }

    @Override
    protected void applyResources(int[] resources, ResourceManager resourceManager, Profiler profiler) {
        LookupTable.setTable(resources);
    }
}
