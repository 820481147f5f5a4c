/*
 * Defines a sign-like container block that keeps a SignBlockEntity and can hold water through the
 * waterlogged property. Waterlogging drives both updateShape, which schedules water ticks, and
 * getShape, which reports a water source. On the server, a right-click passes the held item to the
 * block entity: ink sacs toggle glowing and dye items recolor, and then the entity's commands run.
 */
package app.core;

/**
 * Base for sign blocks: waterloggable, dyeable, and made glowing or plain with ink sacs.
 */
public abstract class InteractiveBlock extends AbstractContainerBlock implements PowerTransmitter {
    /**
     * Despite its name this is the waterlogged flag; true means the block holds a water source.
     */
    public static final BooleanProperty enabledProperty = BlockStateProperties.WATERLOGGED;
    protected static final float reach = 4.0F;
    public static volatile double shapeSize = 16.0D;
    public static volatile double shapeMax = 12.0D;
    public static volatile double shapeMin = 4.0D;
    /**
     * Built once during class initialization, so later writes to the volatile size fields never
     * change it; with the defaults it is a column spanning 4 to 12 on x and z and 0 to 16 on y.
     */
    protected static final VoxelShape shape = Block2.createShape(
            InteractiveBlock.shapeMin,
            0.0D,
            InteractiveBlock.shapeMin,
            InteractiveBlock.shapeMax,
            InteractiveBlock.shapeSize,
            InteractiveBlock.shapeMax
    );
    private final WoodType behavior;

    protected InteractiveBlock(Properties2 properties, WoodType variant) {
        super(properties);
        this.behavior = variant;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction facing, CachedBlockState facingState, WorldAccess world, BlockPos pos, BlockPos facingPos) {
        if (state.getValue(InteractiveBlock.enabledProperty)) {
            // Scheduling a water tick on each neighbor update lets the held water react to the
            // change.
            world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
        }

        return super.updateShape(state, facing, facingState, world, pos, facingPos);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        return InteractiveBlock.shape;
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new SignBlockEntity(pos, state);
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext trace) {
        ItemStack itemStack = player.getItemInHand(hand);
        Item item = itemStack.getItem();
        boolean isDye = item instanceof KindedInteraction;
        boolean isGlowInk = itemStack.is(Items.glowInkSac);
        boolean isInk = itemStack.is(Items.inkSac);
        boolean canEdit = (isGlowInk || isDye || isInk) && ItemUtils.isMayBuild(player.getAbilities());
        if (world.isClientSide) {
            // The client only predicts the outcome: SUCCESS when an edit may follow, CONSUME
            // otherwise; the real change happens on the server.
            return canEdit ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        }

        BlockEntityBase blockEntity = world.getBlockEntity(pos);
        if (!(blockEntity instanceof SignBlockEntity entity)) {
            return InteractionResult.PASS;
        }

        boolean glowing = entity.isGlowing();
        // Glow ink on a glowing sign, or plain ink on a plain one, would change nothing, so it
        // passes without using the item or running commands.
        if (isGlowInk && glowing || isInk && !glowing) {
            return InteractionResult.PASS;
        }

        if (canEdit) {
            boolean changed;
            if (isGlowInk) {
                world.playSound(null, pos, SoundEvents.GLOW_INK_SAC_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
                changed = entity.setGlowing(true);
                if (player instanceof ServerPlayer) {
                    Criteria.ITEM_USED_ON_BLOCK.trigger((ServerPlayer) player, pos, itemStack);
                }
            } else if (isInk) {
                world.playSound(null, pos, SoundEvents.INK_SAC_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
                changed = entity.setGlowing(false);
            } else {
                world.playSound(null, pos, SoundEvents.DYE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
                changed = entity.setColor(((KindedInteraction) item).getKind());
            }

            // The item is used up and the stat counted only when the entity reports a real change,
            // and creative players keep the item.
            if (changed) {
                if (!player.isCreative()) {
                    itemStack.shrink(1);
                }

                player.awardStat(Stats.ITEM_USED.get(item));
            }
        }

        // Also reached when no edit happened, so clicking with any other item still runs the
        // sign's commands.
        return entity.runCommands((ServerPlayer) player) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public FluidState getShape(CachedBlockState state) {
        return state.getValue(InteractiveBlock.enabledProperty) ? Fluids.WATER.getSource(false) : super.getShape(state);
    }

    public WoodType getBehavior() {
        return behavior;
    }
}
