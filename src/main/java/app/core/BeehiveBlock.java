/*
 * Defines a beehive block whose state holds a honey level and a horizontal facing. Its
 * BeehiveBlockEntity holds the bees and gets a ticker only on the server. At honey level 5 or
 * more, shears or a glass bottle harvest the hive. Afterwards the bees are released with EMERGENCY
 * status, unless CrystalBlock2.isNearCore reports true, in which case only the honey is reset.
 * Release also happens on a non-Silk-Touch break, on drops caused by certain entity types, and on
 * shape updates next to a FireSpreadBlock. Harvesting and breaking also point nearby bees at a
 * random nearby player.
 */
package app.core;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class BeehiveBlock extends AbstractContainerBlock {
    /**
     * Pool used by randomHorizontalFacing; NORTH is not in it, so that method never returns NORTH.
     */
    private static final Direction[] FACINGS = new Direction[]{Direction.WEST, Direction.EAST, Direction.SOUTH};
    public static final EnumOption FACING = HorizontalDirectionalBlock.constantKey;
    public static final IntegerProperty HONEY_LEVEL = BlockStateProperties.HONEY_LEVEL;
    public static final int MAX_HONEY_LEVEL = 5;
    private static final int BEE_COUNT = 3;

    public BeehiveBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // New hives start empty and face NORTH; getStateForPlacement then replaces the facing when
        // the block is placed.
        this.setDefaultState(this.stateDefinition.any().setValue(HONEY_LEVEL, 0).setValue(FACING, Direction.NORTH));
    }

    @Override
    public boolean propagatesSkylightDown(CachedBlockState state) {
        // Returns true for every state, whatever the honey level or facing.
        return true;
    }

    @Override
    public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
        // Comparators read the honey level directly, so the signal runs 0 to 5 as honey builds up.
        return state.getValue(HONEY_LEVEL);
    }

    @Override
    public void playerDestroy(Level level, PlayerEntity player, BlockPos pos, CachedBlockState state, @Nullable BlockEntityBase blockEntity, ItemStack stack) {
        // The base destroy handling runs first. The hive steps run only on the server and only if
        // the removed entity is a beehive entity; a null blockEntity fails the instanceof test and
        // skips them.
        super.playerDestroy(level, player, pos, state, blockEntity, stack);
        if (!level.isClientSide && blockEntity instanceof BeehiveBlockEntity beehiveBlockEntity) {
            // Any Silk Touch level skips both the release and the anger step, leaving the bees
            // alone.
            if (EnchantmentHelper.getItemLevel(Enchantments.SILK_TOUCH, stack) == 0) {
                beehiveBlockEntity.releaseBees(player, state, BeehiveBlockEntity.ReleaseStatus.EMERGENCY);
                // Neighbours are notified so comparators re-read getAnalogOutputSignal after the
                // release.
                level.updateNeighbourForOutputSignal(pos, this);
                this.relocateNearbyBees(level, pos);
            }

            // Fires with or without Silk Touch, using the bee count read after any release above.
            Criteria.CRITERION_KV.trigger((ServerPlayer)player, state, stack, beehiveBlockEntity.getBeeCount());
        }
    }

    /**
     * Bees and players are found in the same box around pos. X and Z are inflated by searchX and Y
     * by searchY, each turned back into a double after XOR with one shared mask. Every bee without
     * an anger target is then given a player picked at random from that list.
     */
    private void relocateNearbyBees(Level level, BlockPos pos) {
        List<Bee> list = level.getEntitiesOfClassInBox(Bee.class, new AxisAlignedBox(pos).inflate(Double.longBitsToDouble(BeehiveBlock.searchX ^ 0x67b3a600b373a432L), Double.longBitsToDouble(BeehiveBlock.searchY ^ 0x67b3a600b373a432L), Double.longBitsToDouble(BeehiveBlock.searchX ^ 0x67b3a600b373a432L)));
        if (!list.isEmpty()) {
            List<PlayerEntity> players = level.getEntitiesOfClassInBox(PlayerEntity.class, new AxisAlignedBox(pos).inflate(Double.longBitsToDouble(BeehiveBlock.searchX ^ 0x67b3a600b373a432L), Double.longBitsToDouble(BeehiveBlock.searchY ^ 0x67b3a600b373a432L), Double.longBitsToDouble(BeehiveBlock.searchX ^ 0x67b3a600b373a432L)));
            int i = players.size();

            for (Bee bee : list) {
                // Bees that already have a target keep it; only untargeted bees are changed.
                if (bee.getAngerTarget() == null) {
                    bee.setAngerTarget(players.get(level.random.nextInt(i)));
                }
            }
        }
    }

    public static void dropHoneycombs(Level level, BlockPos pos) {
        // Drops one stack of three honeycombs at pos through popResource.
        popResource(level, pos, new ItemStack(Items.honeycomb, 3));
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand interactionHand, BlockClipContext blockHitResult) {
        ItemStack itemStack = player.getItemInHand(interactionHand);
        int i = state.getValue(HONEY_LEVEL);
        boolean bl = false;
        // Harvesting needs honey level 5 or more. Below that, bl stays false and the call falls
        // through to the base behaviour.
        if (i >= 5) {
            // The item is captured before the bottle is shrunk or replaced, so the stat below
            // credits the tool actually used.
            Item item = itemStack.getItem();
            if (itemStack.is(Items.shears)) {
                level.playSound(player, player.getX(), player.getY(), player.getZ(), SoundEvents.SHEARS_SHEAR, SoundSource.NEUTRAL, 1.0F, 1.0F);
                dropHoneycombs(level, pos);
                // Costs one durability point; if the shears break, the break event is broadcast
                // for the hand that used them.
                itemStack.hurtAndBreak(1, player, p -> p.broadcastBreakEvent(interactionHand));
                bl = true;
                level.gameEvent(player, GameEvent.SHEAR, pos);
            } else if (itemStack.is(Items.glassBottle)) {
                // Example: holding one bottle, shrink leaves the stack empty, so the hand becomes
                // a honey bottle. Holding three, two stay in hand and the honey bottle goes to the
                // inventory, or is dropped if the inventory refuses it.
                itemStack.shrink(1);
                level.playSound(player, player.getX(), player.getY(), player.getZ(), SoundEvents.BOTTLE_FILL, SoundSource.NEUTRAL, 1.0F, 1.0F);
                if (itemStack.isEmpty()) {
                    player.setItemInHand(interactionHand, new ItemStack(Items.honeyBottle));
                } else if (!player.getInventory().add(new ItemStack(Items.honeyBottle))) {
                    player.drop(new ItemStack(Items.honeyBottle), false);
                }

                bl = true;
                level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
            }

            // No stat is recorded in debug worlds or when nothing was harvested.
            if (!level.isDebug() && bl) {
                player.awardStat(Stats.ITEM_USED.get(item));
            }
        }

        if (bl) {
            // Away from a core, bees are angered only while the hive is not full, then everything
            // is released, which also zeroes the honey. Near a core, only the honey is zeroed.
            if (!CrystalBlock2.isNearCore(level, pos)) {
                if (this.isHiveNotFull(level, pos)) {
                    this.relocateNearbyBees(level, pos);
                }

                this.releaseBees(level, state, pos, player, BeehiveBlockEntity.ReleaseStatus.EMERGENCY);
            } else {
                this.resetHoneyLevel(level, state, pos);
            }

            return InteractionResult.fromSuccess(level.isClientSide);
        } else {
            return super.useWithoutItem(state, level, pos, player, interactionHand, blockHitResult);
        }
    }

    /**
     * Returns false when no beehive entity is at pos, which also skips the relocation in
     * useWithoutItem.
     */
    private boolean isHiveNotFull(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof BeehiveBlockEntity beehiveBlockEntity) {
            return !beehiveBlockEntity.isFull();
        } else {
            return false;
        }
    }

    public void releaseBees(Level level, CachedBlockState state, BlockPos pos, @Nullable PlayerEntity player, BeehiveBlockEntity.ReleaseStatus releaseStatus) {
        // The honey is zeroed in the world first, but the entity is then handed the caller's
        // state, which still carries the old honey level.
        this.resetHoneyLevel(level, state, pos);
        if (level.getBlockEntity(pos) instanceof BeehiveBlockEntity beehiveBlockEntity) {
            beehiveBlockEntity.releaseBees(player, state, releaseStatus);
        }
    }

    public void resetHoneyLevel(Level level, CachedBlockState state, BlockPos pos) {
        // Only HONEY_LEVEL changes; facing and any other property of the given state are kept.
        level.setBlock(pos, state.setValue(HONEY_LEVEL, 0), 3);
    }

    @Override
    public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
        // Drips come only from full hives; lower levels do nothing on a random tick.
        if (state.getValue(HONEY_LEVEL) >= 5) {
            for (int i = 0; i < random.nextInt(1) + 1; i++) {
                this.spawnHoneyDrip(level, pos, state);
            }
        }
    }

    /**
     * Drips only from fluid-free states, and only when nextFloat is not below the threshold taken
     * from spawnChance. The collision shape must start at Y 1.0 or above, and the state must not
     * be tagged FIRE. If the shape's top is above zero, the drip spawns at that top minus
     * pushOffset. Otherwise, the block below must start below 1.0 or not conduct redstone, and
     * must hold no fluid; the drip then spawns at pos.getY() minus pushOffset.
     */
    private void spawnHoneyDrip(Level level, BlockPos pos, CachedBlockState state) {
        if (state.getFluidState().isEmpty()) {
            if (!(level.random.nextFloat() < Float.intBitsToFloat((int)(BeehiveBlock.spawnChance ^ 0xac9343f4126e88f8L)))) {
                VoxelShape voxelShape = state.getCollisionShape(level, pos);
                double d = voxelShape.getMin(Direction.Axis.Y);
                if (d >= 1.0 && !state.is(BlockTags3.FIRE)) {
                    double e = voxelShape.getMax(Direction.Axis.Y);
                    if (e > 0.0) {
                        this.spawnDripParticle(level, pos, voxelShape, pos.getY() + e - Double.longBitsToDouble(BeehiveBlock.pushOffset ^ 0xac9343f4126e88f8L));
                    } else {
                        BlockPos blockPos = pos.below();
                        CachedBlockState cachedBlockState = level.getBlockState(blockPos);
                        VoxelShape voxelShape2 = cachedBlockState.getCollisionShape(level, blockPos);
                        double f = voxelShape2.getMin(Direction.Axis.Y);
                        if ((f < 1.0 || !cachedBlockState.isRedstoneConductor(level, blockPos)) && cachedBlockState.getFluidState().isEmpty()) {
                            this.spawnDripParticle(level, pos, voxelShape, pos.getY() - Double.longBitsToDouble(BeehiveBlock.pushOffset ^ 0xac9343f4126e88f8L));
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the X and Z bounds max first, then min. lerp covers the same span in either order, so
     * the drip lands anywhere over the shape's footprint.
     */
    private void spawnDripParticle(Level level, BlockPos pos, VoxelShape voxelShape, double pushOffset) {
        this.spawnParticle(
                level,
                pos.getX() + voxelShape.getMax(Direction.Axis.X),
                pos.getX() + voxelShape.getMin(Direction.Axis.X),
                pos.getZ() + voxelShape.getMax(Direction.Axis.Z),
                pos.getZ() + voxelShape.getMin(Direction.Axis.Z),
                pushOffset
        );
    }

    private void spawnParticle(Level level, double minX, double maxX, double minZ, double maxZ, double pushOffset) {
        // The Y argument is an absolute height rather than an offset, and the particle starts with
        // zero velocity.
        level.addParticle(ParticleTypes.DRIPPING_HONEY, MathHelper.lerp(level.random.nextDouble(), minX, maxX), pushOffset, MathHelper.lerp(level.random.nextDouble(), minZ, maxZ), 0.0, 0.0, 0.0);
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity blockPlaceContext) {
        // The hive faces the opposite of the context's facing; for example, EAST from the context
        // gives a hive facing WEST.
        return this.defaultBlockState().setValue(FACING, blockPlaceContext.getFacingOrNorth().getOpposite());
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Registers the two properties that the constructor's default state and every setValue
        // call here depend on.
        builder.add(HONEY_LEVEL, FACING);
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }

    @Nullable
    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new BeehiveBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker on the client. On the server, one is returned only when the requested type
        // matches BEEHIVE.
        return level.isClientSide ? null : castIfSameType(blockEntityType, BlockEntityType.BEEHIVE, BeehiveBlockEntity::tick);
    }

    @Override
    public void playerWillDestroy(Level level, BlockPos pos, CachedBlockState state, PlayerEntity player) {
        // Runs only for creative players on the server with block drops enabled. Otherwise, only
        // super.playerWillDestroy runs.
        if (!level.isClientSide && player.isCreative() && level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) {
            if (level.getBlockEntity(pos) instanceof BeehiveBlockEntity beehiveBlockEntity) {
                ItemStack itemStack = new ItemStack(this);
                int i = state.getValue(HONEY_LEVEL);
                boolean bl = beehiveBlockEntity.getBeeCount() > 0;
                // Example: no bees and honey 0 gives no item. No bees and honey 3 gives an item
                // with only BlockStateTag honey_level 3. Any bees also add a "Bees" list under the
                // block entity tag.
                if (bl || i > 0) {
                    if (bl) {
                        NbtCompound compoundTag = new NbtCompound();
                        compoundTag.put("Bees", beehiveBlockEntity.getBees());
                        PlaceableBlockItem.setBlockEntityTag(itemStack, BlockEntityType.BEEHIVE, compoundTag);
                    }

                    NbtCompound compoundTag2 = new NbtCompound();
                    compoundTag2.setInt("honey_level", i);
                    itemStack.addTagElement("BlockStateTag", compoundTag2);
                    ItemEntity itemEntity = new ItemEntity(level, pos.getX(), pos.getY(), pos.getZ(), itemStack);
                    // A short pickup delay lets the player collect the dropped hive almost at
                    // once.
                    itemEntity.setShortPickupDelay();
                    level.addFreshEntity(itemEntity);
                }
            }
        }

        // The base handling runs after any creative drop, whether or not an item was made.
        super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public List<ItemStack> getDrops(CachedBlockState state, LootContext.Builder builder) {
        Entity2 entity = builder.getParameter(LootContextParams.THIS_ENTITY);
        // Only these entity types in the loot context trigger a release, with no player. Other
        // sources go straight to the normal drops.
        if (entity instanceof PrimedFuse || entity instanceof Creeper2 || entity instanceof ExplosiveEntity2 || entity instanceof WitherBoss || entity instanceof PrimedTnt) {
            BlockEntityBase blockEntityBase = builder.getParameter(LootContextParams.BLOCK_ENTITY);
            if (blockEntityBase instanceof BeehiveBlockEntity beehiveBlockEntity) {
                beehiveBlockEntity.releaseBees(null, state, BeehiveBlockEntity.ReleaseStatus.EMERGENCY);
            }
        }

        return super.getDrops(state, builder);
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess levelAccessor, BlockPos pos, BlockPos neighborPos) {
        // Reads the block actually at neighborPos in the world rather than the neighborState
        // argument. A fire neighbour releases the bees on every shape update from any side.
        if (levelAccessor.getBlockState(neighborPos).getBlock() instanceof FireSpreadBlock) {
            if (levelAccessor.getBlockEntity(pos) instanceof BeehiveBlockEntity beehiveBlockEntity) {
                beehiveBlockEntity.releaseBees(null, state, BeehiveBlockEntity.ReleaseStatus.EMERGENCY);
            }
        }

        return super.updateShape(state, direction, neighborState, levelAccessor, pos, neighborPos);
    }

    public static Direction randomHorizontalFacing(Random random) {
        return Util.getRandom(FACINGS, random);
    }

    // Numeric constants are kept XOR-masked and decoded where they are used.
    public static volatile long searchX;
    public static volatile long searchY;
    public static volatile long spawnChance;
    public static volatile long pushOffset;
    public static volatile long seedA = 116270873361307329L;
    public static volatile long seedB = 4482359433265731265L;
    public static volatile long seedC = -5400818899201006703L;
    public static volatile long seedD = -5389559900132580463L;

    static {
        // Each working value is a seed XORed with this mask. At each use it is XORed again with a
        // second mask and read as float or double bits, so changing one means redoing both XORs.
        pushOffset = seedA ^ 0x92a7c9d3c39bc7a3L;
        spawnChance = seedB ^ 0x92a7c9d3c39bc7a3L;
        searchY = seedC ^ 0x92a7c9d3c39bc7a3L;
        searchX = seedD ^ 0x92a7c9d3c39bc7a3L;
    }
}
