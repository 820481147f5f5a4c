/*
 * Block backed by a StructureBlock2 entity, with a MODE state property that defaults to LOAD.
 * Using the block opens the entity's editor, and onBlockExploded records the placer as the
 * entity's author on the server. onRemove watches the neighbor redstone signal: on a rising edge
 * it marks the entity powered and runs the entity's current mode, and on a falling edge it clears
 * the flag.
 */
package app.core;

import javax.annotation.Nullable;

public class StructureBlock extends AbstractContainerBlock implements Marker13 {
   public static final NamedEnumSet<StructureMode> MODE = BlockStateProperties.MODE_TA;

   protected StructureBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      this.setDefaultState(this.stateDefinition.any().setValue(MODE, StructureMode.LOAD));
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new StructureBlock2(pos, state);
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      BlockEntityBase blockEntity = level.getBlockEntity(pos);
      if (blockEntity instanceof StructureBlock2 structureEntity) {
         // PASS is returned when the editor refuses to open; otherwise the success result depends
         // on the side.
         return structureEntity.openEditor(player) ? InteractionResult.fromSuccess(level.isClientSide) : InteractionResult.PASS;
      } else {
         return InteractionResult.PASS;
      }
   }

   @Override
   public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      // Only on the server and only when a placer is known; otherwise the author is left unset.
      if (!level.isClientSide && placer != null) {
         BlockEntityBase blockEntity = level.getBlockEntity(pos);
         if (blockEntity instanceof StructureBlock2) {
            StructureBlock2 structureEntity = (StructureBlock2)blockEntity;
            structureEntity.setAuthor(placer);
         }
      }
   }

   @Override
   public RenderMode getRenderShape(CachedBlockState state) {
      return RenderMode.MODEL;
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(MODE);
   }

   @Override
   public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 block, BlockPos fromPos, boolean moving) {
      if (level instanceof ServerLevel) {
         BlockEntityBase blockEntity = level.getBlockEntity(pos);
         if (blockEntity instanceof StructureBlock2) {
            StructureBlock2 structureEntity = (StructureBlock2)blockEntity;
            boolean hasSignal = level.hasNeighborSignal(pos);
            boolean powered = structureEntity.isPowered();
            // The powered flag remembers the last seen signal, so a mode runs once per rising
            // edge. Repeated updates while the signal stays on do nothing.
            if (hasSignal && !powered) {
               structureEntity.setPowered(true);
               this.triggerMode((ServerLevel)level, structureEntity);
            } else if (!hasSignal && powered) {
               structureEntity.setPowered(false);
            }
         }
      }
   }

   private void triggerMode(ServerLevel level, StructureBlock2 structureEntity) {
      // The mode is read from the entity, not from this block's MODE state. Any mode other than
      // the three listed does nothing.
      switch (structureEntity.getMode()) {
         case SAVE:
            structureEntity.saveStructure(false);
            break;
         case LOAD:
            structureEntity.loadStructure(level, false);
            break;
         case CORNER:
            structureEntity.removeStructure();
            break;
         default:
            break;
      }
   }
}
