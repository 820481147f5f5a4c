/*
 * Handles a dispensed item aimed at the block directly in front of the dispenser, working only on
 * the server. It first tries to harvest a hive there, and if that fails it triggers an active
 * StateListener entity standing in that block space. Either success marks the dispense successful
 * and costs the stack one point of damage. On the client nothing happens and the stack comes back
 * untouched.
 */
package app.core;

public class BeehiveInteraction extends OptionalDispenseBehavior {
    @Override
    protected ItemStack spawnResult(BlockSource location, ItemStack stack) {
        Level level = location.getLevel();
        if (!level.isClient()) {
            // The target is the block adjacent to the dispenser in its FACING direction.
            BlockPos pos = location.getPos().relative(location.getBlockState().getValue(DispenserBlock2.FACING));

            // Short-circuit || runs the entity check only when the hive attempt fails, so each
            // dispense does at most one action.
            boolean success = tryReleaseBees((ServerLevel) level, pos) || tryShearBeehive((ServerLevel) level, pos);

            setSuccess(success);
            // Damage is applied only on success; when hurt returns true the count is set to zero,
            // leaving an empty stack.
            if (isSuccess() && stack.hurt(1, level.getRandom(), null)) {
                stack.setCount(0);
            }
        }
        return stack;
    }

    private static boolean tryReleaseBees(ServerLevel level, BlockPos pos) {
        CachedBlockState state = level.getStateAt(pos);
        // The block must carry the beehive tag and a honey level of at least 5; otherwise nothing
        // is played, dropped or released.
        if (state.is(BlockTags3.BEEHIVES) && state.getValue(BeehiveBlock.HONEY_LEVEL) >= 5) {
            level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 1.0F, 1.0F);
            BeehiveBlock.dropHoneycombs(level, pos);
            ((BeehiveBlock)state.getBlock()).releaseBees(level, state, pos, null, BeehiveBlockEntity.ReleaseStatus.BEE_RELEASED);
            level.gameEvent(null, GameEvent.SHEAR, pos);
            return true;
        }
        return false;
    }

    private static boolean tryShearBeehive(ServerLevel level, BlockPos pos) {
        // Only non-spectator entities inside the one-block box at pos are scanned; the first
        // active StateListener found is handled and ends the search.
        for(LivingEntity livingentity : level.getEntitiesOfClass(LivingEntity.class, new AxisAlignedBox(pos), EntitySelector.NO_SPECTATORS)) {
            if (livingentity instanceof StateListener) {
                StateListener listener = (StateListener)livingentity;
                if (listener.isActive()) {
                    listener.handle(SoundSource.BLOCKS);
                    level.gameEvent(null, GameEvent.SHEAR, pos);
                    return true;
                }
            }
        }
        return false;
    }
}
