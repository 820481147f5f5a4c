/*
 * Reports a slot index, a slot count, a width and a height as ints.
 */
package app.core;

public interface IntSlotLayout {
    int getSlotIndex();

    int getSlotCount();

    int getWidth();

    int getHeight();
}
