// Stand-in for the base game's flower block (a plant that stands on dirt-like blocks) (host class, not rebuilt).
package app.core;

public class PlantBlock extends SupportedBlock2 {
    public PlantBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }
}
