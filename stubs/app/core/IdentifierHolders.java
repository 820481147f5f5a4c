// Stand-in for the base game's sound event table under the name ItemCooldowns reads it by (host class, not rebuilt): every name lives in SoundEvents.
package app.core;

public class IdentifierHolders extends SoundEvents {
    protected IdentifierHolders() {
    }
}
