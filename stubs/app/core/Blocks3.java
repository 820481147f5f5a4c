// Stand-in name for the base game's block table (host class, not rebuilt): Blocks under another name.
package app.core;

public class Blocks3 extends Blocks {
    private Blocks3() {
    }
}
