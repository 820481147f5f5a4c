/*
 * Keeps up to 240 long samples in a ring, averages a run of them and scales that average into an
 * int. The write slot and two position fields are stored XORed with a seed drawn once per class
 * load, and every access goes through the static read and write helpers. add writes a sample and
 * advances the slot, average starts from the position readHead reports, and estimate chains
 * average into scale.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class RollingLongBuffer
{
    private final long[] samples;
    private int tail;
    public static final int CAPACITY = 240;
    private int head;
    private int count;
    private static final long seed;
    public static volatile long scaleKey;
    public static volatile long decoyKey = 2448837917375548596L;
    
    public RollingLongBuffer() {
        // Storing 0 ^ seed makes each index read back as 0.
        this.count = (int)(0 ^ RollingLongBuffer.seed);
        this.head = (int)(0 ^ RollingLongBuffer.seed);
        this.tail = (int)(0 ^ RollingLongBuffer.seed);
        this.samples = new long[240];
    }
    
    public void add(final long v) {
        // The write slot wraps back to 0 after index 239.
        this.samples[readCount(this)] = v;
        writeCount(this, readCount(this) + 1);
        if (readCount(this) == 240) {
            writeCount(this, 0);
        }
        // Until 240 samples have arrived, readTail counts the adds and readHead stays 0. After
        // that, readHead becomes the write slot plus one, wrapped. For example, the 241st add
        // writes slot 0, leaves the slot at 1 and sets readHead to 2.
        if (readTail(this) < 240) {
            writeTail(this, 0);
            writeHead(this, readTail(this) + 1);
        }
        else {
            writeTail(this, wrapIndex(readCount(this) + 1));
        }
    }
    
    public long average(final int num) {
        long n = 0L;
        int i = readHead(this);
        // Sums num samples forward from readHead, wrapping at 240. When num is 240 the end equals
        // the start, so nothing is summed and the result is 0; num 0 throws ArithmeticException at
        // the division.
        final int j = (readHead(this) + num) % 240;
        while (i != j) {
            n += this.samples[i];
            i = wrapIndex(i + 1);
        }
        return n / num;
    }
    
    public int estimate(final int expectedMaxValue, final int colors) {
        final long a = this.average(expectedMaxValue);
        return this.scale(a, colors, 60);
    }
    
    public int scale(final long a, final int scalar, final int division) {
        // The masked divisor is first divided by division using long integer division, then a is
        // divided by it as a double; the result times scalar is truncated toward zero.
        final double average = (double) a / ((RollingLongBuffer.scaleKey ^ 0x39dd2868a204bc4cL) / division);
        return (int)(average * scalar);
    }
    
    public int getHead() {
        return readHead(this);
    }
    
    public int getTail() {
        // Returns the next write slot, which is not the value readTail returns.
        return readCount(this);
    }
    
    public int wrapIndex(final int srcIndex) {
        return srcIndex % 240;
    }
    
    public long[] getSamples() {
        // Returns the internal array, so callers see the live samples and can change them.
        return this.samples;
    }
    
    // Index fields are kept XOR-masked with a per-run seed
    public static int readHead(final RollingLongBuffer o) {
        return (int)(o.tail ^ RollingLongBuffer.seed);
    }
    
    public static void writeTail(final RollingLongBuffer o, int f) {
        f ^= (int)RollingLongBuffer.seed;
        o.tail = f;
    }
    
    public static int readTail(final RollingLongBuffer o) {
        return (int)(o.head ^ RollingLongBuffer.seed);
    }
    
    public static void writeHead(final RollingLongBuffer o, int f) {
        f ^= (int)RollingLongBuffer.seed;
        o.head = f;
    }
    
    public static int readCount(final RollingLongBuffer o) {
        return (int)(o.count ^ RollingLongBuffer.seed);
    }
    
    public static void writeCount(final RollingLongBuffer o, int f) {
        f ^= (int)RollingLongBuffer.seed;
        o.count = f;
    }
    
    static {
        RollingLongBuffer.scaleKey = RollingLongBuffer.decoyKey ^ 0x18212d7418333af8L;
        // Only the low 32 bits of the seed affect the int fields, because each helper casts it to
        // int.
        seed = ThreadLocalRandom.current().nextLong();
    }
}
