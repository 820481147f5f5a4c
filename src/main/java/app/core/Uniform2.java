/*
 * Shader uniform base that caches one GL location per program index, resolving each on the first
 * getLocation. setIndex grows the location cache, then calls the subclass's ensureCapacity to grow
 * its value storage.
 */
package app.core;

import java.util.Arrays;

import org.lwjgl.opengl.GL20;

public abstract class Uniform2 {
	private static final int UNINITIALIZED = Integer.MIN_VALUE;
	private static final int UNSET = -1;

	private final String name;
	private int index = 0;
	private int locations[] = new int[] { UNSET };

	public Uniform2(String name) {
		this.name = name;
	}

	public void setIndex(int idx) {
		int old = index;
		if (old != idx) {
			index = idx;
			ensureLocationsCapacity();
			ensureCapacity(idx);
		}
	}

	private void ensureLocationsCapacity() {
		if (index >= locations.length) {
			int[] oldLocations = locations;
			// Example: index 3 with length 1 gives length 6; slot 0 stays UNSET and slots 1 to 5
			// become UNINITIALIZED.
			locations = new int[index * 2];
			java.util.Arrays.fill(locations, UNINITIALIZED);
			System.arraycopy(oldLocations, 0, locations, 0, oldLocations.length);
		}
	}

	protected abstract void ensureCapacity(int idx);

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public int getLocation() {
		int location = UNSET;
		int idx = getIndex();
		// Index 0 never queries GL and reports -1, so exists() is false there.
		if (idx > 0) {
			location = locations[idx];
			if (location == UNINITIALIZED) {
				// The index is passed to GL as the program id, and the result is cached, even when
				// it is -1.
				location = GL20.glGetUniformLocation(idx, name);
				locations[idx] = location;
			}
		}
		return location;
	}

	public boolean exists() {
		return getLocation() >= 0;
	}

	public void invalidateLocation() {
		int idx = getIndex();
		locations[idx] = UNSET;
	}

	public void reset() {
		index = 0;
		locations = new int[] { UNSET };
		initValues();
	}

	protected abstract void initValues();

	protected void invalidateIfChanged() {
		int currentProgram = GameSettings.getProgramId(name);
		if (currentProgram != 0) {
			invalidateLocation();
		}
	}

	protected static final void flushProgram() {
		GameSettings.flush();
	}

	public String toString() { 
		return name;
	}
}
