/*
 * Holds two values of possibly different types, each replaceable through a setter; it has no null
 * checks and defines no equality or hashing.
 */
package app.core;

public class MutablePair<A, B> {
    private A first;
    private B second;

    public MutablePair(final A first, final B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return this.first;
    }

    public void setFirst(final A first) {
        this.first = first;
    }

    public B getSecond() {
        return this.second;
    }

    public void setSecond(final B second) {
        this.second = second;
    }
}
