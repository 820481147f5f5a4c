package app.core;

/**
 * A four-float uniform: one vector per index, each slot filled when first reached.
 */
public class Vec4Uniform extends Uniform2 {
    private float[][] values;

    public Vec4Uniform(String name) {
        super(name);
        this.initValues();
    }

    @Override
    protected void ensureCapacity(int index) {
        if (index >= this.values.length) {
            float[][] oldValues = this.values;
            this.values = new float[index + 10][];
            System.arraycopy(oldValues, 0, this.values, 0, oldValues.length);
        }
        if (this.values[index] == null) {
            this.values[index] = new float[] { -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F };
        }
    }

    @Override
    protected void initValues() {
        this.values = new float[][] { { -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F } };
    }
}
