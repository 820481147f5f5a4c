/*
 * Stores a set of long values compactly: each value is split into an outer key and a slot number,
 * and the nested map keeps one entry per outer key whose 64-bit value records which slots are
 * present. The set's add, rem, removeFirstLong and isEmpty all forward to that map. Entries stay
 * linked in the order their outer keys were first inserted. Removal of the first value drains the
 * oldest entry's slots from the lowest bit up before moving on, and an entry is deleted as soon as
 * its mask becomes zero.
 */
package app.core;

import it.unimi.dsi.fastutil.HashCommon;
import it.unimi.dsi.fastutil.longs.Long2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import java.util.NoSuchElementException;

public class BoundedLongSet extends LongLinkedOpenHashSet {
	private final BoundedLongMap map;
    
    public BoundedLongSet(int expected, float f) {
    	super(expected, f);
        // Each map entry can hold up to 64 values, one per mask bit, so the map is sized for
        // expected / 64 entries; any expected below 64 gives 0.
        map = new BoundedLongMap(expected / 64, f);
    }
    
    /**
     * Returns whether the value was already present, as reported by addKey.
     */
    @Override
    public boolean add(long key) {
        return map.addKey(key);
    }

    /**
     * Returns true only when the value was present and has now been cleared.
     */
    public boolean rem(long key) {
        return map.removeKey(key);
    }

    /**
     * Values come out in the order their outer keys were first added; NoSuchElementException is
     * thrown when empty.
     */
    @Override
    public long removeFirstLong() {
        return map.pollFirstKey();
    }

    /**
     * The map's size counts outer keys, not stored values, and no value count is kept anywhere.
     */
    public int size() {
        throw new UnsupportedOperationException();
    }

