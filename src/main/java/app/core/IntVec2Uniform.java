/*
 * Two-int shader uniform kept per index, caching the last pair so GL20.glUniform2i is issued only
 * when a value changes and the uniform has a location.
 */
package app.core;

import org.lwjgl.opengl.GL20;

public class IntVec2Uniform extends Uniform2 {
    private int[][] rows;
    private static final int UNSET3 = Integer.MIN_VALUE;

    public IntVec2Uniform(String name) {
        super(name);
        initValues();
    }

    public void set(int i0, int i1) {
        int[] adata = this.rows[getIndex()];
        // Skips the GL call when both components match the cached pair; the Integer.MIN_VALUE
        // sentinel makes the first set count as a change unless both values equal it.
        if (adata[0] != i0 || adata[1] != i1) {
            adata[0] = i0;
            adata[1] = i1;
            int location = getLocation();
            if (location >= 0) {
                flushProgram();
                GL20.glUniform2i(location, i0, i1);
                invalidateIfChanged();
            }
        }
    }

    public int[] get() {
        return this.rows[getIndex()];
    }

    @Override
    protected void ensureCapacity(int i) {
        if (i >= this.rows.length) {
            int[][] aint = this.rows;
            // Grows to i + 10 slots so nearby indices don't each force a reallocation; new slots
            // stay null until the check below fills the requested one.
            this.rows = new int[i + 10][];
            System.arraycopy(aint, 0, this.rows, 0, aint.length);
        }
        if (this.rows[i] == null) this.rows[i] = new int[]{UNSET3, UNSET3};
    }

    @Override
    protected void initValues() {
        this.rows = new int[][]{{UNSET3, UNSET3}};
    }
}
