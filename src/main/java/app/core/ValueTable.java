package app.core;

import javax.annotation.Nullable;

/**
 * A named table of float values of the graphics add-on (a shader parameter read by row and
 * column); IndexedTableValue reads one cell of it.
 */
public interface ValueTable {
    float getValue(int row, int column);

    /** The row names, or null for a table without named rows. */
    @Nullable
    String[] getRowNames();

    /** The column names, or null for a table without named columns. */
    @Nullable
    String[] getColumnNames();
}
