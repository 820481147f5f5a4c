// Stand-in for the base game's data-pack configuration (host class, not rebuilt): only named as a type.
package app.core;

public class DataConfiguration {
}
