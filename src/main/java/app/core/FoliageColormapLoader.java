/*
 * Reads the foliage colormap texture as an int array and installs it with NoiseTable.setTable.
 * Loading and applying are split into two steps, and applyResources receives the int[] type that
 * loadResources produces.
 */
package app.core;

import java.io.IOException;

public class FoliageColormapLoader extends AsyncResourceReloader<int[]> {
	private static final ResourceLocation FOLIAGE_TEXTURE = new ResourceLocation("textures/colormap/foliage.png");

	@Override
	protected int[] loadResources(ResourceManager manager, Profiler profiler) {
		try {
			return IntArrayLoader.readIntArray(manager, FOLIAGE_TEXTURE);
		} catch (IOException e) {
			// A read failure becomes an unchecked exception that keeps the original IOException as
			// its cause.
			throw new IllegalStateException("Failed to load foliage color texture", e);
		}
	}

	@Override
	protected void applyResources(int[] colors, ResourceManager manager, Profiler profiler) {
		NoiseTable.setTable(colors);
	}
}
