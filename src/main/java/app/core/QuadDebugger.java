package app.core;

/**
 * What a mod loader's name-tag event decided about an entity's name tag: NONE hides it, ALWAYS
 * shows it, DEFAULT leaves the renderer's own rule (a custom name that is set visible).
 */
public enum QuadDebugger {
   NONE,
   DEFAULT,
   ALWAYS
}
