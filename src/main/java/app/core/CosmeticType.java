package app.core;

/** The kind of cosmetic a product or gift is. */
public enum CosmeticType {
    CAPE,
    HAT,
    BACKPACK,
    EMOTION
}
