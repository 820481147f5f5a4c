/*
 * A fixed-capacity stack: push writes at the current size, and get reads any slot by index.
 */
package app.core;

public class ArrayStack<E> {
    private final E[] elements;
    private int size;

    public ArrayStack(int capacity) {
        this.elements = (E[]) new Object[capacity];
    }

    public void push(E element) {
        this.elements[this.size] = element;
        this.size++;
    }

    public E get(int index) {
        return this.elements[index];
    }

    public int size() {
        return this.size;
    }

    public void clear() {
        // Only resets the count; earlier references stay in the array until push overwrites them.
        this.size = 0;
    }
}
