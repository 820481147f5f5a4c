/*
 * Implements an item that places its associated block on use and then applies block-state and
 * block-entity data stored on the stack. useOn tries placement first; if the item is edible and
 * placement did not consume the action, it falls back to the normal use action. place runs a fixed
 * pipeline: context check, adjustContext, getPlacementState with canPlace, placeBlock, then tag
 * application, onPlaced, the placed-block criterion, sound, game event and stack shrink. Protected
 * hooks let subclasses change individual steps, and the static helpers read and write the stack's
 * BlockEntityTag compound. Shulker box blocks get special item-entity handling.
 */
package app.core;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class PlaceableBlockItem extends Item {
    private static final String BLOCK_ENTITY_TAG = "BlockEntityTag";
    public static final String BLOCK_STATE_TAG = "BlockStateTag";
    @Deprecated
    private final Block2 block2;

    public PlaceableBlockItem(Block2 block2, Item.Properties2 settings) {
        super(settings);
        this.block2 = block2;
    }

    @Override
    public InteractionResult useOn(WorldRenderContext context) {
        InteractionResult r = place(new OrientedEntity(context));
        if (!r.consumesAction() && this.isEdible()) {
            InteractionResult r1 = this.use(context.getLevel(), context.getPlayer(), context.getHand()).getResult();
            // A CONSUME result from use is reported as CONSUME_PARTIAL. Any other result is
            // returned unchanged.
            return r1 == InteractionResult.CONSUME ? InteractionResult.CONSUME_PARTIAL : r1;
        }
        return r;
    }

    public InteractionResult place(OrientedEntity context) {
        // Each early FAIL happens before the world is changed. Only placeBlock modifies the world,
        // and only after a state has passed canPlace.
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        OrientedEntity context2 = this.adjustContext(context);
        if (context2 == null) {
            return InteractionResult.FAIL;
        }
        CachedBlockState blockState = this.getPlacementState(context2);
        if (blockState == null) {
            return InteractionResult.FAIL;
        }
        if (!this.placeBlock(context2, blockState)) {
            return InteractionResult.FAIL;
        }

        BlockPos blockPos = context2.getBlockPos();
        Level Level = context2.getLevel();
        PlayerEntity PlayerEntity = context2.getPlayer();
        ItemStack itemStack = context2.getItemInHand();
        CachedBlockState blockState2 = Level.getBlockState(blockPos);
        // The block is read again after placing, and the tag, onPlaced and criterion steps run
        // only if the placed block is still at the position. The sound, game event and stack
        // shrink below run either way.
        if (blockState2.is(blockState.getBlock())) {
            // BlockStateTag properties are applied first, so updateTagAfterPlace and onPlaced
            // receive the adjusted state.
            blockState2 = this.applyBlockStateTag(blockPos, Level, itemStack, blockState2);
            this.updateTagAfterPlace(blockPos, Level, PlayerEntity, itemStack, blockState2);
            blockState2.getBlock().onPlaced(Level, blockPos, blockState2, PlayerEntity, itemStack);
            if (PlayerEntity instanceof ServerPlayer) {
                Criteria.PLACED_BLOCK.trigger((ServerPlayer)PlayerEntity, blockPos, itemStack);
            }
        }

        MaterialPreset blockSoundGroup = blockState2.getSoundType();
        // Volume is the mean of the sound type's volume and 1; for example, 0.6 becomes 0.8. Pitch
        // is the sound type's pitch times a float taken from the low 32 bits of keyBits after XOR.
        Level.playSound(PlayerEntity, blockPos, this.getSound(blockState2), SoundSource.BLOCKS, (blockSoundGroup.getVolume() + 1.0F) / 2.0F, blockSoundGroup.getPitch() * Float.intBitsToFloat((int) (keyBits ^ 0xe831030e1369df22L)));
        Level.gameEvent(PlayerEntity, GameEvent.BLOCK_PLACE, blockPos);
        // The stack loses one item when there is no player or the player lacks the instabuild
        // ability.
        if (PlayerEntity == null || !ItemUtils.isInstabuild(PlayerEntity.getAbilities())) {
            itemStack.shrink(1);
        }

        // The returned result depends on whether the level is client side.
        return InteractionResult.fromSuccess(Level.isClientSide);
    }

    protected IdentifierHolder getSound(CachedBlockState state) {
        return state.getSoundType().getPlaceSound();
    }

    /**
     * An override that returns null makes place return FAIL before a placement state is computed.
     */
    @Nullable
    public OrientedEntity adjustContext(OrientedEntity context) {
        return context;
    }

    /**
     * @return whether the block entity data was updated
     */
    protected boolean updateTagAfterPlace(BlockPos pos, Level level, @Nullable PlayerEntity player, ItemStack stack, CachedBlockState state) {
        // The state argument is not used here. Only the block-entity tag merge decides the result.
        return updateBlockEntity(level, player, pos, stack);
    }

    @Nullable
    protected CachedBlockState getPlacementState(OrientedEntity context) {
        CachedBlockState blockState = this.getBlock2().getStateForPlacement(context);
        // Returns null both when the block supplies no state and when canPlace rejects it, and
        // place treats both cases as FAIL.
        return blockState != null && this.canPlace(context, blockState) ? blockState : null;
    }

    private CachedBlockState applyBlockStateTag(BlockPos pos, Level world, ItemStack stack, CachedBlockState state) {
        CachedBlockState result = state;
        NbtCompound tag = stack.getTag();
        if (tag != null) {
            NbtCompound stateTag = tag.getCompound(BLOCK_STATE_TAG);
            StateDefinition property = state.getBlock().getStateDefinition();

            // Only keys that name a property of the placed block are used, and other keys are
            // ignored. A value that fails to parse leaves the state unchanged, through
            // withProperty.
            for (String propName : stateTag.getKeys()) {
                StateProperty property2 = property.getProperty(propName);
                if (property2 != null) {
                    String value = stateTag.get(propName).getAsString();
                    result = withProperty(result, property2, value);
                }
            }
        }

        // The world is written only when at least one property produced a different state object.
        if (result != state) {
            world.setBlock(pos, result, 2);
        }

        return result;
    }

    private static <T extends Comparable<T>> CachedBlockState withProperty(CachedBlockState state, StateProperty<T> property, String name) {
        return property.parseValue(name).map(v -> state.setValue(property, v)).orElse(state);
    }

    /**
     * When checkEntities returns false, canSurvive is skipped, but the obstruction check always
     * runs. A null player gets an empty collision context.
     */
    protected boolean canPlace(OrientedEntity context, CachedBlockState state) {
        PlayerEntity player = context.getPlayer();
        CollisionContext shapeContext = player == null ? CollisionContext.empty() : CollisionContext.of(player);
        return (!this.checkEntities() || state.canSurvive((WorldReader) context.getLevel(), context.getBlockPos()))
                && context.getLevel().isUnobstructed(state, context.getBlockPos(), shapeContext);
    }

    protected boolean checkEntities() {
        return true;
    }

    protected boolean placeBlock(OrientedEntity context, CachedBlockState state) {
        return context.getLevel().setBlock(context.getBlockPos(), state, 11);
    }

    /**
     * Returns false if there is no server, no BlockEntityTag, or no block entity at pos. It also
     * returns false on the server when the block entity is operator-only and the player is null or
     * cannot use game master blocks.
     */
    public static boolean updateBlockEntity(Level world, @Nullable PlayerEntity player, BlockPos pos, ItemStack stack) {
        Server minecraftServer = world.getServer();
        if (minecraftServer == null) {
            return false;
        } else {
            NbtCompound nbt = getBlockEntityTag(stack);
            if (nbt != null) {
                BlockEntityBase blockEntity = world.getBlockEntity(pos);
                if (blockEntity != null) {
                    if (!world.isClientSide && blockEntity.onlyOpCanSetNbt() && (player == null || !player.canUseGameMasterBlocks())) {
                        return false;
                    }

                    // The saved data is copied before the merge so it can be compared afterwards.
                    // A tag that only repeats existing values causes no load and returns false.
                    NbtCompound nbt2 = blockEntity.saveWithoutMetadata();
                    NbtCompound nbt3 = nbt2.copy();
                    nbt2.merge(nbt);
                    if (!nbt2.equals(nbt3)) {
                        blockEntity.load(nbt2);
                        blockEntity.setChanged();
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public String getDescriptionId() {
        return this.getBlock2().getDescriptionId();
    }

    @Override
    public void fillItemCategory(CreativeModeTab group, DefaultedList<ItemStack> stacks) {
        if (this.allowedIn(group)) {
            this.getBlock2().fillItemCategory(group, stacks);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag context) {
        super.appendHoverText(stack, world, tooltip, context);
        this.getBlock2().appendHoverText(stack, world, tooltip, context);
    }

    public Block2 getBlock2() {
        return this.block2;
    }

    /**
     * Map.put replaces any earlier item already registered for this block.
     */
    public void registerBlock(Map<Block2, Item> blockToItemMap, Item itemToRegister) {
        blockToItemMap.put(this.getBlock2(), itemToRegister);
    }

    @Override
    public boolean shouldOverrideMultiplayerNbt() {
        // Returns false only when the block is a shulker box block.
        return !(this.block2 instanceof ShulkerBoxBlock);
    }

    @Override
    public void onEntityItem(ItemEntity entity) {
        if (this.block2 instanceof ShulkerBoxBlock) {
            NbtCompound nbt = getBlockEntityTag(entity.getItem());
            // In the NBT format, 9 is the list type id and 10 is the compound type id. Each
            // compound in Items becomes an ItemStack passed to spawnDrops.
            if (nbt != null && nbt.hasTagOfType("Items", 9)) {
                ItemTransferUtil.spawnDrops(entity, nbt.getList("Items", 10).stream().map(NbtCompound.class::cast).map(ItemStack::of));
            }
        }
    }

    @Nullable
    public static NbtCompound getBlockEntityTag(ItemStack stack) {
        return stack.getTagElement(BLOCK_ENTITY_TAG);
    }

    public static void setBlockEntityTag(ItemStack stack, BlockEntityType<?> type, NbtCompound blockEntityTag) {
        // An empty compound removes the stored tag instead of attaching it. Otherwise
        // writeTypeIdTo is called on the given compound before it is added to the stack.
        if (blockEntityTag.isEmpty()) {
            stack.removeTagKey(BLOCK_ENTITY_TAG);
        } else {
            BlockEntityBase.writeTypeIdTo(blockEntityTag, type);
            stack.addTagElement(BLOCK_ENTITY_TAG, blockEntityTag);
        }
    }

    // Masked bits of the placement sound pitch multiplier.
    public static volatile long keyBits = -1715586623646395409L;
}
