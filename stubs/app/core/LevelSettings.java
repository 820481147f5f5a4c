// Stand-in for the base game's level settings (host class, not rebuilt): only named as a type.
package app.core;

public class LevelSettings {
}
