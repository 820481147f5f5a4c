/*
 * Holds one named setting whose value is chosen from a fixed list, tracked as an index into
 * parallel arrays of stored values and display names. The constructor checks the arrays and the
 * default index, and the index starts at the default. trySetValue, setIndex and loadFrom fall back
 * to the default index on a null, unknown or out-of-range input. cycle steps through the list and
 * wraps at both ends. saveTo writes the current stored value into a Properties object under the
 * key.
 */
package app.core;

import java.util.Properties;

import org.apache.commons.lang3.ArrayUtils;

public class CyclingOption {
    private int defaultIndex;
    private String key;
    private String[] values;
    private String tooltip;
    private String[] displayNames;
    private int currentIndex;

    public CyclingOption(String key2, String[] values2, String tooltip2, String[] displayNames2, int defaultIndex2) {
        this.defaultIndex = 0;
        this.key = null;
        this.values = null;
        this.tooltip = null;
        this.displayNames = null;

        this.key = key2;
        this.values = values2;
        this.tooltip = tooltip2;
        this.displayNames = displayNames2;
        this.defaultIndex = defaultIndex2;
        // Both arrays must have the same length and the default must index into them, or an
        // IllegalArgumentException is thrown, so the getters can read either array at
        // currentIndex.
        if (values2.length == displayNames2.length) {
            if (defaultIndex2 < 0 || defaultIndex2 >= values2.length) {
                throw new IllegalArgumentException("Invalid default value: " + defaultIndex2);
            }
            this.currentIndex = defaultIndex2;
            return;
        }
        throw new IllegalArgumentException("Property and user values have different lengths: " + values2.length + " != " + displayNames2.length);
    }

    public boolean trySetValue(String value2) {
        if (value2 == null) {
            this.currentIndex = this.defaultIndex;
            return false;
        }
        // ArrayUtils.indexOf returns -1 when the value is absent, which the range check below
        // rejects. With duplicate values, the first match wins.
        this.currentIndex = ArrayUtils.indexOf(this.values, value2);
        if (this.currentIndex >= 0 && this.currentIndex < this.values.length) {
            return true;
        }
        this.currentIndex = this.defaultIndex;
        return false;
    }

    public void cycle(boolean forward) {
        int indexMin = 0;
        int indexMax = this.values.length - 1;
        // The index is clamped into range before the step, so a stray index cannot push the wrap
        // logic out of bounds.
        this.currentIndex = Feature2.clamp(this.currentIndex, indexMin, indexMax);
        if (forward) {
            // Forward past the end wraps to the start: with 3 values and index 2, the index
            // becomes 3, which is above indexMax 2, so it resets to 0.
            this.currentIndex++;
            if (this.currentIndex > indexMax) {
                this.currentIndex = indexMin;
            }
        } else {
            this.currentIndex--;
            if (this.currentIndex < indexMin) {
                this.currentIndex = indexMax;
            }
        }
    }

    public void setIndex(int index) {
        // Any index outside 0..length-1 is replaced by the default rather than rejected.
        this.currentIndex = index;
        if (this.currentIndex < 0 || this.currentIndex >= this.values.length) {
            this.currentIndex = this.defaultIndex;
        }
    }

    public int getIndex() {
        return this.currentIndex;
    }

    public String getDisplayName() {
        return this.displayNames[this.currentIndex];
    }

    public String getValue() {
        return this.values[this.currentIndex];
    }

    public String getTooltip() {
        return this.tooltip;
    }

    public String getKey() {
        return this.key;
    }

    public void reset() {
        this.currentIndex = this.defaultIndex;
    }

    public boolean loadFrom(Properties props) {
        String val;
        // The reset comes first, so a null Properties or a missing key leaves the option at its
        // default and returns false.
        reset();
        if (props == null || (val = props.getProperty(this.key)) == null) {
            return false;
        }
        return trySetValue(val);
    }

    public void saveTo(Properties props) {
        if (props != null) {
            props.setProperty(getKey(), getValue());
        }
    }

    @Override
    public String toString() {
        return this.key + "=" + getValue() + " [" + Feature2.arrayToString(this.values) + "], value: " + this.currentIndex;
    }
}
