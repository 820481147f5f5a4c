// Stand-in for the base game's camera fluid kind (host class, not rebuilt): what the camera is inside of.
package app.core;

public enum SubmersionType {
   WATER,
   LAVA,
   POWDER_SNOW,
   NONE;
}
