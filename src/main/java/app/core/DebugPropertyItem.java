/*
 * Lets a player who can use game-master blocks inspect and change the block-state properties of a
 * targeted block. On the server, attacking a block selects the next property, or the previous one
 * while sneaking, and records its name per block id in the stack's "DebugProperty" tag. Using the
 * item on a block steps the recorded property's value the same way. Both paths go through
 * cycleProperty, which reports each result to the player as a game-info message.
 */
package app.core;

import java.util.Collection;

import javax.annotation.Nullable;

public class DebugPropertyItem extends Item {

    public DebugPropertyItem(Item.Properties2 p) {
        super(p);
    }

    @Override
    public boolean isValidRepairItem(ItemStack s) {
        return true;
    }

    @Override
    public boolean canAttackBlock(CachedBlockState b, Level w, BlockPos p, PlayerEntity pl) {
        if (!w.isClientSide) {
            this.cycleProperty(pl, b, w, p, false, pl.getItemInHand(Hand.MAIN_HAND));
        }

        return false;
    }

    /**
     * Called when this item is used when targeting a Block
     */
    @Override
    public InteractionResult useOn(WorldRenderContext c) {
        PlayerEntity player = c.getPlayer();
        Level level = c.getLevel();

        if (!level.isClientSide && player != null) {
            BlockPos blockpos = c.getBlockPos();

            // FAIL is returned only on the server, when the player lacks permission or the block
            // has no properties.
            if (!this.cycleProperty(player, level.getBlockState(blockpos), level, blockpos, true, c.getItemInHand())) {
                return InteractionResult.FAIL;
            }
        }

        return InteractionResult.fromSuccess(level.isClientSide);
    }

    private boolean cycleProperty(PlayerEntity player, CachedBlockState state, WorldAccess reader, BlockPos pos, boolean changeState, ItemStack stack) {
        if (!player.canUseGameMasterBlocks()) {
            return false;
        }

        Block2 block = state.getBlock();
        StateDefinition stateList = block.getStateDefinition();
        Collection<StateProperty<?>> properties = stateList.getProperties();

        // The block's registry key is both a message argument and the tag key, so each block type
        // keeps its own selection.
        String s = Registries.BLOCK.getKey(block).toString();

        if (properties.isEmpty()) {
            this.sendMessage(player, new TranslatableText(this.getDescriptionId() + ".empty", s));
            return false;
        } else {
            // The selected property is remembered per block id in the stack's tag
            NbtCompound compoundnbt = stack.getOrCreateTagElement("DebugProperty");
            // This is null when nothing was stored for the block or the stored name is not one of
            // its properties.
            StateProperty<?> property = stateList.getProperty(compoundnbt.getString(s));

            if (changeState) {
                if (property == null) {
                    // With no valid selection, using the item changes the block's first property.
                    property = properties.iterator().next();
                }

                CachedBlockState blockstate = withNextValue(state, property, player.isShiftKeyDown());

                reader.setBlock(pos, blockstate, 18);
                this.sendMessage(player, new TranslatableText(this.getDescriptionId() + ".update", property.getName(), getValueName(blockstate, property)));
            } else {
                // The sneak state picks direction here too: sneaking moves to the previous
                // property.
                property = pickValue(properties, property, player.isShiftKeyDown());
                String propertyName = property.getName();

                compoundnbt.setString(s, propertyName);

                this.sendMessage(player, new TranslatableText(this.getDescriptionId() + ".select", propertyName, getValueName(state, property)));
            }

            return true;
        }
    }

    /**
     * The boolean is the sneak state, so true steps to the previous value and false to the next.
     */
    private static <T extends Comparable<T>> CachedBlockState withNextValue(CachedBlockState state, StateProperty<T> property, boolean changeState) {
        return state.setValue(property, pickValue(property.getValues(), state.getValue(property), changeState));
    }

    /**
     * Serves both property selection and value cycling, since each is an ordered Iterable.
     */
    private static <T> T pickValue(Iterable<T> values, @Nullable T current, boolean changeState) {
        return changeState ? Util.findPrevious(values, current) : Util.findNext(values, current);
    }

    /**
     * The cast relies on callers running only server side; both calls to cycleProperty are guarded
     * by !isClientSide.
     */
    private static void sendMessage(PlayerEntity player, Component text) {
        ((ServerPlayer) player).sendMessage(text, MessageType.GAME_INFO, Util.NIL_UUID);
    }

    /**
     * The generic T keeps the value and the property's own valueToString in the same type.
     */
    private static <T extends Comparable<T>> String getValueName(CachedBlockState state, StateProperty<T> property) {
        return property.valueToString(state.getValue(property));
    }
}
