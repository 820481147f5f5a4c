/*
 * Four-int uniform that keeps the last value for each program index and uploads only when that
 * value changes.
 */
package app.core;

import org.lwjgl.opengl.GL20;

public class UniformInt4 extends Uniform2 {
	private static final int UNSET2 = Integer.MIN_VALUE;
	
	private int values[][];

	public UniformInt4(String name) {
		super(name);
		// The superclass constructor does not call initValues, so it must be called here before
		// values is used.
		initValues();
	}

	public void setValue(int v1, int v2, int v3, int v4) {
		int idx = this.getIndex();
		int value[] = values[idx];
		// Slots start as MIN_VALUE, so the first set of any other value always differs and is
		// uploaded.
		if (value[0] != v1 || value[1] != v2 || value[2] != v3 || value[3] != v4) {
			value[0] = v1;
			value[1] = v2;
			value[2] = v3;
			value[3] = v4;

			int location = getLocation();
			if (location >= 0) {
				flushProgram();
				GL20.glUniform4i(location, v1, v2, v3, v4);
				invalidateIfChanged();
			}
		}
	}

	public int[] getValue() {
		int idx = this.getIndex();
		return values[idx];
	}

	protected void ensureCapacity(int idx) {
		if (idx >= values.length) {
			int[][] oldValues = values;
			// Grows to idx + 10 slots; for example, index 4 with length 1 gives length 14.
			values = new int[idx + 10][];
			System.arraycopy(oldValues, 0, values, 0, oldValues.length);
		}
		if (values[idx] == null) {
			values[idx] = new int[] { UNSET2, UNSET2, UNSET2, UNSET2 };
		}
	}

	protected void initValues() {
		values = new int[][] { { UNSET2, UNSET2, UNSET2, UNSET2 } };
	}
}
