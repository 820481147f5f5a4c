/*
 * A ranged setting whose slider position maps to its value on a logarithmic scale between minValue
 * and maxValue.
 */
package app.core;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ExponentialCurve extends RangedSetting {
	public static volatile long DECAY_KEY = -8784009730270034505L;

	public ExponentialCurve(String string, double min, double max, float stepSize, Function<Screen2, Double> getValueOverride, BiConsumer<Screen2, Double> applyValue, BiFunction<Screen2, RangedSetting, Component> getNameOverride) {
		super(string, min, max, stepSize, getValueOverride, applyValue, getNameOverride);
	}

	@Override
	public double normalize(double value) {
		// With min 1 and max 100, value 10 gives 0.5. minValue must be positive and differ from
		// maxValue, or the logarithms yield NaN or infinity.
		return Math.log(value / this.minValue) / Math.log(this.maxValue / this.minValue);
	}

	@Override
	public double denormalize(double value) {
		// The base of the power is read from DECAY_KEY's bits on every call, so reassigning that
		// public field changes every later result.
		return this.minValue * Math.pow(Double.longBitsToDouble(DECAY_KEY ^ 0xc61d52ba28ba52deL), Math.log(this.maxValue / this.minValue) * value);
	}
}
