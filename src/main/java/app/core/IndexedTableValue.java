/*
 * Supplies a float read from one fixed row and column of a ValueTable on each getFloat call.
 * toString names the table, followed by the row and column names when the table has them.
 */
package app.core;

public class IndexedTableValue implements FloatProvider {
    
    private final ValueTable table;
    private final int row;
    private final int column;
    
    /**
     * Row and column default to 0 when omitted.
     */
    public IndexedTableValue(ValueTable table) {
        this(table, 0, 0);
    }
    
    public IndexedTableValue(ValueTable table, int row) {
        this(table, row, 0);
    }
    
    public IndexedTableValue(ValueTable table, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }
    
    @Override
    public float getFloat() {
        return this.table.getValue(this.row, this.column);
    }
    
    @Override
    public String toString() {
        // With no row names only the table is printed; with row names but no column names,
        // table.row is printed; otherwise table.row.column. The stored indexes must lie within
        // those name arrays.
        return this.table.getRowNames() == null ? "" + this.table : (
                this.table.getColumnNames() == null ? this.table + "." + this.table.getRowNames()[this.row]
                : this.table + "." + this.table.getRowNames()[this.row] + "." + this.table
                        .getColumnNames()[this.column]);
    }
    
}
