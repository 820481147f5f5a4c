// Stand-in for the base game's world type preset of the world creation screen (default, flat, large biomes ...; host class, not rebuilt): only the type entries name it.
package app.core;

public class WorldPreset {
}
