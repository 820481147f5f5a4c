/*
 * Stores the 27 item slots of a chest and drives its lid and its open and close sounds from a
 * count of players who have its menu open. startOpen, stopOpen and recheckOpen feed
 * openersCounter, which plays a sound when the chest is first opened or last closed, and forwards
 * every count change to blockEvent. blockEvent sends event id 1 with the new count, and
 * triggerEvent handles id 1 by pointing lidAnimator at open or closed. tickLidAnimation advances
 * the animator and transform reads it back for rendering. Saving and loading write the slots only
 * when no loot table is recorded.
 */
package app.core;

public class ChestBlockEntity extends LootableBlockEntity implements FloatTransform
{
    /**
     * Holds the same value as the literal event id used in triggerEvent and blockEvent.
     */
    private static final int OPEN_EVENT_ID = 1;
    /**
     * Starts as 27 empty stacks; loadFromNbt, setItems and swapItems replace the whole list object
     * rather than its contents.
     */
    private DefaultedList<ItemStack> items = DefaultedList.filled(27, ItemStack.EMPTY);
    /**
     * Counts players viewing this chest: the first one in plays the open sound, the last one out
     * plays the close sound, and every change is passed to blockEvent.
     */
    private final EntityDetector openersCounter = new EntityDetector()
    {
        @Override
        protected void activate(Level level, BlockPos pos, CachedBlockState state)
        {
            ChestBlockEntity.playChestSound(level, pos, state, SoundEvents.CHEST_OPEN);
        }

        @Override
        protected void deactivate(Level level, BlockPos pos, CachedBlockState state)
        {
            ChestBlockEntity.playChestSound(level, pos, state, SoundEvents.CHEST_CLOSE);
        }

        @Override
        protected void onCountChanged(Level level, BlockPos pos, CachedBlockState state, int oldCount, int newCount)
        {
            ChestBlockEntity.this.blockEvent(level, pos, state, oldCount, newCount);
        }

        @Override
        protected boolean isValidSource(PlayerEntity entity)
        {
            // A player counts only while their open menu is a ContainerMenu whose container is
            // this chest itself or a CombinedContainer that contains it, so viewers of a joined
            // double chest count for both halves.
            if (!(entity.containerMenu instanceof ContainerMenu))
            {
                return false;
            }
            else
            {
                Container container = ((ContainerMenu)entity.containerMenu).getContainer();
                return container == ChestBlockEntity.this || container instanceof CombinedContainer && ((CombinedContainer)container).contains(ChestBlockEntity.this);
            }
        }
    };
    /**
     * Advanced by tickLidAnimation, pointed open or closed by triggerEvent and read by transform.
     */
    private final Fader lidAnimator = new Fader();

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, CachedBlockState state)
    {
        super(type, pos, state);
    }

    public ChestBlockEntity(BlockPos pos, CachedBlockState state)
    {
        this(BlockEntityType.CHEST, pos, state);
    }

    @Override
    public int getContainerSize()
    {
        // Must match the size of items and the three-row menu built in createMenu.
        return 27;
    }

    @Override
    protected Component getDefaultName()
    {
        return new TranslatableText("container.chest");
    }

    @Override
    public void loadFromNbt(NbtCompound nbt)
    {
        super.loadFromNbt(nbt);
        // Resetting the list first means slots missing from the tag end up empty instead of
        // keeping earlier contents.
        this.items = DefaultedList.filled(this.getContainerSize(), ItemStack.EMPTY);

        // When a loot table is read from the tag, the stored items are not read at all.
        if (!this.readLootTable(nbt))
        {
            InventoryHelper.loadItems(nbt, this.items);
        }
    }

    @Override
    protected void saveToNbt(NbtCompound nbt)
    {
        super.saveToNbt(nbt);

        // The same rule as loading: with a loot table recorded, only the table is written and the
        // slots are left out.
        if (!this.writeLootTable(nbt))
        {
            InventoryHelper.saveItems(nbt, this.items);
        }
    }

    /**
     * Only the animator is advanced; the other arguments fit the static per-tick callback shape.
     */
    public static void tickLidAnimation(Level level, BlockPos pos, CachedBlockState state, ChestBlockEntity chest)
    {
        chest.lidAnimator.tick();
    }

    public static void playChestSound(Level level, BlockPos pos, CachedBlockState blockState, IdentifierHolder sound)
    {
        ChestKind chesttype = blockState.getValue(ChestBlock.TYPE);

        // A LEFT half plays nothing, so a double chest is heard once, from its other half, while a
        // single chest always plays.
        if (chesttype != ChestKind.LEFT)
        {
            // Each axis gets the same decoded offset added to the block's corner coordinate.
            double x = (double)pos.getX() + Double.longBitsToDouble(soundPosSeed ^ -0x5fa33f95aa27f075L);
            double y = (double)pos.getY() + Double.longBitsToDouble(soundPosSeed ^ -0x5fa33f95aa27f075L);
            double z = (double)pos.getZ() + Double.longBitsToDouble(soundPosSeed ^ -0x5fa33f95aa27f075L);

            // For the RIGHT half the position moves further along the connected direction, toward
            // the other half; only x and z change.
            if (chesttype == ChestKind.RIGHT)
            {
                Direction direction = ChestBlock.getConnectedDirection(blockState);
                x += (double)direction.getStepX() * Double.longBitsToDouble(soundPosSeed ^ -0x5fa33f95aa27f075L);
                z += (double)direction.getStepZ() * Double.longBitsToDouble(soundPosSeed ^ -0x5fa33f95aa27f075L);
            }

            // No player is passed to playSound. The first float comes from soundPitchSeed, and the
            // second is a random value from nextFloat scaled by the soundVolumeSeed value and
            // shifted by the soundRangeSeed value.
            level.playSound((PlayerEntity)null, x, y, z, sound, SoundSource.BLOCKS, Float.intBitsToFloat((int)(soundPitchSeed ^ -0x5fa33f95aa27f075L)), level.random.nextFloat() * Float.intBitsToFloat((int)(soundVolumeSeed ^ -0x5fa33f95aa27f075L)) + Float.intBitsToFloat((int)(soundRangeSeed ^ -0x5fa33f95aa27f075L)));
        }
    }

    @Override
    public boolean triggerEvent(int id, int type)
    {
        // Id 1 carries the viewer count from blockEvent: any count above zero opens the lid and
        // zero closes it; other ids go to the parent.
        if (id == 1)
        {
            this.lidAnimator.setTarget(type > 0);
            return true;
        }
        else
        {
            return super.triggerEvent(id, type);
        }
    }

    @Override
    public void startOpen(PlayerEntity player)
    {
        // Removed chests and spectators are never counted, which keeps spectators from moving the
        // lid or making sound.
        if (!BlockEntityBase.readRemoved(this) && !player.isSpectator())
        {
            this.openersCounter.entityEntered(player, this.getLevel(), this.getPos(), this.getBlockState());
        }
    }

    @Override
    public void stopOpen(PlayerEntity player)
    {
        if (!BlockEntityBase.readRemoved(this) && !player.isSpectator())
        {
            this.openersCounter.entityLeft(player, this.getLevel(), this.getPos(), this.getBlockState());
        }
    }

    @Override
    protected DefaultedList<ItemStack> getItems()
    {
        return this.items;
    }

    @Override
    protected void setItems(DefaultedList<ItemStack> items)
    {
        this.items = items;
    }

    @Override
    public float transform(float delta)
    {
        return this.lidAnimator.getInterpolated(delta);
    }

    /**
     * Returns 0 when the position holds no block entity or one that is not a chest.
     */
    public static int getOpenCount(WalkPlanner level, BlockPos pos)
    {
        CachedBlockState blockstate = level.getStateAt(pos);

        // The state check comes first, so getTile is only asked for positions whose block can
        // carry an entity.
        if (blockstate.isBlockEntityProvider())
        {
            BlockEntityBase blockentitybase = level.getTile(pos);

            if (blockentitybase instanceof ChestBlockEntity)
            {
                return ((ChestBlockEntity)blockentitybase).openersCounter.getCount();
            }
        }

        return 0;
    }

    /**
     * Only list references are exchanged: afterwards each chest holds the other's former list
     * object, and nothing is copied.
     */
    public static void swapItems(ChestBlockEntity chest, ChestBlockEntity otherChest)
    {
        DefaultedList<ItemStack> items = chest.getItems();
        chest.setItems(otherChest.getItems());
        otherChest.setItems(items);
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, PlayerInventory player)
    {
        // Three rows of nine slots give the 27 that getContainerSize reports.
        return ContainerMenu.createThreeRowsWith(id, player, this);
    }

    /**
     * Recounts viewers from scratch, which can fire the same sounds and block event as normal
     * opening and closing; removed chests are skipped.
     */
    public void recheckOpen()
    {
        if (!BlockEntityBase.readRemoved(this))
        {
            this.openersCounter.refresh(this.getLevel(), this.getPos(), this.getBlockState());
        }
    }

    protected void blockEvent(Level level, BlockPos pos, CachedBlockState state, int oldCount, int newCount)
    {
        // Only the new count is sent, as the event parameter, and oldCount is not passed on.
        level.blockEvent(pos, state.getBlock(), 1, newCount);
    }

    // Sound parameters are stored XOR-encoded and decoded where they are used.
    public static volatile long soundPitchSeed = -6891421766492090485L;
    /**
     * Public and volatile, so a value written from any thread is read by the next playChestSound
     * call.
     */
    public static volatile long soundRangeSeed = -6891421766493771283L;
    public static volatile long soundPosSeed = -6936457763118116981L;
    public static volatile long soundVolumeSeed = -6891421766538443962L;
}
