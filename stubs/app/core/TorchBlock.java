// Stand-in for the base game's standing torch block (host class, not rebuilt): a block that keeps the flame particle it shows.
package app.core;

public class TorchBlock extends Block2 {
    protected final ArgumentTypes flameParticle;

    public TorchBlock(BlockProperties3.Properties2 properties, ArgumentTypes flameParticle) {
        super(properties);
        this.flameParticle = flameParticle;
    }
}
