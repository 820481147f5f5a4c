/*
 * Keeps a three-float value per index and uploads it with glUniform3f only when it differs from
 * the cached copy. Slots start at -Float.MAX_VALUE, so a first value other than that counts as a
 * change.
 */
package app.core;

import org.lwjgl.opengl.GL20;

public class UniformVec3Cache extends Uniform2 {
    private float[][] values;
    private static final float EMPTY_VALUE = -3.4028235E38F;

    public UniformVec3Cache(String name) {
        super(name);
        this.initValues();
    }

    public void setVector(float v1, float v2, float v3) {
        int index = this.getIndex();
        float[] vector = this.values[index];
        // The cache is updated even when location is negative, so a later call with the same
        // values will not upload either.
        if (vector[0] != v1 || vector[1] != v2 || vector[2] != v3) {
            vector[0] = v1;
            vector[1] = v2;
            vector[2] = v3;
            int location = this.getLocation();
            if (location >= 0) {
                this.flushProgram();
                GL20.glUniform3f(location, v1, v2, v3);
                this.invalidateIfChanged();
            }
        }
    }

    public float[] getVector() {
        int index = this.getIndex();
        // Returns the cached array itself, so writes to it alter the cache without any upload.
        return this.values[index];
    }

    @Override
    protected void ensureCapacity(int index) {
        if (index >= this.values.length) {
            float[][] oldValues = this.values;
            // Grows to index + 10 slots; for example length 1 and index 3 gives length 13, and
            // only slot 3 is filled below, the rest stay null until requested.
            this.values = new float[index + 10][];
            System.arraycopy(oldValues, 0, this.values, 0, oldValues.length);
        }
        if (this.values[index] == null) {
            this.values[index] = new float[] { -3.4028235E38F, -3.4028235E38F, -3.4028235E38F };
        }
    }

    @Override
    protected void initValues() {
        this.values = new float[][] { { -3.4028235E38F, -3.4028235E38F, -3.4028235E38F } };
    }
}
