/*
 * Adds a guard to the inherited start check: the mob's chunk must exist and be initialized,
 * otherwise canStart returns false without consulting the parent.
 */
package app.core;

public class SurfaceSpawnRule extends FeatureDisk
{
    public SurfaceSpawnRule(float f)
    {
        super(f);
    }

    @Override
    protected boolean canStart(ServerLevel serverWorld, AbstractAttackingMob hostileEntity)
    {
        BaseChunk chunk = serverWorld.getChunkAtBlock(hostileEntity.blockPosition());
        if (chunk == null || !chunk.isInitialized())
        {
            return false;
        }

        return super.canStart(serverWorld, hostileEntity);
    }
}
