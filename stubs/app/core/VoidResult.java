// Stand-in for the base game's unit value (a result with nothing in it) (host class, not rebuilt).
package app.core;

public enum VoidResult {
    INSTANCE;
}
