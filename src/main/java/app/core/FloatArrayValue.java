/*
 * A value that exposes a float array and by default reports its type as FLOAT_ARRAY.
 */
package app.core;

public interface FloatArrayValue
extends LootCondition {
    public float[] getFloats();

    @Override
    default public DataType getType() {
        return DataType.FLOAT_ARRAY;
    }
}
