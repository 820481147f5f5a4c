/*
 * Chooses 1024-based size units for byte counts and formats counts with them; each constant's
 * ordinal is its power of 1024.
 */
package app.core;

import java.util.Locale;

public enum ByteUnit {
    B,
    KB,
    MB,
    GB;

    private static final int BASE = 1024;

    public static ByteUnit fromBytes(long bytes) {
        if (bytes < BASE) return B;
        try {
            int exp = (int) (Math.log(bytes) / Math.log(BASE));
            // 1536 bytes gives exp 1, letter K, so KB; from TB up valueOf throws and GB is
            // returned.
            return valueOf("KMGTPE".charAt(exp - 1) + "B");
        } catch (Exception e) {
            return GB;
        }
    }

    public static double convert(long bytes, ByteUnit unit) {
        return unit == B ? bytes : bytes / Math.pow(BASE, unit.ordinal());
    }

    public static String humanReadable(long bytes) {
        if (bytes < BASE) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(BASE));
        String prefix = "" + "KMGTPE".charAt(exp-1);
        return String.format(Locale.ROOT, "%.1f %sB",  bytes / Math.pow(BASE, exp) , prefix);
    }

    public static String formatIn(long bytes, ByteUnit unit) {
        // GB shows one decimal and the other units none, so formatIn(1536, KB) prints 2 KB.
        return String.format("%." + (unit == GB ? "1" : "0") + "f %s",
                convert(bytes, unit), unit.name());
    }
}
