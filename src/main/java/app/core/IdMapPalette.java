/*
 * Assigns small integer ids to values in the order they are first seen, holding them in an
 * identity-keyed set sized for 1 << bits entries. idFor adds unseen values and hands any id that
 * no longer fits in bits to the IndexedScorer. The same set drives lookup, serialization and
 * copying: write and getSerializedSize emit a count followed by each value's registry index, and
 * read rebuilds the set from that layout.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class IdMapPalette<T> implements PaletteAccessor<T> {
	private final IdRegistry2<T> registry;
	private final IdentityObjectSet<T> idMap;
	private final IndexedScorer<T> palette;
	private final int bits;

	public IdMapPalette(IdRegistry2<T> registry, int bits, IndexedScorer<T> palette, List<T> list) {
		this(registry, bits, palette);
		list.forEach(this.idMap::add);
	}

	public IdMapPalette(IdRegistry2<T> registry, int bits, IndexedScorer<T> palette) {
		this(registry, bits, palette, IdentityObjectSet.withCapacity(1 << bits));
	}

	private IdMapPalette(IdRegistry2<T> registry, int bits, IndexedScorer<T> palette, IdentityObjectSet<T> idMap) {
		this.registry = registry;
		this.bits = bits;
		this.palette = palette;
		this.idMap = idMap;
	}

	public static <A> PaletteAccessor<A> create(int bits, IdRegistry2<A> registry, IndexedScorer<A> palette, List<A> list) {
		return new IdMapPalette<A>(registry, bits, palette, list);
	}

	@Override
	public int idFor(T value) {
		int i = this.idMap.indexOf(value);
		if (i == -1) {
			i = this.idMap.add(value);
			// With bits = 4, the 17th distinct value gets index 16, which is not below 16, so
			// score(5, value) is returned instead; the value still stays in idMap.
			if (i >= 1 << this.bits) {
				i = this.palette.score(this.bits + 1, value);
			}
		}
		return i;
	}

	@Override
	public boolean contains(Predicate<T> predicate) {
		for (int i = 0; i < this.getSize(); ++i) {
			if (!predicate.test(this.idMap.getById(i))) continue;
			return true;
		}
		return false;
	}

	@Override
	public T get(int i) {
		Object object = this.idMap.getById(i);
		if (object == null) {
			throw new PaletteIndexException(i);
		}
		return (T)object;
	}

	@Override
	public void read(FriendlyByteBuf buf) {
		this.idMap.clear();
		int i = buf.readVarInt();
		for (int j = 0; j < i; ++j) {
			// Entries arrive as registry indices, and the order they are read in fixes the ids
			// that get and idFor return afterwards.
			this.idMap.add(this.registry.getOrThrow(buf.readVarInt()));
		}
	}

	@Override
	public void write(FriendlyByteBuf buf) {
		int i = this.getSize();
		buf.writeVarInt(i);
		for (int j = 0; j < i; ++j) {
			buf.writeVarInt(this.registry.indexOf(this.idMap.getById(j)));
		}
	}

	@Override
	public int getSerializedSize() {
		int i = FriendlyByteBuf.getVarIntSize(this.getSize());
		// Counts the same varints write emits, so the total equals the bytes write would append.
		for (int j = 0; j < this.getSize(); ++j) {
			i += FriendlyByteBuf.getVarIntSize(this.registry.indexOf(this.idMap.getById(j)));
		}
		return i;
	}

	public List<T> toList() {
		ArrayList list = new ArrayList();
		this.idMap.iterator().forEachRemaining(list::add);
		return list;
	}

	@Override
	public int getSize() {
		return this.idMap.size();
	}

	@Override
	public PaletteAccessor<T> copy() {
		// Registry and scorer are shared with this palette; only the id set is replaced by
		// idMap.copy().
		return new IdMapPalette<T>(this.registry, this.bits, this.palette, this.idMap.copy());
	}
}
