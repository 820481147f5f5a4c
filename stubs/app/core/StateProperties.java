// Stand-in name for the base game's table of block-state properties (host class, not rebuilt): BlockStateProperties under another name.
package app.core;

public class StateProperties extends BlockStateProperties {
    private StateProperties() {
    }
}
