// Stand-in name for the base game's SoundEvents table (host class, not rebuilt): SoundEvents under another name.
package app.core;

public class Sounds extends SoundEvents {
    private Sounds() {
    }
}
