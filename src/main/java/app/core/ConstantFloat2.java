/*
 * Supplies the fixed base height given at construction, on every call.
 */
package app.core;

public class ConstantFloat2 implements Dimensioned {
	private final float value;

	public ConstantFloat2(float value) {
		this.value = value;
	}

	@Override
	public float getBaseHeight() {
		return value;
	}
}