    /**
     * An entry is removed once its mask reaches zero, so an empty map means no values remain.
     */
    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }
    
    // Each entry holds a 64-bit mask of the slots present for one outer key.
    protected static class BoundedLongMap extends Long2LongLinkedOpenHashMap {
		private static final int highShift;
	    private static final int lowBits;
	    private static final int midShift;
	    private static final int midBits;
	    private static final int lowShift = 0;
	    private static final int highBits;
	    private static final long keyMask;
	    private int lastPos = -1;
	    private long lastOuterKey;
	    private final int minSize;
	    public static volatile long keySeed;
		public static volatile long slotSeed;
		public static volatile long linkInitSeed;
		public static volatile long linkSeed;
		public static volatile long nullClearSeed;
		public static volatile long bitClearSeed;
		public static volatile long pollSeed;
		public static volatile long pollBase;
		public static volatile long bitClearBase;
		public static volatile long nullClearBase;
		public static volatile long linkBase;
		public static volatile long linkInitBase;
		public static volatile long slotBase;
		public static volatile long keyBase;
		public static volatile long widthBase;
		public static volatile long maskBase = -7499674856741230543L;
	    
	    static {
	        widthBase = -7499674856715112654L;
	        keyBase = 3342125005317531380L;
	        slotBase = -385174449318097686L;
	        linkInitBase = -8695907000616583135L;
	        linkBase = 8695907003985985569L;
	        nullClearBase = -430271061098628739L;
	        bitClearBase = -3137658145763175412L;
	        pollBase = -3781097329441260717L;
	        pollSeed = pollBase ^ 0x97ebcd73e902a832L;
	        bitClearSeed = bitClearBase ^ 0x97ebcd73e902a832L;
	        nullClearSeed = nullClearBase ^ 0x97ebcd73e902a832L;
	        linkSeed = linkBase ^ 0x97ebcd73e902a832L;
	        linkInitSeed = linkInitBase ^ 0x97ebcd73e902a832L;
	        slotSeed = slotBase ^ 0x97ebcd73e902a832L;
	        keySeed = keyBase ^ 0x97ebcd73e902a832L;
	        // highBits and lowBits are derived from the same value and so are equal; midBits takes
	        // what remains of the 64 bits, and highShift places the high field above the middle
	        // and low fields.
	        highBits = MathHelper.ceillog2((int)(widthBase ^ 0x97ebcd73e902a832L));
	        lowBits = MathHelper.ceillog2((int)(widthBase ^ 0x97ebcd73e902a832L));
	        midBits = 64 - highBits - lowBits;
	        midShift = midBits;
	        highShift = midBits + lowBits;
	        // One derived mask is OR-ed in at the high, middle and low shifts; keyPart applies the
	        // result to split off the outer key.
	        keyMask = (maskBase ^ 0x97ebcd73e902a832L) << highShift | maskBase ^ 0x97ebcd73e902a832L | (maskBase ^ 0x97ebcd73e902a832L) << midShift;
	    }
	    
	    public BoundedLongMap(int expected, float f) {
	        super(expected, f);
	        // rehash ignores any request at or below this size.
	        minSize = expected;
	    }
	    
	    /**
	     * Reduces a value to its outer part, which is the map key shared by every value that
	     * reduces to it.
	     */
	    public static long keyPart(long key) {
	        return key & (keyMask ^ (keySeed ^ 0x4675ae703e1bb139L));
	    }

	    // Slot index built from three 2-bit fields of the key.
	    public static int slotOf(long key) {
	        // The same derived mask is applied to all three fields; the high field lands at bits
	        // 4-5, the middle at bits 2-3 and the low at bits 0-1 of the slot index.
	        int quad3 = (int)(key >>> highShift & (slotSeed ^ 0x6d4c5892e2d424dbL));
	        int quad2 = (int)(key >>> lowShift & (slotSeed ^ 0x6d4c5892e2d424dbL));
	        return quad3 << 4 | (int)(key >>> midShift & (slotSeed ^ 0x6d4c5892e2d424dbL)) << 2 | quad2 << 0;
	    }

	    /**
	     * Reverses slotOf: bits 4-5, 2-3 and 0-1 of slot go back to the high, middle and low
	     * shifts, so slot 45 (binary 101101) gives fields 2, 3 and 1. The fields are OR-ed in, so
	     * the outer key must have those positions clear.
	     */
	    public static long composeKey(long key, int slot) {
	        return key | (long)(slot >>> 4 & 3) << highShift | (long)(slot >>> 2 & 3) << midShift | (long)(slot >>> 0 & 3) << lowShift;
	    }
	    
	    /**
	     * Sets the value's slot bit in its outer key's entry, creating the entry when needed, and
	     * returns whether that bit was already set; a new entry returns false.
	     */
	    public boolean addKey(long key) {
	        long outerKey = keyPart(key);
	        long bit = 1L << slotOf(key);
	        int pos;

	        // Outer key 0 marks an empty table slot, so it lives in the extra slot at index n,
	        // flagged by containsNullKey.
	        if (outerKey == 0L) {
	            if (containsNullKey) return orBits(n, bit);
	            pos = n;
	            containsNullKey = true;
	        } else if (lastPos != -1 && outerKey == lastOuterKey) {
	            return orBits(lastPos, bit);
	        } else {
	            long[] keys = this.key;
	            long probe;
	            // Linear probing from the mixed hash; if the key is not found the loop stops at an
	            // empty slot, which becomes pos for the new entry.
	            for (pos = (int)HashCommon.mix(outerKey) & mask; (probe = keys[pos]) != 0L; pos = pos + 1 & mask) {
	                if (probe == outerKey) {
	                    lastPos = pos;
	                    lastOuterKey = outerKey;
	                    return orBits(pos, bit);
	                }
	            }
	        }

	        // Reached only for a new outer key; its mask starts with just this value's bit.
	        this.key[pos] = outerKey;
	        value[pos] = bit;
	        
	        // The first entry becomes both ends of the insertion-order chain.
	        if (size == 0) {
	            last = pos;
	            first = pos;
	            link[pos] = linkInitSeed ^ 0xef45dc2bf297d7ecL;
	        } else {
	            // Appends pos after the current last entry: the old last entry's link word gets
	            // pos as its next position, and the new entry's upper 32 bits hold last as its
	            // previous position.
	            link[last] ^= (link[last] ^ pos & (linkSeed ^ 0xef45dc2bf297d7ecL)) & (linkSeed ^ 0xef45dc2bf297d7ecL);
	            link[pos] = (last & (linkSeed ^ 0xef45dc2bf297d7ecL)) << 32 | linkSeed ^ 0xef45dc2bf297d7ecL;
	            last = pos;
	        }
	        // size is compared before the increment, so the table grows once the count passes
	        // maxFill.
	        if (size++ >= maxFill) rehash(HashCommon.arraySize(size + 1, f));
	        return false;
	    }

	    /**
	     * Returns the bit's state before it is set.
	     */
	    private boolean orBits(int pos, long bit) {
	        boolean prior = (value[pos] & bit) != 0L;
	        value[pos] |= bit;
	        return prior;
	    }

	    /**
	     * Clears the value's slot bit and returns true only if it was set; a missing outer key or
	     * a clear bit returns false.
	     */
	    public boolean removeKey(long key) {
	        long outerKey = keyPart(key);
	        long bit = 1L << slotOf(key);

	        if (outerKey == 0L) return containsNullKey && removeNullKeyBits(bit);
	        if (lastPos != -1 && outerKey == lastOuterKey) return removeBits(lastPos, bit);
	        {
	            long[] keys = this.key;
	            int pos = (int)HashCommon.mix(outerKey) & mask;
	            long probe;

	            while ((probe = keys[pos]) != 0L) {
	                if (outerKey == probe) {
	                    lastPos = pos;
	                    lastOuterKey = outerKey;
	                    return removeBits(pos, bit);
	                }
	                pos = pos + 1 & mask;
	            }
	        }
	        return false;
	    }

	    private boolean removeNullKeyBits(long bit) {
	        if ((value[n] & bit) == 0L) return false;
	        value[n] &= bit ^ (nullClearSeed ^ 0x92136c33f0e8aeb0L);
	        if (value[n] != 0L) return true;
	        // The mask is empty, so the null-key entry is dropped, unlinked from the order chain,
	        // and the table halves when fewer than a quarter of maxFill entries remain and n
	        // exceeds 16.
	        containsNullKey = false;
	        size--;
	        fixPointers(n);
	        if (size < maxFill / 4 && n > 16) rehash(n / 2);
	        return true;
	    }

	    private boolean removeBits(int pos, long bit) {
	        if ((value[pos] & bit) == 0L) return false;
	        value[pos] &= bit ^ (bitClearSeed ^ 0xbc60fe064dd183c1L);
	        if (value[pos] != 0L) return true;
	        // Later entries may shift into pos, so the cache is cleared before fixPointers unlinks
	        // the entry and shiftKeys closes the probe gap.
	        lastPos = -1;
	        size--;
	        fixPointers(pos);
	        shiftKeys(pos);
	        // rehash still ignores any halved size at or below minSize.
	        if (size < maxFill / 4 && n > 16) rehash(n / 2);
	        return true;
	    }
	    
	    /**
	     * Takes the lowest set slot of the oldest entry: mask 0b1010 gives slot 1 and leaves
	     * 0b1000. The entry is removed only once its mask is empty, so one outer key's values come
	     * out in ascending slot order.
	     */
	    public long pollFirstKey() {
	        if (size == 0) throw new NoSuchElementException();
	        {
	            int pos = first;
	            long outerKey = this.key[pos];
	            int localSlot = Long.numberOfTrailingZeros(value[pos]);

	            value[pos] &= 1L << localSlot ^ (pollSeed ^ 0xa392ea8f0784ec9eL);
	            if (value[pos] == 0L) {
	                // The map's own removeFirstLong drops the entry at first and relinks the
	                // chain; its position is now free, so the cache is cleared.
	                removeFirstLong();
	                lastPos = -1;
	            }
	            return composeKey(outerKey, localSlot);
	        }
	    }

	    @Override
	    protected void rehash(int newSize) {
	        // Requests at or below minSize are ignored for both growth and shrinking, so the table
	        // never rehashes to minSize or below.
	        if (newSize > minSize) {
	            // Positions move on rehash, so the cached position is no longer valid.
	            lastPos = -1;
	            super.rehash(newSize);
	        }
	    }
    }
}
