/*
 * Maps int keys to values created on demand and drops entries that have not been read within
 * expiryMillis. Each get stamps the entry with the current wall-clock time. At most once per
 * expiry period, get sweeps the map and removes stale entries other than the one requested.
 * Subclasses supply create, which runs on every miss.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntIterator;

public abstract class TimedCache<T> {
	private final int expiryMillis;
	private long lastPruneTime;
	private final Int2ObjectOpenHashMap<CacheEntry<T>> cache = new Int2ObjectOpenHashMap();

	public TimedCache(int i) {
		this.expiryMillis = i;
	}

	public T get(int i) {
		long l = System.currentTimeMillis();
		// With expiry 1000 and now 5000, entries last read at or before 4000 are removed and the
		// next sweep waits until 6000; the requested key is skipped so it survives this call.
		if (!cache.isEmpty() && l >= lastPruneTime) {
			lastPruneTime = l + (long)expiryMillis;
			long m = l - (long)expiryMillis;
			IntIterator intIterator = cache.keySet().iterator();

			while(intIterator.hasNext()) {
				int j = intIterator.nextInt();
				if (j != i) {
					CacheEntry<T> renderInfo2 = cache.get(j);
					if (renderInfo2.getLastAccess() <= m) {
						intIterator.remove();
					}
				}
			}
		}

		CacheEntry<T> renderInfo = cache.get(i);
		if (renderInfo == null) {
			// A fresh entry's lastAccess is zero until it is stamped below, so the stamp must
			// follow before any later sweep.
			T object = create();
			renderInfo = new CacheEntry<>(object);
			cache.put(i, renderInfo);
		}

		renderInfo.setLastAccess(l);
		return renderInfo.getValue();
	}

	protected abstract T create();

	public static class CacheEntry<T> {
		private final T value;
		private long lastAccess;

		public CacheEntry(T object) {
			this.value = object;
		}

		public T getValue() {
			return this.value;
		}

		public long getLastAccess() {
			return this.lastAccess;
		}

		public void setLastAccess(long l) {
			lastAccess = l;
		}
	}
}
