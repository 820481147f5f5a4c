/*
 * Turns a pair of normalized coordinates into an int read from a static table. Each coordinate
 * becomes an offset, the two offsets are packed into one index, and an index past the end returns
 * a fallback value. The static block allocates the table and setTable can replace it.
 */
package app.core;

public class LookupTable {
    private static int[] table;

    public static void setTable(int[] table) {
        LookupTable.table = table;
    }

    public static int lookup(double normalizedX, double normalizedY) {
        // The second coordinate used is the product of both inputs, not normalizedY alone.
        double reversedY = normalizedY * normalizedX;

        int xOff = (int) ((1.0D - normalizedX) * Double.longBitsToDouble(scale ^ 0x3937ff131a09403cL));
        int yOff = (int) ((1.0D - reversedY) * Double.longBitsToDouble(scale ^ 0x3937ff131a09403cL));

        // Shift binds tighter than OR, so yOff fills the bits from 8 up and xOff the low bits;
        // xOff 3 and yOff 2 give 515.
        int offset = xOff | yOff << 8;
        if (offset >= table.length) {
            return (int) (fallback ^ 0x3937ff131a09403cL);
        }

        return table[offset];
    }

    public static volatile long scale;
    public static volatile long fallback;
    public static volatile long seedA;
    public static volatile long seedB;
    public static volatile long tableSizeKey = -7887081871660861597L;

	static 
	{
		seedB = -1453699780735436961L;
		seedA = 6071824539255076768L;
		fallback = seedA ^ 0x928b74d3453a3763L;
		scale = seedB ^ 0x928b74d3453a3763L;
		table = new int[(int) (tableSizeKey ^ 0x928b74d3453a3763L)];
	}
}
