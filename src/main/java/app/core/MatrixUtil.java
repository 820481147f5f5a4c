/*
 * Reads the current modelview and projection matrices from OpenGL, or takes a Matrix4f, and
 * formats them as four lines of four values. All methods share one static buffer and one static
 * array. They must run on a thread with a current GL context and must not run concurrently.
 */
package app.core;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class MatrixUtil {
    private static final FloatBuffer BUFFER = BufferUtils.createFloatBuffer(16);
    private static final float[] MATRIX_VALUES = new float[16];

    public static String getModelViewMatrix() {
        // Resets the position to zero; after the previous get has advanced it by 16, another get
        // would underflow without this.
        BUFFER.clear();
        GL11.glGetFloatv(2982, BUFFER);
        BUFFER.get(MATRIX_VALUES);
        // GL returns column-major order, so the transpose makes each printed line one matrix row.
        return formatValues(transpose(MATRIX_VALUES));
    }

    public static String getProjectionMatrix() {
        BUFFER.clear();
        GL11.glGetFloatv(2983, BUFFER);
        BUFFER.get(MATRIX_VALUES);
        return formatValues(transpose(MATRIX_VALUES));
    }

    private static float[] transpose(float[] matrix) {
        float[] result = new float[16];

        for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 4; ++j) {
                // For example, result[1] takes matrix[4], the first entry of the second stored
                // group.
                result[i * 4 + j] = matrix[j * 4 + i];
            }
        }

        return result;
    }

    public static String formatMatrix(Matrix4f matrix) {
        // Printed without a transpose, in whatever order store writes the values.
        matrix.store(MATRIX_VALUES);
        return formatValues(MATRIX_VALUES);
    }

    private static String formatValues(float[] values) {
        StringBuffer result = new StringBuffer();

        for(int i = 0; i < values.length; ++i) {
            // Uses the default locale, so the decimal separator can vary.
            String fmt = String.format("%.2f", values[i]);
            if (i > 0) {
                // For example, index 4 starts a new line, so 16 values give four lines of four
                // values separated by ", ".
                if (i % 4 == 0) {
                    result.append("\n");
                } else {
                    result.append(", ");
                }
            }

            result.append(Feature2.pad(fmt, 5, ' '));
        }

        return result.toString();
    }
}
