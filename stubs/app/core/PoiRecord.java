// Stand-in for the base game's point-of-interest record at one block (host class, not rebuilt): whether it is still valid.
package app.core;

public class PoiRecord {
    private boolean valid = true;

    public boolean isValid() {
        return this.valid;
    }
}
