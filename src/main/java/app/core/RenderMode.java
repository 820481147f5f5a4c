/*
 * Three render modes, in declaration order with ordinals 0 to 2.
 */
package app.core;

public enum RenderMode
{
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL;
}
