// Stand-in for the base game's wearable marker interface (host interface, not rebuilt): blocks and items that can be worn on the head.
package app.core;

public interface Placeable {
}
