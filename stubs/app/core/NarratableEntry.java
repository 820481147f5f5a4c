// Stand-in for the base game's narratable GUI entry (host interface, not rebuilt): its focus state (from Focusable) and its narration.
package app.core;

public interface NarratableEntry extends Narratable, Focusable {
}
