/*
 * Holds either a cached TimedValue or the shared EmptyHolder.EMPTY marker. populate builds a fresh
 * TimedValue from the two suppliers given at construction and replaces any earlier one, while
 * clear goes back to the marker. isPresent tells the two states apart by identity with that
 * marker, and getValue asks whichever holder is current for its source table.
 */
package app.core;

import java.util.function.IntSupplier;
import java.util.function.LongSupplier;

public class CachedValue
{
    private final LongSupplier timeSupplier;
    private final IntSupplier countSupplier;
    private ResourceProvider3 cached;
    
    public CachedValue(final LongSupplier timeSupplier, final IntSupplier countSupplier) {
        super();
        this.cached = EmptyHolder.EMPTY;
        this.timeSupplier = timeSupplier;
        this.countSupplier = countSupplier;
    }
    
    public boolean isPresent() {
        return this.cached != EmptyHolder.EMPTY;
    }
    
    public void clear() {
        this.cached = EmptyHolder.EMPTY;
    }
    
    public void populate() {
        this.cached = new TimedValue(this.timeSupplier, this.countSupplier, true);
    }
    
    public Profiler getHolder() {
        return this.cached;
    }
    
    public Origin getValue() {
        return this.cached.getSourceTable();
    }
}
