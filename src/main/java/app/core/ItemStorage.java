/*
 * Reads and writes a CachedBlockState stored under an int position.
 */
package app.core;

public interface ItemStorage {
    CachedBlockState getItem(int pos);

    void setItem(int pos, CachedBlockState state);
}
