// Stand-in for the base game's table of block-state properties under another name (host class, not rebuilt): every name lives in BlockStateProperties.
package app.core;

public class BlockProperties extends BlockStateProperties {
    protected BlockProperties() {
    }
}
