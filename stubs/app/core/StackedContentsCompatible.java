// Stand-in for the base game's interface of containers that can count their stacks into a recipe finder (host interface, not rebuilt).
package app.core;

public interface StackedContentsCompatible {
    void fillStackedContents(ItemStock contents);
}
