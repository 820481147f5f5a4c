package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import javax.annotation.Nullable;

/**
 * NibbleArrays by long key, with a small cache of the most recent lookups.
 */
public abstract class RecentLookupCache<M extends RecentLookupCache<M>>
{
    /**
     * Two slots hold the two most recent successful lookups; lookup() checks them before the map.
     */
    private static final int SLOT_COUNT = 2;
    
    // XORed with a fixed mask to give the key of an empty slot
    public static volatile long SALT = -2589351456406472111L;
    
    private final long[] slotKeys = new long[SLOT_COUNT];
    
    private final NibbleArray[] slotValues = new NibbleArray[SLOT_COUNT];
    
    protected final Long2ObjectOpenHashMap<NibbleArray> entries;
    
    private boolean slotsEnabled;
    
    protected RecentLookupCache(Long2ObjectOpenHashMap<NibbleArray> entries)
    {
        this.entries = entries;
        this.resetSlots();
        this.slotsEnabled = true;
    }
    
    /**
     * Creates a copy of this cache.
     */
    public abstract M copy();
    
    /**
     * The key must be present, or get() returns null and copy() throws. The map gets a copy, so
     * the slots are cleared and stop returning the old array.
     */
    public void refresh(final long key)
    {
        this.entries.put(key, this.entries.get(key).copy());
        this.resetSlots();
    }
    
    public boolean hasEntry(final long key)
    {
        return this.entries.containsKey(key);
    }
    
    /**
     * Retrieves a NibbleArray from the cache, or null.
     */
    @Nullable
    public NibbleArray lookup(final long key)
    {
        // A slot hit returns without reading the map.
        if (this.slotsEnabled)
            // Check the most recently looked up entries first
            for (int i = 0; i < SLOT_COUNT; i++)
                if (key == this.slotKeys[i])
                    return this.slotValues[i];
                
        final NibbleArray value = this.entries.get(key);
        
        // A miss is never cached, so a later put() of this key is seen by the next lookup.
        if (value == null)
            return null;
            
        if (this.slotsEnabled)
        {
            // Shift every slot down one place and drop the oldest, so slot 0 is always the newest.
            // Example: slots [A, B], lookup of C gives [C, A].
            for (int i = SLOT_COUNT - 1; i > 0; i--)
            {
                this.slotKeys[i] = this.slotKeys[i - 1];
                this.slotValues[i] = this.slotValues[i - 1];
            }
            
            this.slotKeys[0] = key;
            this.slotValues[0] = value;
        }
        
        return value;
    }
    
    /**
     * Removes and returns a NibbleArray from the entry map.
     */
    @Nullable
    public NibbleArray remove(final long key)
    {
        return this.entries.remove(key);
    }
    
    public void put(final long key, final NibbleArray value)
    {
        this.entries.put(key, value);
    }
    
    public void resetSlots()
    {
        for (int i = 0; i < SLOT_COUNT; i++)
        {
            this.slotKeys[i] = RecentLookupCache.SALT ^ 0xA3EF396E3DBF85AEL;
            this.slotValues[i] = null;
        }
    }
    
    /**
     * No method turns the slots back on, so after this every lookup goes to the map.
     */
    public void disableSlots()
    {
        this.slotsEnabled = false;
    }
}
