// Stand-in for the base game's light layer (host enum, not rebuilt): sky light and block light.
package app.core;

public enum LightType {
   SKY,
   BLOCK
}
