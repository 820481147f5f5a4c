/*
 * Pairs a ChunkPos with a list of items. The list is held by reference, so the caller's later
 * changes show through the stream and isEmpty.
 */
package app.core;

import java.util.List;
import java.util.stream.Stream;

public class TaggedList<T> {
    private final ChunkPos tag;
    private final List<T> items;
    
    public TaggedList(ChunkPos tag, List<T> items) {
        this.tag = tag;
        this.items = items;
    }
    
    public ChunkPos getTag() {
        return this.tag;
    }
    
    public Stream<T> streamItems() {
        return this.items.stream();
    }
    
    public boolean isEmpty() {
        return this.items.isEmpty();
    }
}
