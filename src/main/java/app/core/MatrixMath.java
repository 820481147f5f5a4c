/*
 * Static helpers for 4x4 float matrices held as 16-element arrays, read column-major as
 * transformVector shows (row r, column c at index 4c+r): a product, a matrix-vector product, an
 * inversion and a buffer-based inversion. Nothing is allocated; each result goes into a
 * caller-supplied out array, which must not be one of the inputs because inputs are still read
 * after out elements are written.
 */
package app.core;

import java.nio.FloatBuffer;
import java.util.Arrays;

public class MatrixMath {
    /**
     * Under that layout out[4j+i] sums transform[4j+k] * transformed[4k+i], which is transformed
     * times transform, so multiply(out, a, b) gives a matrix that applies a first and then b to a
     * vector; with a as a translation and b as a scale, the translation happens before the
     * scaling.
     */
    public static void multiply(float[] out, float[] transform, float[] transformed) {
        for(int j = 0; j < 4; ++j) {
            for(int i = 0; i < 4; ++i) {
                out[4 * j + i] = transform[4 * j + 0] * transformed[0 + i]
                               + transform[4 * j + 1] * transformed[4 + i]
                               + transform[4 * j + 2] * transformed[8 + i]
                               + transform[4 * j + 3] * transformed[12 + i];
            }
        }
    }

    /**
     * Each out component is the dot product of one matrix row, elements r, r+4, r+8 and r+12, with
     * the 4-component input, so a transformed[3] of 1 adds the translation in elements 12 to 14
     * and 0 leaves it out.
     */
    public static void transformVector(float[] out, float[] transform, float[] transformed) {
        out[0] = transform[0] * transformed[0] + transform[4] * transformed[1] + transform[8] * transformed[2] + transform[12] * transformed[3];
        out[1] = transform[1] * transformed[0] + transform[5] * transformed[1] + transform[9] * transformed[2] + transform[13] * transformed[3];
        out[2] = transform[2] * transformed[0] + transform[6] * transformed[1] + transform[10] * transformed[2] + transform[14] * transformed[3];
        out[3] = transform[3] * transformed[0] + transform[7] * transformed[1] + transform[11] * transformed[2] + transform[15] * transformed[3];
    }

