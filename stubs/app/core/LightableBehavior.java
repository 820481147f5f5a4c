// Stand-in for the base game's waterloggable-block marker (host class, not rebuilt): stairs, chests, trapdoors, lanterns and the like implement it; it adds nothing.
package app.core;

public interface LightableBehavior {
}
