package app.core;

/**
 * Gets and sets CachedBlockState values by int slot index.
 */
public interface ItemStorage {
    CachedBlockState getItem(int var1);

    void setItem(int var1, CachedBlockState var2);
}
