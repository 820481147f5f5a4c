/*
 * A crop block that reports carrots as its seed item and gives each growth age its own collision
 * box. All boxes start at the origin corner and share one width and depth; only the height differs
 * by age. getCollisionShapeWithContext picks a box by using the block's current age value as an
 * index into the table.
 */
package app.core;

public class ShapeSet extends CropBlock {

    /**
     * Each key is XORed with one shared mask and read as a double to give a box dimension: xorKeyB
     * sets both horizontal extents of every box, the rest one height each. These fields must stay
     * declared above SHAPES2, because static initialisers run in text order and the table reads
     * them.
     */
    public static volatile long xorKeyI = -2525236158586250583L, xorKeyH = -2533680407887570263L, xorKeyG = -2537058107608098135L, xorKeyF = -2531428608073885015L, xorKeyE = -2524673208632829271L, xorKeyD = -2535932207701255511L, xorKeyC = -2539309907421783383L, xorKeyB = -2529176808260199767L, xorKeyA = -2538184007514940759L;

    // one collision shape per crop age
    private static final VoxelShape[] SHAPES2 = new VoxelShape[]{
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyH ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L)),
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyF ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L)),
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyA ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L)),
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyC ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L)),
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyD ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L)),
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyG ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L)),
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyE ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L)),
        Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyI ^ 0x9cd68f17d17e9aa9L), Double.longBitsToDouble(xorKeyB ^ 0x9cd68f17d17e9aa9L))};

    /**
     * Passes the properties straight to the crop base class.
     */
    public ShapeSet(Block2.Properties2 properties) {
        super(properties);
    }

    @Override
    protected ItemLike getSeedItem() {
        return Items.carrot;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
        // The age value indexes the array directly, so the age property must stay within 0 to 7 to
        // match the eight shapes; any other value throws ArrayIndexOutOfBoundsException.
        return SHAPES2[blockState.getValue(this.getAgeProperty())];
    }
}
