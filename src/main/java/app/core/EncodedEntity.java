/*
 * Block that keeps its id XORed with a random key chosen once per JVM and reports the recovered id
 * as its light-blocking value. XOR with the same key undoes itself on the low 32 bits, so decodeId
 * returns exactly the constructor's id.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class EncodedEntity extends SupportBlock
{

    private final int encodedId;
    private static final long idKey = ThreadLocalRandom.current().nextLong();

    public EncodedEntity(int id, Block2.Properties2 properties)
    {
        super(properties);
        this.encodedId = (int) (id ^ idKey);
    }

    @Override
    public int getLightBlock(CachedBlockState stateIn, WalkPlanner reader, BlockPos pos)
    {
        return decodeId(this);
    }

    public static int decodeId(EncodedEntity emitterBlock)
    {
        return (int) (emitterBlock.encodedId ^ idKey);
    }

}
