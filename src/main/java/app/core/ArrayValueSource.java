/*
 * Adapts a LootPredicate to FloatArrayValue: each getFloats call evaluates the predicate on the
 * stored LootCondition array, and toString shows the predicate followed by "()".
 */
package app.core;

public class ArrayValueSource implements FloatArrayValue {
	private final LootPredicate source;
	private final LootCondition[] args;

	public ArrayValueSource(final LootPredicate source, final LootCondition[] args) {
		this.source = source;
		this.args = args;
	}

	@Override
	public float[] getFloats() {
		return this.source.evaluate(this.args);
	}

	@Override
	public String toString() {
		return this.source + "()";
	}
}
