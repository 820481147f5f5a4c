/*
 * Enumerates seven kinds of click; the type has no fields or behaviour beyond its constants.
 */
package app.core;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL;
}
