/*
 * Stores a named double and an enabled flag masked with a random key that is created once when the
 * class loads. Instance getters and setters delegate to static helpers that apply the key. The
 * flag starts out as an encoded 0, so a new value reads as disabled until setEnabled(true).
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

// Holds its value and flag XOR-masked with a per-run random key.
public class XorValue {
    public static final int DEFAULT_SIZE = 64;
    private final double value;
    private int flags = (int)(0L ^ xorKey);
    private final String name;
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    protected XorValue(String name, double value) {
        // Masks the raw bit pattern, so decoding gives back exactly the same bits, including NaN
        // payloads.
        this.value = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
        this.name = name;
    }

    public double getValue() {
        return decodeValue(this);
    }

    public boolean isEnabled() {
        return decodeFlag(this);
    }

    public XorValue setEnabled(boolean enabled) {
        encodeFlag(this, enabled);
        return this;
    }

    public double adjust(double input) {
        return input;
    }

    public String getName() {
        return name;
    }

    public static double decodeValue(XorValue instance) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(instance.value) ^ xorKey);
    }

    public static boolean decodeFlag(XorValue instance) {
        // Only the lowest bit is read after unmasking; the int cast drops the key's upper 32 bits
        // the same way as in encodeFlag.
        return ((int)(instance.flags ^ xorKey) & 1) != 0;
    }

    public static void encodeFlag(XorValue instance, boolean enabled) {
        instance.flags = (int)((enabled ? 1 : 0) ^ xorKey);
    }
}
