/*
 * Defines a block that passes Direction.DOWN, a fixed shape and false to its AbstractBlock parent,
 * and reports the weeping vines block as its supported surface. The shape is built once, when the
 * class is initialized, from the two mask fields.
 */
package app.core;

public class BottomSlabBlock extends AbstractBlock
{
    public static volatile long xorMaskA = Long.rotateLeft(6006746727382444829L, 0);
    public static volatile long xorMaskB = Long.rotateLeft(5999428377987967773L, 0);
    
	public static final VoxelShape BOTTOM_SHAPE;
	
    static
    {
		// BOTTOM_SHAPE reads the masks only during class initialization, so later writes to these
		// public fields do not change it.
		BOTTOM_SHAPE = Block2.createShape(1D, 0D, 1D,
				Double.longBitsToDouble(xorMaskB ^ 0x136c4052cd5eeb1dL),
				Double.longBitsToDouble(xorMaskA ^ 0x136c4052cd5eeb1dL),
				Double.longBitsToDouble(xorMaskB ^ 0x136c4052cd5eeb1dL));
    }
    
    public BottomSlabBlock(BlockProperties3.Properties2 properties)
    {
        super(properties, Direction.DOWN, BOTTOM_SHAPE, false);
    }
    
    @Override
    protected CropBlock4 getSupportedSurface()
    {
        return (CropBlock4) Blocks.weepingVines;
    }
}
