/*
 * Indexes entity trackers by packed section position. A hash map holds the trackers, and a sorted
 * set mirrors its keys so that box and chunk queries can scan contiguous key ranges.
 * getOrCreateSection creates sections on demand, building each tracker with a status looked up per
 * chunk column, and removeSection deletes them. Both set the dirty flag only when the map size
 * changes, and clearDirty reads and resets that flag.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectFunction;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongAVLTreeSet;
import it.unimi.dsi.fastutil.longs.LongBidirectionalIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSortedSet;

import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.LongStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

public class SectionStorage2<T extends Actor> {
	private final Class<T> entityClass;
	private final Long2ObjectFunction<EntityTrackingStatus> sectionFactory;
	private final Long2ObjectMap<EntityTracker3<T>> sections = new Long2ObjectOpenHashMap();
	/**
	 * createSection and removeSection keep this set in step with sections; range queries read this
	 * set, while lookups read the map.
	 */
	private final LongSortedSet sectionKeys = new LongAVLTreeSet();
	private boolean dirty;

	public SectionStorage2(Class<T> entityClass, Long2ObjectFunction<EntityTrackingStatus> sectionFactory) {
		this.entityClass = entityClass;
		this.sectionFactory = sectionFactory;
	}

	public void forEachSectionInBox(AxisAlignedBox box, Consumer<EntityTracker3<T>> consumer) {
		// Subtracting the padding from the minimum and adding it to the maximum widens the box
		// equally on all sides before converting to section coordinates.
		int i = SectionPos.blockToSectionCoord(box.minX - Double.longBitsToDouble(boundsPadding ^ 0xde54e246c25c3191L));
		int j = SectionPos.blockToSectionCoord(box.minY - Double.longBitsToDouble(boundsPadding ^ 0xde54e246c25c3191L));
		int k = SectionPos.blockToSectionCoord(box.minZ - Double.longBitsToDouble(boundsPadding ^ 0xde54e246c25c3191L));
		int l = SectionPos.blockToSectionCoord(box.maxX + Double.longBitsToDouble(boundsPadding ^ 0xde54e246c25c3191L));
		int m = SectionPos.blockToSectionCoord(box.maxY + Double.longBitsToDouble(boundsPadding ^ 0xde54e246c25c3191L));
		int n = SectionPos.blockToSectionCoord(box.maxZ + Double.longBitsToDouble(boundsPadding ^ 0xde54e246c25c3191L));

		for (int o = i; o <= l; o++) {
			long p = SectionPos.asLong(o, 0, 0);
			long q = SectionPos.asLong(o, -1, -1);
			// For each section X, the sorted-set range from asLong(o, 0, 0) through asLong(o, -1,
			// -1) is scanned, with q + 1 making the exclusive subSet bound inclusive. Y and Z are
			// then checked against the box explicitly.
			LongBidirectionalIterator longIterator = sectionKeys.subSet(p, q + 1L).iterator();

			while (longIterator.hasNext()) {
				long r = longIterator.nextLong();
				int s = SectionPos.sectionY(r);
				int t = SectionPos.sectionZ(r);
				if (s >= j && s <= m && t >= k && t <= n) {
					EntityTracker3<T> entityTracker3 = sections.get(r);
					// Missing, empty and inaccessible sections are skipped, so the consumer never
					// sees them.
					if (entityTracker3 != null && !entityTracker3.isEmpty() && entityTracker3.getWorld().isAccessible()) {
						consumer.accept(entityTracker3);
					}
				}
			}
		}
	}

	public LongStream getPositionsInChunk(long chunkPos) {
		LongSortedSet longSortedSet = getKeysInColumn(ChunkPos.unpackX(chunkPos), ChunkPos.unpackZ(chunkPos));
		if (longSortedSet.isEmpty()) {
			return LongStream.empty();
		} else {
			Spliterator.OfLong spliterator = Spliterators.spliteratorUnknownSize(longSortedSet.iterator(), 1301);
			return StreamSupport.longStream(spliterator, false);
		}
	}

	private LongSortedSet getKeysInColumn(int chunkX, int chunkZ) {
		long l = SectionPos.asLong(chunkX, 0, chunkZ);
		long m = SectionPos.asLong(chunkX, -1, chunkZ);
		// Returns the keys sharing this X and Z across all Y; the upper bound is m + 1 because
		// subSet excludes its end.
		return sectionKeys.subSet(l, m + 1L);
	}

	/**
	 * Keys without a tracker in the map are dropped rather than yielded as null.
	 */
	public Stream<EntityTracker3<T>> getSectionsInChunk(long chunkPos) {
		return getPositionsInChunk(chunkPos)
			.mapToObj(sections::get)
			.filter(Objects::nonNull);
	}

	private static long sectionKeyOf(long key) {
		// Drops Y, so every section in one vertical column maps to the same chunk key.
		return ChunkPos.pack(SectionPos.sectionX(key), SectionPos.sectionZ(key));
	}

	public EntityTracker3<T> getOrCreateSection(long chunkSectionPos) {
		int i = sections.size();

		EntityTracker3<T> section;
		try {
			// The size check sits in finally so it runs even if creation throws; dirty is set only
			// when a new entry was added.
			section = sections.computeIfAbsent(chunkSectionPos, this::createSection);
		} finally {
			if (sections.size() != i) {
				dirty = true;
			}
		}

		return section;
	}

	@Nullable
	public EntityTracker3<T> getSection(long chunkSectionPos) {
		return sections.get(chunkSectionPos);
	}

	private EntityTracker3<T> createSection(long chunkSectionPos) {
		long l = sectionKeyOf(chunkSectionPos);
		// The factory is asked by chunk key, so sections in the same column all query the same
		// status key.
		EntityTrackingStatus entityTrackingStatus = sectionFactory.get(l);
		sectionKeys.add(chunkSectionPos);
		return new EntityTracker3<>(entityClass, entityTrackingStatus);
	}

	public LongSet getSectionPositions() {
		LongOpenHashSet longSet = new LongOpenHashSet();
		// Collapses section keys into the set of chunk columns that have at least one section.
		sections.keySet().forEach(sectionPos -> longSet.add(sectionKeyOf(sectionPos)));
		return longSet;
	}

	public void forEachInBox(AxisAlignedBox box, Consumer<T> consumer) {
		forEachSectionInBox(box, section -> section.forEachMatching(box, consumer));
	}

	public <U extends T> void forEachInBoxOfType(TypeFilter<T, U> type, AxisAlignedBox box, Consumer<U> consumer) {
		forEachSectionInBox(box, section -> section.forEachMatchingMapped(type, box, consumer));
	}

	public void removeSection(long chunkSectionPos) {
		int i = sections.size();
		sections.remove(chunkSectionPos);
		sectionKeys.remove(chunkSectionPos);
		if (sections.size() != i) {
			dirty = true;
		}
	}

	@VisibleForDebug
	public int size() {
		return sectionKeys.size();
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean clearDirty() {
		boolean wasDirty = dirty;
		dirty = false;
		return wasDirty;
	}

	public LongSet getSectionKeySet() {
		return sections.keySet();
	}

	// Encoded double padding, decoded by XOR with a key and reading the bits as a double
	public static volatile long boundsPadding = -7037751524136832623L;
}
