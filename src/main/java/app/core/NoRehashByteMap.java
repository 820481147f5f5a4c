package app.core;

import it.unimi.dsi.fastutil.objects.Object2ByteLinkedOpenHashMap;

// Bounded cache map: growth is disabled, the caller evicts entries itself
public class NoRehashByteMap extends Object2ByteLinkedOpenHashMap<Block2.OcclusionKey> {
	public NoRehashByteMap(int i, float f) {
		super(i, f);
	}
	
	/**
	 * The table never grows, so its capacity stays fixed. Callers must evict before it fills.
	 */
	protected void rehash(int newCapacity) {
	}
}
