package app.core;

/**
 * Supplies an ItemType through get().
 */
public interface Holder { ItemType get(); }
