/*
 * Builds int hash codes from primitives and objects: each multi-value overload multiplies the
 * running hash by 31 and adds the next value's hash, while the single-value overloads supply those
 * hashes.
 */
package app.core;

public class HashUtil {

    public static int hash(int a, float b) {
        // Example: hash(2, 0f) is 31 * 2 + Float.hashCode(0f) = 62 + 0 = 62.
        return 31 * hash(a) + hash(b);
    }

    public static int hash(float a, float b) {
        return 31 * hash(a) + hash(b);
    }

    public static int hash(boolean a, boolean b) {
        return 31 * hash(a) + hash(b);
    }

    public static int hash(int a, Object b) {
        return 31 * hash(a) + hash(b);
    }

    public static int hash(Object a, boolean b) {
        return 31 * hash(a) + hash(b);
    }

    public static int hash(Object a, Object b) {
        return 31 * hash(a) + hash(b);
    }

    public static int hash(int x) {
        return x;
    }

    public static int hash(float x) {
        return Float.hashCode(x);
    }

    public static int hash(boolean x) {
        return Boolean.hashCode(x);
    }

    /**
     * A null object hashes to 0, so values containing null still combine.
     */
    public static int hash(Object x) {
        return (x == null) ? 0 : x.hashCode();
    }

    /**
     * Nested the same way as the pairs: ((a * 31 + b) * 31 + c) * 31 + d, with int overflow
     * wrapping silently.
     */
    public static int hash(int a, Object b, Object c, Object d) {
        return 31 * (31 * (31 * hash(a) + hash(b)) + hash(c)) + hash(d);
    }
}
