package app.core;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

/**
 * Packet carrying a list of integers, handled by an {@link ElementVisitor}.
 */
public class IntListPayload implements Packet<ElementVisitor> {
    /**
     * getValues hands out this list itself, so callers can change the payload's contents.
     */
    private final IntList values;

    /**
     * Create a payload from an {@link IntList}.
     *
     * @param values collection of integer values; simply makes a copy
     */
    public IntListPayload(final IntList values) {
        this.values = new IntArrayList(values);
    }

    /**
     * Create a payload from integer values.
     *
     * @param values collection of integer values; simply makes a copy
     */
    public IntListPayload(final int... values) {
        this.values = new IntArrayList(values);
    }

    /**
     * Create a payload from a buffer.
     *
     * @param buf buffer to read the values from
     */
    public IntListPayload(final FriendlyByteBuf buf) {
        // Keeps the list returned by readIntList without copying it.
        this.values = buf.readIntList();
    }

    @Override
    public void write(final FriendlyByteBuf buf) {
        // Must stay in step with the buffer constructor, which reads back a single int list.
        buf.writeIntList(this.values);
    }

    @Override
    public void handle(final ElementVisitor handler) {
        handler.visit(this);
    }

    public IntList getValues() {
        return this.values;
    }
}
