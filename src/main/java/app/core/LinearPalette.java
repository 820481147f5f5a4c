/*
 * Maps values to small ids in insertion order using a fixed array of 1 << bits slots, and matches
 * values by identity (==). When the array is full, idFor hands the value to the resizer with bits
 * + 1, and the id it returns comes from there. read and write use the same format: a varint count,
 * then each value's registry index as a varint. getSerializedSize computes that same layout
 * without writing it.
 */
package app.core;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.Validate;

public class LinearPalette<T> implements PaletteAccessor<T> {
    private final IdRegistry2<T> registry;
    private final T[] values;
    private final IndexedScorer<T> resizer;
    private final int bits;
    private int size;

    private LinearPalette(final IdRegistry2<T> registry, final int bits, final IndexedScorer<T> resizer, final List<T> list) {
        this.registry = registry;
        // The capacity is fixed for the palette's lifetime; bits 2 gives 4 slots, and the fifth
        // distinct value has to go through the resizer.
        this.values = (T[])new Object[1 << bits];
        this.bits = bits;
        this.resizer = resizer;
        // The starting list has to fit in the slots; entries keep the list's order, so list index
        // i becomes id i.
        Validate.isTrue(list.size() <= this.values.length, "Can't initialize LinearPalette of size %d with %d entries", new Object[] { this.values.length, list.size() });
        for (int i = 0; i < list.size(); ++i) {
            this.values[i] = list.get(i);
        }
        this.size = list.size();
    }

    private LinearPalette(final IdRegistry2<T> registry, final T[] arr, final IndexedScorer<T> resizer, final int bits, final int size) {
        this.registry = registry;
        this.values = arr;
        this.resizer = resizer;
        this.bits = bits;
        this.size = size;
    }

    public static <A> PaletteAccessor<A> create(final int bits, final IdRegistry2<A> registry, final IndexedScorer<A> resizer, final List<A> list) {
        return new LinearPalette<>(registry, bits, resizer, list);
    }

    @Override
    public int idFor(final T object) {
        // Lookup is a linear scan using reference equality, so an equal but distinct instance gets
        // a new slot.
        for (int i = 0; i < this.size; ++i) {
            if (this.values[i] == object) {
                return i;
            }
        }
        final int size = this.size;
        if (size < this.values.length) {
            this.values[size] = object;
            ++this.size;
            return size;
        }
        // This is reached only when every slot is taken; the resizer is asked for one more bit,
        // and the id it returns belongs to the palette it produces.
        return this.resizer.score(this.bits + 1, object);
    }

    @Override
    public boolean contains(final Predicate<T> predicate) {
        for (int i = 0; i < this.size; ++i) {
            if (predicate.test(this.values[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public T get(final int id) {
        // Only ids below the current size are valid; slots beyond it may still hold stale values
        // from before a read.
        if (id >= 0 && id < this.size) {
            return this.values[id];
        }
        throw new PaletteIndexException(id);
    }

    @Override
    public void read(final FriendlyByteBuf friendlyByteBuf) {
        final int count = friendlyByteBuf.readVarInt();
        // A negative count or one above capacity fails here, before size changes, so a bad buffer
        // leaves the palette as it was.
        Validate.isTrue(count >= 0 && count <= this.values.length, "Can't read LinearPalette of size %d with %d entries", new Object[] { this.values.length, count });
        this.size = count;
        for (int i = 0; i < this.size; ++i) {
            this.values[i] = this.registry.byId(friendlyByteBuf.readVarInt());
        }
    }

    @Override
    public void write(final FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeVarInt(this.size);
        for (int i = 0; i < this.size; ++i) {
            friendlyByteBuf.writeVarInt(this.registry.indexOf(this.values[i]));
        }
    }

    @Override
    public int getSerializedSize() {
        // Mirrors write: the varint size of the count, plus the varint size of each value's
        // registry index.
        int a = FriendlyByteBuf.getVarIntSize(this.getSize());
        for (int i = 0; i < this.getSize(); ++i) {
            a += FriendlyByteBuf.getVarIntSize(this.registry.indexOf(this.values[i]));
        }
        return a;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public PaletteAccessor<T> copy() {
        // The array is cloned so that values the copy adds later do not show up in this palette;
        // the values themselves are shared.
        return new LinearPalette<>(this.registry, this.values.clone(), this.resizer, this.bits, this.size);
    }
}
