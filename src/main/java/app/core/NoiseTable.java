/*
 * Holds a shared int lookup table and a few seeds, all worked out from key fields. The static
 * block derives the working keys and the initial table length by XORing stored values with one
 * fixed mask. sampleTable turns two coordinates into a packed table index, and returns a seed as a
 * fallback when that index is past the end. setTable swaps the whole table for later calls.
 */
package app.core;

public class NoiseTable {
    public static volatile long keyA;
    public static volatile long keyB;
    public static volatile long keyC;
    public static volatile long keyD;
    public static volatile long keyE;
    public static volatile long keyF;
    public static volatile long keyG;
    public static volatile long keyH;
    public static volatile long keyI;
    private static int[] table;

    // the working keys are derived from the stored ones with a fixed XOR mask
    static {
        keyD = -3893091932985047020L;
        keyB = 5777617614035500567L;
        keyE = 8986968531714760039L;
        keyI = -4994685463517911946L;
        keyC = -3293343558799531870L;

        keyH = keyC ^ 0xc9f8f583707dc814L;
        keyF = keyI ^ 0xc9f8f583707dc814L;
        keyG = keyE ^ 0xc9f8f583707dc814L;
        keyA = keyB ^ 0xc9f8f583707dc814L;
        // The starting table is zero-filled, with a length derived from keyD.
        table = new int[(int) (keyD ^ 0xc9f8f583707dc814L)];
    }

    /**
     * The field keeps the array that is passed in, so later changes by the caller show up in
     * sampling.
     */
    public static void setTable(int[] table) {
        NoiseTable.table = table;
    }

    public static int sampleTable(double x, double y) {
        double d2 = y * x;
        // The column comes from (1 - x) times a scale derived from keyA, truncated to int.
        int i = (int) ((1 - x) * Double.longBitsToDouble(keyA ^ 0xd9b92d18acddf603L));
        // The row comes from (1 - x*y) with the same scale. Shifting it left by 8 places each row
        // 256 entries apart, and the column fills the low bits.
        int j = (int) ((1 - d2) * Double.longBitsToDouble(keyA ^ 0xd9b92d18acddf603L)) << 8 | i;
        // An index at or beyond the table length returns the value of getSeedH instead of reading
        // the array.
        return j >= table.length ? getSeedH() : table[j];
    }

    public static int getSeedG() {
        // Each seed getter XORs its key with a different mask and keeps only the low 32 bits.
        return (int) (keyG ^ 0xb540d5c0cc648c12L);
    }

    public static int getSeedF() {
        return (int) (keyF ^ 0x7357a58bdec84b37L);
    }

    public static int getSeedH() {
        return (int) (keyH ^ 0x1bb344f81e5b9daeL);
    }
}
