package app.core;

/**
 * ordinal() follows declaration order, so reordering these constants changes their ordinals.
 */
public enum DataType{
    /**
     * A single precision floating point value.
     */
    FLOAT,
    /**
     * An array of single precision floating point values.
     */
    FLOAT_ARRAY,
    /**
     * A boolean value.
     */
    BOOL
}
