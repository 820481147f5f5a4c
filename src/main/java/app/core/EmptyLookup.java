/*
 * Lookup that holds nothing: every id yields the shared EmptyBounded instance and the key set is
 * empty.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.ints.IntSets;

import javax.annotation.Nullable;

public class EmptyLookup implements ItemSource {
    @Nullable
    @Override
    public Bounded getEntry(int id) {
        return EmptyBounded.INSTANCE;
    }

    @Override
    public IntSet keySet() {
        return IntSets.EMPTY_SET;
    }
}
