// Stand-in name for the base game's Items table (host class, not rebuilt): Items under another name.
package app.core;

public class Items4 extends Items {
    private Items4() {
    }
}
