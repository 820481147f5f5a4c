/*
 * Implements a facing, optionally waterlogged block with a stability property that steps through a
 * timed cycle. setStability stores each step, plays a sound and schedules the next tick, and tick
 * moves UNSTABLE to PARTIAL to FULL and then back to NONE. A neighbour signal resets the block to
 * NONE. The block also grows in columns: generateColumn and place put side pieces and a
 * Blocks.bigDripleaf head above them, and a block with this block placed above it turns into
 * Blocks.bigDripleafStem. Collision shapes are built once per state in the constructor from static
 * maps that the static block fills.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import it.unimi.dsi.fastutil.objects.Object2IntArrayMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

public class ScaffoldingBlock extends HorizontalDirectionalBlock implements PlacementRule, LightableBehavior {
    private static final BooleanProperty waterlogged = BlockStateProperties.WATERLOGGED;
    private static final NamedEnumSet<Stability> stability = BlockStateProperties.TILT;
    private static final int NO_DISTANCE = -1;
    /**
     * Ticks to wait before the next stability step: 10 after UNSTABLE and PARTIAL, 100 after FULL.
     * NONE is unmapped and returns the default -1, which setStability reads as no tick to
     * schedule.
     */
    private static final Object2IntMap<Stability> stabilityDistances = Util.make(new Object2IntArrayMap(), object2IntArrayMap -> {
        object2IntArrayMap.defaultReturnValue(-1);
        object2IntArrayMap.put(Stability.UNSTABLE, 10);
        object2IntArrayMap.put(Stability.PARTIAL, 10);
        object2IntArrayMap.put(Stability.FULL, 100);
    });
    private static final int SEARCH_DISTANCE = 5;
    private static final int MAX_DISTANCE = 6;
    private static final int STABLE_DISTANCE = 11;
    private static final int MAX_SEARCH = 13;
    private static final Map<Stability, VoxelShape> stabilityShapes;
    private static final VoxelShape sideShape;
    private static final Map<Direction, VoxelShape> directionShapes;
    /**
     * Collision shape for each state, computed once in the constructor as the union of the
     * stability shape and the facing shape.
     */
    private final Map<CachedBlockState, VoxelShape> shapesByState;
    // Encoded numeric constants, decoded by XOR with a fixed key where used
    public static volatile long pitchMin;
    public static volatile long pitchMax;
    public static volatile long fallOffset;
    public static volatile long fallOffsetRaw;
    public static volatile long pitchMaxRaw;
    public static volatile long pitchMinRaw;
    public static volatile long shapeBaseY;
    public static volatile long shapeEdge;
    public static volatile long shapeTopY;
    public static volatile long partialTopY;

    protected ScaffoldingBlock(BlockProperties3.Properties2 properties2) {
        super(properties2);
        // The default state is dry, faces north and has stability NONE.
        this.setDefaultState(this.stateDefinition.any().setValue(waterlogged, false).setValue(constantKey, Direction.NORTH).setValue(stability, Stability.NONE));
        // buildStateMap reads the static shape maps, which class initialisation has already filled
        // by the time any constructor runs.
        this.shapesByState = this.buildStateMap(ScaffoldingBlock::createShapeForState);
    }

    private static VoxelShape createShapeForState(CachedBlockState blockState) {
        return VoxelShapes.or(stabilityShapes.get(blockState.getValue(stability)), directionShapes.get(blockState.getValue(constantKey)));
    }

    public static void generateColumn(WorldAccess levelAccessor, Random random, BlockPos blockPos, Direction direction) {
        // Picks a target height between 2 and 5, then counts open cells upward from the start
        // until it reaches that height or the first cell canPlace rejects.
        int n = MathHelper.nextInt(random, 2, 5);
        BlockPos.MutablePos mutable = blockPos.toVec3i();
        int n2 = 0;
        while (n2 < n && ScaffoldingBlock.canPlace((SectionRange)levelAccessor, mutable, levelAccessor.getBlockState(mutable))) {
            ++n2;
            mutable.moveOne(Direction.UP);
        }
        // n3 is the y of the highest open cell. For example, start y 64 with target 4 and all
        // cells open gives n2 4 and n3 67, so side pieces go at 64, 65 and 66 and the head at 67.
        // With no open cell, n3 is 63, no side is placed, and the head still goes at 64.
        int n3 = blockPos.getY() + n2 - 1;
        mutable.setY(blockPos.getY());
        while (mutable.getY() < n3) {
            FacingShapeBlock.placeSide(levelAccessor, mutable, levelAccessor.getFluidState(mutable), direction);
            mutable.moveOne(Direction.UP);
        }
        ScaffoldingBlock.placeAt(levelAccessor, mutable, levelAccessor.getFluidState(mutable), direction);
    }

    /**
     * Cells that count as open for the column: air, water or small dripleaf.
     */
    private static boolean canSupport(CachedBlockState cachedBlockState) {
        return cachedBlockState.isAir() || cachedBlockState.isBlock(Blocks.water) || cachedBlockState.isBlock(Blocks.smallDripleaf);
    }

    protected static boolean canPlace(SectionRange sectionRange, BlockPos blockPos, CachedBlockState cachedBlockState) {
        // A position outside the section range is rejected before its state is looked at.
        if (sectionRange.isEntityOutOfBounds(blockPos)) {
            return false;
        }
        return ScaffoldingBlock.canSupport(cachedBlockState);
    }

    protected static boolean placeAt(WorldAccess levelAccessor, BlockPos blockPos, FluidState blockState, Direction direction) {
        // Sets a Blocks.bigDripleaf state with the given facing, waterlogged only when the cell
        // holds a water source, using update flag 3.
        return levelAccessor.setBlock(blockPos, Blocks.bigDripleaf.defaultBlockState().setValue(waterlogged, blockState.isSourceOfType(Fluids.WATER)).setValue(constantKey, direction), 3);
    }

    @Override
    public void onProjectileHit(Level level, CachedBlockState cachedBlockState, BlockClipContext blockClipContext, AbstractProjectile entity2) {
        this.setStability(cachedBlockState, level, blockClipContext.getCollisionContext(), Stability.FULL, SoundEvents.scaffoldingPlace);
    }

    @Override
    public FluidState getShape(CachedBlockState cachedBlockState) {
        // A waterlogged state reports a still water source as its fluid.
        if (cachedBlockState.getValue(waterlogged).booleanValue()) {
            return Fluids.WATER.getSource(false);
        }
        return super.getShape(cachedBlockState);
    }

    @Override
    public boolean canSurvive(CachedBlockState cachedBlockState, WorldReader levelReader, BlockPos blockPos) {
        CachedBlockState cachedBlockState2 = levelReader.getBlockState(blockPos.below());
        // Survives only on top of this block, Blocks.bigDripleafStem, or a block in
        // BlockTags3.supportTag.
        return cachedBlockState2.isBlock(this) || cachedBlockState2.isBlock(Blocks.bigDripleafStem) || cachedBlockState2.is(BlockTags3.supportTag);
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState cachedBlockState, Direction direction, CachedBlockState cachedBlockState2, WorldAccess levelAccessor, BlockPos blockPos, BlockPos blockPos2) {
        // Support is rechecked only when the change comes from below, and an unsupported block
        // turns into air.
        if (direction == Direction.DOWN && !cachedBlockState.canSurvive(levelAccessor, blockPos)) {
            return Blocks.air.defaultBlockState();
        }
        if (cachedBlockState.getValue(waterlogged).booleanValue()) {
            // Schedules a water tick so the fluid in this cell reacts to the neighbour change.
            levelAccessor.scheduleTick(blockPos, Fluids.WATER, Fluids.WATER.getTickDelay(levelAccessor));
        }
        if (direction == Direction.UP && cachedBlockState2.isBlock(this)) {
            // With this block directly above, this one becomes a Blocks.bigDripleafStem built by
            // copyProperties from this state, so only the top of a column keeps this block.
            return Blocks.bigDripleafStem.copyProperties(cachedBlockState);
        }
        return super.updateShape(cachedBlockState, direction, cachedBlockState2, levelAccessor, blockPos, blockPos2);
    }

    @Override
    public boolean canPlaceAt(WalkPlanner levelReader, BlockPos blockPos, CachedBlockState cachedBlockState, boolean flag) {
        CachedBlockState cachedBlockState2 = levelReader.getStateAt(blockPos.above());
        // Placement needs the cell above to be open in the canSupport sense, leaving room for the
        // head that place puts there.
        return ScaffoldingBlock.canSupport(cachedBlockState2);
    }

    @Override
    public boolean tryPlace(Level level, Random random, BlockPos blockPos, CachedBlockState cachedBlockState) {
        return true;
    }

    @Override
    public void place(ServerLevel serverLevel, Random random, BlockPos blockPos, CachedBlockState cachedBlockState) {
        Direction direction;
        BlockPos blockPos2 = blockPos.above();
        CachedBlockState cachedBlockState2 = serverLevel.getBlockState(blockPos2);
        // Only when the cell above is open does place turn this cell into a side piece and put the
        // head above it, both with this state's facing; otherwise nothing changes.
        if (ScaffoldingBlock.canPlace(serverLevel, blockPos2, cachedBlockState2)) {
            direction = cachedBlockState.getValue(constantKey);
            FacingShapeBlock.placeSide(serverLevel, blockPos, cachedBlockState.getFluidState(), direction);
            ScaffoldingBlock.placeAt(serverLevel, blockPos2, cachedBlockState2.getFluidState(), direction);
        }
    }

    @Override
    public void setPlacedBy(CachedBlockState cachedBlockState, Level level, BlockPos blockPos, Entity2 entity2) {
        // Starts the stability cycle only on the server, only from NONE, only when isFallingTooFar
        // holds for the placer, and only when the block has no neighbour signal. No sound is
        // played for this first step.
        if (!level.isClientSide && cachedBlockState.getValue(stability) == Stability.NONE && ScaffoldingBlock.isFallingTooFar(blockPos, entity2) && !level.hasNeighborSignal(blockPos)) {
            this.setStability(cachedBlockState, level, blockPos, Stability.UNSTABLE, null);
        }
    }

    @Override
    public void tick(CachedBlockState cachedBlockState, ServerLevel serverLevel, BlockPos blockPos, Random random) {
        Stability stability2;
        // A neighbour signal resets stability to NONE on any tick. Without one, each tick advances
        // one step, and FULL falls back to NONE, which schedules nothing, so the cycle stops until
        // something starts it again.
        if (serverLevel.hasNeighborSignal(blockPos)) {
            ScaffoldingBlock.destroyScaffolding(cachedBlockState, serverLevel, blockPos);
        } else {
            stability2 = cachedBlockState.getValue(stability);
            if (stability2 == Stability.UNSTABLE) {
                this.setStability(cachedBlockState, serverLevel, blockPos, Stability.PARTIAL, SoundEvents.scaffoldingPlace);
            } else if (stability2 == Stability.PARTIAL) {
                this.setStability(cachedBlockState, serverLevel, blockPos, Stability.FULL, SoundEvents.scaffoldingPlace);
            } else if (stability2 == Stability.FULL) {
                ScaffoldingBlock.destroyScaffolding(cachedBlockState, serverLevel, blockPos);
            }
        }
    }

    @Override
    public void onRemove(CachedBlockState cachedBlockState, Level level, BlockPos blockPos, Block2 block, BlockPos blockPos2, boolean flag) {
        // Resets stability to NONE when this position has a neighbour signal.
        if (level.hasNeighborSignal(blockPos)) {
            ScaffoldingBlock.destroyScaffolding(cachedBlockState, level, blockPos);
        }
    }

    private static void playSound(Level level, BlockPos blockPos, IdentifierHolder soundEvent) {
        // The pitch is drawn between two bounds decoded from pitchMin and pitchMax, and the sound
        // plays at full volume in the blocks category.
        float f = MathHelper.randomBetween(level.random, Float.intBitsToFloat((int)(pitchMin ^ 0xE706A62EC44F5462L)), Float.intBitsToFloat((int)(pitchMax ^ 0xE706A62EC44F5462L)));
        level.playSound(null, blockPos, soundEvent, SoundSource.BLOCKS, 1.0f, f);
    }

    private static boolean isFallingTooFar(BlockPos blockPos, Entity2 entity2) {
        // Compares the entity's height with the block's y plus a decoded offset, and applies only
        // while the entity stands on the ground.
        return entity2.isOnGround() && entity2.getY() > (double)((float)blockPos.getY() + Float.intBitsToFloat((int)(fallOffset ^ 0xA362F55B78A0EB51L)));
    }

    private void setStability(CachedBlockState cachedBlockState, Level level, BlockPos blockPos, Stability stability2, @Nullable IdentifierHolder soundEvent) {
        ScaffoldingBlock.setStabilityState(cachedBlockState, level, blockPos, stability2);
        if (soundEvent != null) {
            ScaffoldingBlock.playSound(level, blockPos, soundEvent);
        }
        int n = stabilityDistances.getInt(stability2);
        if (n != -1) {
            level.scheduleTick(blockPos, this, n);
        }
    }

    private static void destroyScaffolding(CachedBlockState cachedBlockState, Level level, BlockPos blockPos) {
        // The sound check reads the state passed in, that is the stability before the reset, so a
        // block already at NONE resets silently.
        ScaffoldingBlock.setStabilityState(cachedBlockState, level, blockPos, Stability.NONE);
        if (cachedBlockState.getValue(stability) != Stability.NONE) {
            ScaffoldingBlock.playSound(level, blockPos, SoundEvents.scaffoldingBreak);
        }
    }

    private static void setStabilityState(CachedBlockState cachedBlockState, Level level, BlockPos blockPos, Stability stability2) {
        // Uses update flag 2 instead of the 3 in placeAt, and emits a BLOCK_CHANGE game event only
        // when the new stability's isNone holds.
        level.setBlock(blockPos, cachedBlockState.setValue(stability, stability2), 2);
        if (stability2.isNone()) {
            level.gameEvent(GameEvent.BLOCK_CHANGE, blockPos);
        }
    }

    @Override
    public VoxelShape getVisualShapeWithContext(CachedBlockState cachedBlockState, WalkPlanner worldView, BlockPos blockPos, CollisionContext shapeContext) {
        // The visual shape is the stability shape alone, without the facing part that collision
        // adds.
        return stabilityShapes.get(cachedBlockState.getValue(stability));
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState cachedBlockState, WalkPlanner worldView, BlockPos blockPos, CollisionContext shapeContext) {
        // Looked up from the map built in the constructor. FULL contributes an empty stability
        // shape, so its collision comes from the facing shape only.
        return this.shapesByState.get(cachedBlockState);
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity itemPlacementContext) {
        CachedBlockState cachedBlockState = itemPlacementContext.getLevel().getBlockState(itemPlacementContext.getBlockPos().below());
        FluidState blockState = itemPlacementContext.getLevel().getFluidState(itemPlacementContext.getBlockPos());
        boolean onStem = cachedBlockState.isBlock(Blocks.bigDripleaf) || cachedBlockState.isBlock(Blocks.bigDripleafStem);
        // On a dripleaf or stem below, copy its facing so the column stays aligned. Otherwise face
        // opposite to the placer's horizontal facing.
        return this.defaultBlockState().setValue(waterlogged, blockState.isSourceOfType(Fluids.WATER)).setValue(constantKey, onStem ? cachedBlockState.getValue(constantKey) : itemPlacementContext.getFacingOrNorth().getOpposite());
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(waterlogged, constantKey, stability);
    }

    static {
        // Each raw constant must be assigned before the value derived from it and before the shape
        // maps read it, so the order of these assignments matters.
        shapeTopY = 6326495100063292966L;
        shapeEdge = 6328183949923556902L;
        shapeBaseY = 6324243300249607718L;
        pitchMinRaw = -1088569387855247735L;
        pitchMaxRaw = -1088569387858570274L;
        fallOffsetRaw = -5440123373049514633L;
        fallOffset = fallOffsetRaw ^ 0x17E239C638859E26L;
        pitchMax = pitchMaxRaw ^ 0x17E239C638859E26L;
        pitchMin = pitchMinRaw ^ 0x17E239C638859E26L;
        partialTopY = 6325369200156450342L;
        // NONE and UNSTABLE use the same box, PARTIAL differs only in its top height, and FULL has
        // no stability shape at all.
        stabilityShapes = ImmutableMap.of(Stability.NONE, Block2.createShape(0.0, Double.longBitsToDouble(shapeBaseY ^ 0x17E239C638859E26L), 0.0, Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L), Double.longBitsToDouble(shapeTopY ^ 0x17E239C638859E26L), Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L)), Stability.UNSTABLE, Block2.createShape(0.0, Double.longBitsToDouble(shapeBaseY ^ 0x17E239C638859E26L), 0.0, Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L), Double.longBitsToDouble(shapeTopY ^ 0x17E239C638859E26L), Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L)), Stability.PARTIAL, Block2.createShape(0.0, Double.longBitsToDouble(shapeBaseY ^ 0x17E239C638859E26L), 0.0, Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L), Double.longBitsToDouble(partialTopY ^ 0x17E239C638859E26L), Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L)), Stability.FULL, VoxelShapes.emptyShape());
        sideShape = Block2.createShape(0.0, Double.longBitsToDouble(partialTopY ^ 0x17E239C638859E26L), 0.0, Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L), Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L), Double.longBitsToDouble(shapeEdge ^ 0x17E239C638859E26L));
        // Each facing shape is the matching FacingShapeBlock shape with sideShape cut away,
        // because ONLY_FIRST keeps just the parts outside it.
        directionShapes = ImmutableMap.of(Direction.NORTH, VoxelShapes.combine(FacingShapeBlock.NORTH_SHAPE, sideShape, BooleanOp.ONLY_FIRST), Direction.SOUTH, VoxelShapes.combine(FacingShapeBlock.SOUTH_SHAPE, sideShape, BooleanOp.ONLY_FIRST), Direction.EAST, VoxelShapes.combine(FacingShapeBlock.EAST_SHAPE, sideShape, BooleanOp.ONLY_FIRST), Direction.WEST, VoxelShapes.combine(FacingShapeBlock.WEST_SHAPE, sideShape, BooleanOp.ONLY_FIRST));
    }
}
