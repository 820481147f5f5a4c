/*
 * Closeable lookup of entries by int key; by default close does nothing and getEntry returns null.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.IntSet;

import java.io.Closeable;

import javax.annotation.Nullable;

public interface ItemSource extends Closeable {
	@Override
	default void close() {
	}

	@Nullable
	default Bounded getEntry(int index) {
		return null;
	}

	IntSet keySet();
}
