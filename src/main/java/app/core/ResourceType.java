/*
 * Five resource categories, declared from models through shaders, with ordinals in that order.
 */
package app.core;

public enum ResourceType implements NonNullMarker14 {
    MODELS,
    TEXTURES,
    SOUNDS,
    LANGUAGES,
    SHADERS
}
