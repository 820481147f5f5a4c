/*
 * Item action used on obsidian or bedrock when the space above is empty and holds no entities. It
 * spawns a SpawnedEntity there, emits an ENTITY_PLACE event, asks any dragon fight to try a
 * respawn and damages the held item by one. Spawning and the respawn run only on a ServerLevel,
 * while the checks and the damage run on both sides.
 */
package app.core;

public class FallingBlockAction extends Item { 
    public FallingBlockAction(Item.Properties2 type) {
        super(type);
    }
    
    @Override
    public InteractionResult useOn(final WorldRenderContext context) {
        final Level level = context.getLevel();
        final BlockPos blockPos = context.getBlockPos();
        final CachedBlockState state = level.getBlockState(blockPos);
        if (!state.is(Blocks.obsidian) && !state.is(Blocks.bedrock)) {
            return InteractionResult.FAIL;
        }
        // Every check returns FAIL before anything changes, so a failed use applies no damage.
        BlockPos offsetPos = blockPos.above();
        if (!level.isEmptyBlock(offsetPos)) {
            return InteractionResult.FAIL;
        }
        double x = offsetPos.getX();
        double y = offsetPos.getY();
        double z = offsetPos.getZ();
        // The box spans one block in x and z and a key-derived height above the target position's
        // corner. Any entity inside it blocks the placement.
        if (!level.getEntities(null, new AxisAlignedBox(x, y, z, x + 1.0, y + Double.longBitsToDouble(heightBits ^ 0x7A3AD690108BD241L), z + 1.0)).isEmpty()) {
            return InteractionResult.FAIL;
        }
        if (level instanceof ServerLevel) { 
           
            // x and z are both shifted by the same key-derived offset, and y stays at the block's
            // bottom.
            final SpawnedEntity fallingBlock = new SpawnedEntity(level, x + Double.longBitsToDouble(offsetBits ^ 0x7A3AD690108BD241L), y, z + Double.longBitsToDouble(offsetBits ^ 0x7A3AD690108BD241L));
          
            fallingBlock.setShowBottom(false);
            
            level.addFreshEntity(fallingBlock);
            level.gameEvent(context.getPlayer(), GameEvent.ENTITY_PLACE, offsetPos);
            
           final DragonFight scheduler = ((ServerLevel) level).getDragonFight();
           if (scheduler != null)
           scheduler.tryRespawn();
        }
        // Damage applies on client and server alike, and the returned result depends only on which
        // side is running.
        context.getItemInHand().damage(1);
        return InteractionResult.fromSuccess(level.isClientSide);
    }
    
    @Override
    public boolean isValidRepairItem(final ItemStack stack) {
        return true;
    }
    
    
    public static volatile long offsetBits;
    public static volatile long heightBits;
    
    static {
        FallingBlockAction.offsetBits = 5033571447781184065L;
        FallingBlockAction.heightBits = 4195901917090271809L;
    }
}
