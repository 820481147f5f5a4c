package app.core;

/**
 * Supplies an ItemType through get().
 */
public interface ItemLike { ItemType get(); }
