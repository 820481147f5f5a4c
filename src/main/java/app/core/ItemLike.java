package app.core;

/**
 * Supplies an Item through asItem().
 */
public interface ItemLike { Item asItem(); }
