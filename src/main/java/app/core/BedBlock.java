/*
 * A block reporting DyeColor.WHITE as its source and backed by a BeaconBlockEntity, which it ticks
 * through BeaconBlockEntity::tick, opens for the player on use and renames in onBlockExploded.
 */
package app.core;

import javax.annotation.Nullable;

public class BedBlock extends AbstractContainerBlock implements HasSource {

    public BedBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public DyeColor getSource() {
        return DyeColor.WHITE;
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new BeaconBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
        return castIfSameType(type, BlockEntityType.BEACON, BeaconBlockEntity::tick);
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // The client answers SUCCESS at once, while the server opens the screen, records the stat
        // and answers CONSUME even when no beacon entity is found.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        } else {
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof BeaconBlockEntity) {
                player.openBeacon((BeaconBlockEntity)blockentity);
                player.awardStat(Stats.INTERACT_WITH_BEACON);
            }

            return InteractionResult.CONSUME;
        }
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }

    @Override
   public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity exploder, ItemStack tool) {
      // Only a tool with a custom hover name does anything: that name is copied onto the beacon
      // entity at pos, if one is there.
      if (tool.hasCustomHoverName()) {
         BlockEntityBase blockentity = level.getBlockEntity(pos);
         if (blockentity instanceof BeaconBlockEntity) {
            ((BeaconBlockEntity)blockentity).setCustomName(tool.getHoverName());
         }
      }
   }
}
