/*
 * Item that, when used on a block in the PROBEABLE tag, moves every mob leashed to the using
 * player inside a cube around that block onto a BasicEntity for that position. useOn returns
 * fromSuccess(clientSide) for probeable blocks and PASS for all others.
 */
package app.core;

public class ProbeItem extends Item {
    public static volatile long KEY_RANGE = -598775932017913380L;

    public ProbeItem(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(WorldRenderContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getBlockPos();
        if (level.getBlockState(pos).is(BlockTags3.PROBEABLE)) {
            PlayerEntity player = context.getPlayer();
            // probe runs only on the server and only when a player is known, so leash changes are
            // made on one side only.
            if (!level.clientSide && player != null) {
                probe(player, level, pos);
            }
            return InteractionResult.fromSuccess(level.clientSide);
        } else {
            return InteractionResult.PASS;
        }
    }

    public static InteractionResult probe(PlayerEntity player, Level level, BlockPos pos) {
        BasicEntity clientBasicEntity = null;
        boolean flag = false;
        // d is the half-width of the search box derived from KEY_RANGE; the box spans each block
        // coordinate minus d to that coordinate plus d.
        double d = Double.longBitsToDouble(KEY_RANGE ^ 0xb7acb8765804d1dcL);
        int i = pos.getX();
        int j = pos.getY();
        int k = pos.getZ();
        for (MobEntity mob : level.getEntitiesOfClass(MobEntity.class,
                                                       new AxisAlignedBox(i -
                                                               d, j - d, k - d, i + d, j + d, k + d))) {
            if (mob.getLeashHolder() == player) {
                // The anchor is fetched or created only on the first matching mob, so nothing is
                // placed when no mob is leashed to the player; later mobs reuse the same anchor.
                if (clientBasicEntity == null) {
                    clientBasicEntity = BasicEntity.getOrCreateAt(level, pos);
                    clientBasicEntity.dropBreakItems();
                }

                mob.setLeashHolder(clientBasicEntity, true);
                flag = true;
            }
        }
        // SUCCESS only when at least one mob was moved to the anchor.
        return flag ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
