package app.core;

/**
 * Supplies a float value.
 */
public interface FloatProvider extends LootCondition
{
    /**
     * Obtain a float value.
     *
     * @return The value.
     */
    float getFloat();

    /**
     * Every float provider reports the FLOAT data type unless overridden.
     */
    @Override
    default DataType getType()
    {
        return DataType.FLOAT;
    }
}