    public static void invert(float[] out, float[] transform) {
        // The sixteen entries first hold the adjugate, each a signed 3x3 cofactor of the input
        // placed transposed, before the division by the determinant below.
        out[0] = transform[5] * transform[10] * transform[15] - transform[5] * transform[11] * transform[14] - transform[9] * transform[6] * transform[15] + transform[9] * transform[7] * transform[14] + transform[13] * transform[6] * transform[11] - transform[13] * transform[7] * transform[10];
        out[1] = -transform[1] * transform[10] * transform[15] + transform[1] * transform[11] * transform[14] + transform[9] * transform[2] * transform[15] - transform[9] * transform[3] * transform[14] - transform[13] * transform[2] * transform[11] + transform[13] * transform[3] * transform[10];
        out[2] = transform[1] * transform[6] * transform[15] - transform[1] * transform[7] * transform[14] - transform[5] * transform[2] * transform[15] + transform[5] * transform[3] * transform[14] + transform[13] * transform[2] * transform[7] - transform[13] * transform[3] * transform[6];
        out[3] = -transform[1] * transform[6] * transform[11] + transform[1] * transform[7] * transform[10] + transform[5] * transform[2] * transform[11] - transform[5] * transform[3] * transform[10] - transform[9] * transform[2] * transform[7] + transform[9] * transform[3] * transform[6];
        out[4] = -transform[4] * transform[10] * transform[15] + transform[4] * transform[11] * transform[14] + transform[8] * transform[6] * transform[15] - transform[8] * transform[7] * transform[14] - transform[12] * transform[6] * transform[11] + transform[12] * transform[7] * transform[10];
        out[5] = transform[0] * transform[10] * transform[15] - transform[0] * transform[11] * transform[14] - transform[8] * transform[2] * transform[15] + transform[8] * transform[3] * transform[14] + transform[12] * transform[2] * transform[11] - transform[12] * transform[3] * transform[10];
        out[6] = -transform[0] * transform[6] * transform[15] + transform[0] * transform[7] * transform[14] + transform[4] * transform[2] * transform[15] - transform[4] * transform[3] * transform[14] - transform[12] * transform[2] * transform[7] + transform[12] * transform[3] * transform[6];
        out[7] = transform[0] * transform[6] * transform[11] - transform[0] * transform[7] * transform[10] - transform[4] * transform[2] * transform[11] + transform[4] * transform[3] * transform[10] + transform[8] * transform[2] * transform[7] - transform[8] * transform[3] * transform[6];
        out[8] = transform[4] * transform[9] * transform[15] - transform[4] * transform[11] * transform[13] - transform[8] * transform[5] * transform[15] + transform[8] * transform[7] * transform[13] + transform[12] * transform[5] * transform[11] - transform[12] * transform[7] * transform[9];
        out[9] = -transform[0] * transform[9] * transform[15] + transform[0] * transform[11] * transform[13] + transform[8] * transform[1] * transform[15] - transform[8] * transform[3] * transform[13] - transform[12] * transform[1] * transform[11] + transform[12] * transform[3] * transform[9];
        out[10] = transform[0] * transform[5] * transform[15] - transform[0] * transform[7] * transform[13] - transform[4] * transform[1] * transform[15] + transform[4] * transform[3] * transform[13] + transform[12] * transform[1] * transform[7] - transform[12] * transform[3] * transform[5];
        out[11] = -transform[0] * transform[5] * transform[11] + transform[0] * transform[7] * transform[9] + transform[4] * transform[1] * transform[11] - transform[4] * transform[3] * transform[9] - transform[8] * transform[1] * transform[7] + transform[8] * transform[3] * transform[5];
        out[12] = -transform[4] * transform[9] * transform[14] + transform[4] * transform[10] * transform[13] + transform[8] * transform[5] * transform[14] - transform[8] * transform[6] * transform[13] - transform[12] * transform[5] * transform[10] + transform[12] * transform[6] * transform[9];
        out[13] = transform[0] * transform[9] * transform[14] - transform[0] * transform[10] * transform[13] - transform[8] * transform[1] * transform[14] + transform[8] * transform[2] * transform[13] + transform[12] * transform[1] * transform[10] - transform[12] * transform[2] * transform[9];
        out[14] = -transform[0] * transform[5] * transform[14] + transform[0] * transform[6] * transform[13] + transform[4] * transform[1] * transform[14] - transform[4] * transform[2] * transform[13] - transform[12] * transform[1] * transform[6] + transform[12] * transform[2] * transform[5];
        out[15] = transform[0] * transform[5] * transform[10] - transform[0] * transform[6] * transform[9] - transform[4] * transform[1] * transform[10] + transform[4] * transform[2] * transform[9] + transform[8] * transform[1] * transform[6] - transform[8] * transform[2] * transform[5];
        // The determinant expands along the first column using the cofactors already in out[0],
        // out[4], out[8] and out[12]; for the identity only out[0] pairs with a nonzero entry,
        // giving 1, and out stays the identity.
        float det = transform[0] * out[0] + transform[1] * out[4] + transform[2] * out[8] + transform[3] * out[12];
        // Only an exactly zero determinant counts as singular and yields an all-zero out instead
        // of an exception; nearly singular input still divides and can give very large entries.
        if (det != 0) {
            for (int i = 0; i < 16; i++)
                out[i] /= det;
        } else {
            Arrays.fill(out, 0f);
        }
    }

    public static void invertBuffered(FloatBuffer buffer, FloatBuffer chain, float[] data, float[] matrix) {
        // Reads as many floats as matrix holds from chain and writes all of data to buffer,
        // advancing both positions; each buffer needs that many floats remaining, and both arrays
        // should have 16 elements since invert reads and writes that many.
        chain.get(matrix);
        MatrixMath.invert(data, matrix);
        buffer.put(data);
    }
}
