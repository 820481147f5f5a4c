// Stand-in for the base game's tick container access of a loaded chunk (TypedHolder2 under the name the chunk's tick queue uses; size() is the count).
package app.core;

public interface TickContainer<T> extends TypedHolder2<T> {
    int size();

    @Override
    default int getPriority() {
        return this.size();
    }
}
