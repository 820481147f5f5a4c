/*
 * Runs a block whose AGE property goes from stage 0 up to a full stage 8, fed by items listed in
 * the shared static FLAMMABILITY table. Feeding by hand (useWithoutItem), through growFire, or
 * through the top-facing container from getShape all go through ageOrSpread, which rolls the
 * item's chance and writes the new state. Reaching stage 7 schedules a tick that moves the block
 * to stage 8. At stage 8, using the block or pulling bone meal out of the bottom-facing container
 * resets AGE to 0 through extinguish. initFlammability must run before any lookup, because every
 * check reads FLAMMABILITY.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class FireBlock extends Block2 implements StateMapper {
    /**
     * Stages 0 to 6 accept items, stage 7 waits on a scheduled tick, and AGE value 8 (equal to
     * STAGE_COUNT) marks the full block.
     */
    public static final int STAGE_COUNT = 8;
    public static final int FIRST_STAGE = 0;
    public static final int LAST_STAGE = STAGE_COUNT - 1;
    public static final IntegerProperty AGE = BlockStateProperties.LEVEL_0_8;
    /**
     * Maps asItem() of each registered holder to its chance of advancing one stage.
     * initFlammability fills it, and the containsKey checks and ageOrSpread read it.
     */
    public static final Object2FloatMap<ItemLike> FLAMMABILITY = new Object2FloatOpenHashMap<>();
    private static final int MAX_FLAMMABLE_KEY = 2;
    private static final VoxelShape EMPTY_SHAPE = VoxelShapes.fullCube();
    /**
     * Indexed directly by AGE, so it holds STAGE_COUNT + 1 entries for ages 0 to 8.
     */
    private static final VoxelShape[] STAGE_SHAPES = Util.make(new VoxelShape[STAGE_COUNT + 1],
            shapes -> {
                for (int i = 0; i < STAGE_COUNT; i++) {
                    // Cuts a box spanning 2 to 14 in x and z out of EMPTY_SHAPE, from a floor
                    // height of max(2, 1 + 2i) up to 16. Stage 0 gives 2, stage 3 gives 7 and
                    // stage 7 gives 15, so the hollow gets shallower as the stage rises.
                    shapes[i] = VoxelShapes.combineAndOptimize(EMPTY_SHAPE, Block2.createShape(
                            2.0D, Math.max(2, 1 + i * 2), 2.0D, 14.0D, 16.0D, 14.0D),
                            BooleanOp.ONLY_FIRST);
                }
                // Age 8 reuses the stage-7 shape.
                shapes[STAGE_COUNT] = shapes[STAGE_COUNT - 1];
            });

    public static void initFlammability() {
        // Missing keys read as -1 through getFloat, and ageOrSpread treats that as a chance that
        // never succeeds.
        FLAMMABILITY.defaultReturnValue(-1.0F);
        float f1 = 0.65F;
        float f2 = 0.5F;
        float f3 = 0.85F;
        float f4 = 1.0F;
        float f5 = 0.3F;
        // Five tiers run from 0.3 for leaves, saplings and seeds up to 1.0 for cake and pumpkin
        // pie. Each value is the item's chance of advancing a stage above stage 0.
        registerFlammability(f5, Items.jungleLeaves);
        registerFlammability(f5, Items.oakLeaves);
        registerFlammability(f5, Items.spruceLeaves);
        registerFlammability(f5, Items.darkOakLeaves);
        registerFlammability(f5, Items.acaciaLeaves);
        registerFlammability(f5, Items.birchLeaves);
        registerFlammability(f5, Items.azaleaLeaves);
        registerFlammability(f5, Items.oakSapling);
        registerFlammability(f5, Items.spruceSapling);
        registerFlammability(f5, Items.birchSapling);
        registerFlammability(f5, Items.jungleSapling);
        registerFlammability(f5, Items.acaciaSapling);
        registerFlammability(f5, Items.darkOakSapling);
        registerFlammability(f5, Items.beetrootSeeds);
        registerFlammability(f5, Items.driedKelp);
        registerFlammability(f5, Items.grass);
        registerFlammability(f5, Items.kelp);
        registerFlammability(f5, Items.melonSeeds);
        registerFlammability(f5, Items.pumpkinSeeds);
        registerFlammability(f5, Items.seagrass);
        registerFlammability(f5, Items.sweetBerries);
        registerFlammability(f5, Items.glowBerries);
        registerFlammability(f5, Items.wheatSeeds);
        registerFlammability(f5, Items.mossCarpet);
        registerFlammability(f5, Items.smallDripleaf);
        registerFlammability(f5, Items.hangingRoots);
        registerFlammability(f2, Items.driedKelpBlock);
        registerFlammability(f2, Items.tallGrass);
        registerFlammability(f2, Items.floweringAzaleaLeaves);
        registerFlammability(f2, Items.cactus);
        registerFlammability(f2, Items.sugarCane);
        registerFlammability(f2, Items.vine);
        registerFlammability(f2, Items.netherSprouts);
        registerFlammability(f2, Items.weepingVines);
        registerFlammability(f2, Items.twistingVines);
        registerFlammability(f2, Items.melonSlice);
        registerFlammability(f2, Items.glowLichen);
        registerFlammability(f1, Items.seaPickle);
        registerFlammability(f1, Items.lilyPad);
        registerFlammability(f1, Items.pumpkin);
        registerFlammability(f1, Items.carvedPumpkin);
        registerFlammability(f1, Items.melon);
        registerFlammability(f1, Items.apple);
        registerFlammability(f1, Items.beetroot);
        registerFlammability(f1, Items.carrot);
        registerFlammability(f1, Items.cocoaBeans);
        registerFlammability(f1, Items.potato);
        registerFlammability(f1, Items.wheat);
        registerFlammability(f1, Items.brownMushroom);
        registerFlammability(f1, Items.redMushroom);
        registerFlammability(f1, Items.mushroomStem);
        registerFlammability(f1, Items.crimsonFungus);
        registerFlammability(f1, Items.warpedFungus);
        registerFlammability(f1, Items.netherWart);
        registerFlammability(f1, Items.crimsonRoots);
        registerFlammability(f1, Items.warpedRoots);
        registerFlammability(f1, Items.shroomlight);
        registerFlammability(f1, Items.dandelion);
        registerFlammability(f1, Items.poppy);
        registerFlammability(f1, Items.blueOrchid);
        registerFlammability(f1, Items.allium);
        registerFlammability(f1, Items.azureBluet);
        registerFlammability(f1, Items.redTulip);
        registerFlammability(f1, Items.orangeTulip);
        registerFlammability(f1, Items.whiteTulip);
        registerFlammability(f1, Items.pinkTulip);
        registerFlammability(f1, Items.oxeyeDaisy);
        registerFlammability(f1, Items.cornflower);
        registerFlammability(f1, Items.lilyOfTheValley);
        registerFlammability(f1, Items.witherRose);
        registerFlammability(f1, Items.fern);
        registerFlammability(f1, Items.sunflower);
        registerFlammability(f1, Items.lilac);
        registerFlammability(f1, Items.roseBush);
        registerFlammability(f1, Items.peony);
        registerFlammability(f1, Items.largeFern);
        registerFlammability(f1, Items.sporeBlossom);
        registerFlammability(f1, Items.azalea);
        registerFlammability(f1, Items.mossBlock);
        registerFlammability(f1, Items.bigDripleaf);
        registerFlammability(f3, Items.hayBlock);
        registerFlammability(f3, Items.brownMushroomBlock);
        registerFlammability(f3, Items.redMushroomBlock);
        registerFlammability(f3, Items.netherWartBlock);
        registerFlammability(f3, Items.warpedWartBlock);
        registerFlammability(f3, Items.floweringAzalea);
        registerFlammability(f3, Items.bread);
        registerFlammability(f3, Items.bakedPotato);
        registerFlammability(f3, Items.cookie);
        registerFlammability(1.0F, Items.cake);
        registerFlammability(1.0F, Items.pumpkinPie);
    }

    /**
     * Keys by whatever asItem() returns for the holder. Registering the same key twice keeps the
     * later value.
     */
    private static void registerFlammability(float flammability, ItemLike item) {
        FLAMMABILITY.put(item.asItem(), flammability);
    }

    public FireBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // New blocks start empty at stage 0.
        this.setDefaultState(this.stateDefinition.any().setValue(AGE, 0));
    }

    /**
     * Plays one of two sounds chosen by the boolean, then spawns 10 particles inside the block
     * between startY and its top.
     */
    public static void spawnSmoke(Level level, BlockPos pos, boolean particles) {
        CachedBlockState blockstate = level.getBlockState(pos);
        level.playLocalSound(pos.getX(), pos.getY(), pos.getZ(), particles ? SoundEvents.composterFillSuccess : SoundEvents.composterFill, SoundSource.BLOCKS, 1.0F, 1.0F, false);
        // startY is a Y offset inside the block, read from the outline shape at the center column
        // (x and z of 0.5) and raised by 1/32.
        double startY = blockstate.getOutlineShape(level, pos).clipMinDistance(Direction.Axis.Y, 0.5D, 0.5D) + 0.03125D;
        double d1 = 0.13125F;
        double d2 = 0.7375F;
        Random random = level.getRandom();

        for (int i = 0; i < 10; i++) {
            double xd = random.nextGaussian() * 0.02D;
            double yd = random.nextGaussian() * 0.02D;
            double zd = random.nextGaussian() * 0.02D;
            // x and z fall in [0.13125, 0.86875) of the block and y falls between startY and 1.0.
            // Each velocity component is Gaussian with a spread of 0.02.
            level.addParticle(ParticleTypes.composter, pos.getX() + (double) 0.13125F + (double) 0.7375F * random.nextFloat(), pos.getY() + startY + random.nextFloat() * (1.0D - startY), pos.getZ() + (double) 0.13125F + (double) 0.7375F * random.nextFloat(), xd, yd, zd);
        }
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext collisionContext) {
        // Collision uses the stage's hollow shape, so entities stand on a floor that rises with
        // AGE.
        return STAGE_SHAPES[state.getValue(AGE)];
    }

    @Override
    public VoxelShape getInteractionShape(CachedBlockState state, WalkPlanner level, BlockPos pos) {
        // Interaction always targets EMPTY_SHAPE, whatever the stage.
        return EMPTY_SHAPE;
    }

    @Override
    public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext collisionContext) {
        // The visual shape stays at stage 0 for every AGE.
        return STAGE_SHAPES[FIRST_STAGE];
    }

    @Override
    public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
        int age = state.getValue(AGE);

        // A block placed directly at stage 7 still gets the 20-tick delay to stage 8, since
        // ageOrSpread is what normally schedules that tick.
        if (age == LAST_STAGE) {
            level.scheduleTick(pos, state.getBlock(), 20);
        }
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        int age = state.getValue(AGE);
        ItemStack itemstack = player.getItemInHand(hand);

        // At stage 7 a flammable item still returns success, but nothing is consumed or changed.
        // Only stages below 7 advance, and only on the server.
        if (age < STAGE_COUNT && FLAMMABILITY.containsKey(itemstack.getItem())) {
            if (age < LAST_STAGE && !level.isClientSide) {
                CachedBlockState newState = ageOrSpread(state, level, pos, itemstack);

                // The event data is 1 when ageOrSpread changed the state and 0 when the chance
                // roll failed. The item is spent either way.
                level.levelEvent(1500, pos, state != newState ? 1 : 0);
                player.awardStat(Stats.itemUsed.get(itemstack.getItem()));

                // Players with instabuild abilities keep their item.
                if (!ItemUtils.isInstabuild(player.getAbilities())) {
                    itemstack.shrink(1);
                }
            }

            return InteractionResult.fromSuccess(level.isClientSide);
        } else if (age == STAGE_COUNT) {
            spawnFlameEntity(state, level, pos);

            return InteractionResult.fromSuccess(level.isClientSide);
        } else {
            // Stages below 8 held with a non-flammable item fall through to here.
            return InteractionResult.PASS;
        }
    }

    /**
     * Feeds an item without a player. It uses the same gate as the hand path, but any stack
     * passing the gate loses one item, with no instabuild exemption and no level event. Otherwise
     * it returns the state unchanged.
     */
    public static CachedBlockState growFire(CachedBlockState state, ServerLevel level, ItemStack stack, BlockPos pos) {
        int age = state.getValue(AGE);

        if (age < LAST_STAGE && FLAMMABILITY.containsKey(stack.getItem())) {
            CachedBlockState newState = ageOrSpread(state, level, pos, stack);

            stack.shrink(1);
            return newState;
        } else {
            return state;
        }
    }

    public static CachedBlockState spawnFlameEntity(CachedBlockState state, Level level, BlockPos pos) {
        // Only the server drops the bone meal entity; the reset and the sound below run on both
        // sides.
        if (!level.isClientSide) {
            float f2 = 0.7F;
            // These offsets place the drop between 0.15 and 0.85 horizontally and between about
            // 0.66 and 1.36 above the block's base.
            double offsetX = level.random.nextFloat() * 0.7F + (double) 0.15F;
            double offsetY = level.random.nextFloat() * 0.7F + (double) 0.060000002F + 0.6D;
            double offsetZ = level.random.nextFloat() * 0.7F + (double) 0.15F;
            ItemEntity itemEntity = new ItemEntity(level, pos.getX() + offsetX, pos.getY() + offsetY, pos.getZ() + offsetZ, new ItemStack(Items.boneMeal));
            itemEntity.setShortPickupDelay();
            level.addFreshEntity(itemEntity);
        }

        CachedBlockState newState = extinguish(state, level, pos);

        level.playSound(null, pos, SoundEvents.composterEmpty, SoundSource.BLOCKS, 1.0F, 1.0F);
        return newState;
    }

    public static CachedBlockState extinguish(CachedBlockState state, WorldAccess level, BlockPos pos) {
        // Resets AGE to 0 and writes it with update flag 3. The written state is returned so
        // callers can compare it or pass it on.
        CachedBlockState newState = state.setValue(AGE, FIRST_STAGE);

        level.setBlock(pos, newState, 3);
        return newState;
    }

    public static CachedBlockState ageOrSpread(CachedBlockState state, WorldAccess level, BlockPos pos, ItemStack stack) {
        int age = state.getValue(AGE);
        // For unregistered items getFloat returns the map's default return value. Callers normally
        // gate on containsKey before this.
        float chance = FLAMMABILITY.getFloat(stack.getItem());

        // For a positive value at stage 0, the block always advances. Otherwise it advances with
        // probability equal to chance: at 0.65 a stage-3 block reaches stage 4 about 65% of the time. For chance at
        // or below zero, nextDouble() >= chance always holds, so nothing ever advances.
        if ((age != FIRST_STAGE || chance <= 0.0F) && level.getRandom().nextDouble() >= chance) {
            return state;
        } else {
            // With the callers shown, newAge stays at or below 7, because each of them first
            // checks that age is below LAST_STAGE.
            int newAge = age + 1;
            CachedBlockState newState = state.setValue(AGE, newAge);

            level.setBlock(pos, newState, 3);
            // Reaching stage 7 starts the 20-tick wait that tick() uses to finish the block.
            if (newAge == LAST_STAGE) {
                level.scheduleTick(pos, state.getBlock(), 20);
            }

            return newState;
        }
    }

    @Override
    public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
        // Only a stage-7 block reacts. cycle moves AGE to its next value, 8, which marks the block
        // full.
        if (state.getValue(AGE) == LAST_STAGE) {
            level.setBlock(pos, state.cycle(AGE), 3);
            level.playSound(null, pos, SoundEvents.composterReady, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    @Override
    public boolean propagatesSkylightDown(CachedBlockState state) {
        return true;
    }

    @Override
    public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
        // Comparator output equals the stage, from 0 to 8.
        return state.getValue(AGE);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(AGE);
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType pathComputationType) {
        return false;
    }

    @Override
    public SidedInventory getShape(CachedBlockState state, WorldAccess level, BlockPos pos) {
        // Picks a container for automation by stage. Each call builds a fresh container bound to
        // the state passed in.
        int age = state.getValue(AGE);

        if (age == STAGE_COUNT) {
            // A full block offers one bone meal for extraction from below.
            return new ExtinguishingFireState(state, level, pos, new ItemStack(Items.boneMeal));
        } else {
            // Stages 0 to 6 accept input from above. Stage 7 gets a container with no slots, so it
            // neither takes nor gives items while waiting on its tick.
            return age < LAST_STAGE ? new SpreadingFireState(state, level, pos) : new EmptyFireState();
        }
    }

    /**
     * Container with zero slots: no face exposes a slot, and every insert and extract is refused.
     */
    static class EmptyFireState extends SlotContainer implements SidedInventory {
        public EmptyFireState() {
            super(0);
        }

        @Override
        public int[] getSlotsForFace(Direction side) {
            return new int[0];
        }

        @Override
        public boolean canInsertItem(int index, ItemStack itemStack, @Nullable Direction direction) {
            return false;
        }

        @Override
        public boolean canExtractItem(int index, ItemStack stack, Direction direction) {
            return false;
        }
    }

    /**
     * One-slot input on the top face. It applies a single flammable item through ageOrSpread and
     * then refuses further inserts, because its captured state is no longer current.
     */
    static class SpreadingFireState extends SlotContainer implements SidedInventory {
        private final CachedBlockState state;
        private final WorldAccess level;
        private final BlockPos pos;
        // the flag is kept XOR-masked with FLAG_KEY
        private int flag = (int) (0 ^ FLAG_KEY);

        public SpreadingFireState(CachedBlockState state, WorldAccess level, BlockPos pos) {
            super(1);
            this.state = state;
            this.level = level;
            this.pos = pos;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int[] getSlotsForFace(Direction side) {
            return side == Direction.UP ? new int[]{0} : new int[0];
        }

        @Override
        public boolean canInsertItem(int index, ItemStack itemStack, @Nullable Direction direction) {
            // Accepts an item only before the first one, only from above, and only if it is a
            // registered flammable item.
            return !isFlagSet(this) && direction == Direction.UP && FireBlock.FLAMMABILITY.containsKey(itemStack.getItem());
        }

        @Override
        public boolean canExtractItem(int index, ItemStack stack, Direction direction) {
            return false;
        }

        @Override
        public void setChanged() {
            // Runs after the slot changes. A non-empty slot is used up at once, so an item never
            // stays in this container.
            ItemStack itemstack = getItem(0);

            if (!itemstack.isEmpty()) {
                // The flag is set before the roll, so this container takes no second item even if
                // the roll fails.
                setFlag(this, true);
                CachedBlockState newState = FireBlock.ageOrSpread(this.state, this.level, this.pos, itemstack);

                this.level.levelEvent(1500, this.pos, newState != this.state ? 1 : 0);
                this.removeItemNoUpdate(0);
            }
        }

        /**
         * Unmasks the stored value and tests its low bit.
         */
        public static boolean isFlagSet(SpreadingFireState e) {
            return ((int) (e.flag ^ FLAG_KEY) & 1) != 0;
        }

        public static void setFlag(SpreadingFireState e, boolean f) {
            // Stores 1 or 0 masked with the key and narrowed to int, in the same way as the
            // field's initializer.
            e.flag = (int) ((long) (f ? 1 : 0) ^ FLAG_KEY);
        }

        private static final long FLAG_KEY = ThreadLocalRandom.current().nextLong();
    }

    /**
     * One-slot output on the bottom face, prefilled with the given stack. The first change
     * notification resets the block to stage 0 and blocks any further extraction.
     */
    static class ExtinguishingFireState extends SlotContainer implements SidedInventory {
        private final CachedBlockState state;
        private final WorldAccess level;
        private final BlockPos pos;
        // the flag is kept XOR-masked with FLAG_KEY
        private int flag = (int) (0 ^ FLAG_KEY);

        public ExtinguishingFireState(CachedBlockState state, WorldAccess level, BlockPos pos, ItemStack stack) {
            super(new ItemStack[]{stack});
            this.state = state;
            this.level = level;
            this.pos = pos;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int[] getSlotsForFace(Direction side) {
            return side == Direction.DOWN ? new int[]{0} : new int[0];
        }

        @Override
        public boolean canInsertItem(int index, ItemStack itemStack, @Nullable Direction direction) {
            return false;
        }

        @Override
        public boolean canExtractItem(int index, ItemStack stack, Direction direction) {
            // Allows only bone meal, only downward, and only before the flag is set.
            return !isFlagSet(this) && direction == Direction.DOWN && stack.is(Items.boneMeal);
        }

        @Override
        public void setChanged() {
            // Resets the block to stage 0 on any change notification, then sets the flag to lock
            // out further extraction.
            FireBlock.extinguish(this.state, this.level, this.pos);
            setFlag(this, true);
        }

        public static boolean isFlagSet(ExtinguishingFireState ct) {
            return ((int) (ct.flag ^ FLAG_KEY) & 1) != 0;
        }

        public static void setFlag(ExtinguishingFireState ct, boolean f) {
            ct.flag = (int) ((long) (f ? 1 : 0) ^ FLAG_KEY);
        }

        private static final long FLAG_KEY = ThreadLocalRandom.current().nextLong();
    }
}
