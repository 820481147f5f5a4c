/*
 * A block whose state holds a POWER count from 1 to 4 and two flags, ENABLED and POWERED. Placing
 * one onto an existing one cycles POWER. A fresh placement sets POWERED from the water found at
 * that spot. POWER selects the collision shape, the particle offsets and the light level. POWERED
 * makes the block report a water source fluid, schedule water ticks on neighbour updates and never
 * count as unlit. An empty-handed interaction by a player allowed to build on an ENABLED block
 * goes to spawnRemovalEffects, and canPlaceAt sets POWERED when water flows in.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.function.ToIntFunction;

public class WireBlock extends AbstractParticleBlock implements LightableBehavior {
    public static final int MIN_POWER = 1;
    public static final int MAX_POWER = 4;
    public static final IntegerProperty POWER;
    public static final BooleanProperty ENABLED;
    public static final BooleanProperty POWERED;
    public static final ToIntFunction<CachedBlockState> LIGHT_LEVEL;
    private static final Int2ObjectMap<List<Vec32>> PARTICLE_OFFSETS;
    private static final VoxelShape SHAPE_DOT;
    private static final VoxelShape SHAPE_ONE;
    private static final VoxelShape SHAPE_TWO;
    private static final VoxelShape SHAPE_THREE;

    public WireBlock(BlockProperties3.Properties2 settings) {
        super(settings);
        this.setDefaultState(this.stateDefinition.any().setValue(POWER, 1).setValue(ENABLED, false).setValue(POWERED, false));
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // The interaction passes unless the player may build, the hand is empty and ENABLED is
        // true.
        if (!ItemUtils.isMayBuild(player.getAbilities()) || !player.getItemInHand(hand).isEmpty() || state.getValue(ENABLED) == false) {
            return InteractionResult.PASS;
        }

        spawnRemovalEffects(player, state, world, pos);
        return InteractionResult.fromSuccess(world.isClientSide);
    }

    @Override
    public boolean isPathfindableBy(CachedBlockState state, OrientedEntity context) {
        // Returns true while the player is not using the secondary action, holds this block's item
        // and POWER is below 4, so another unit can be added. At POWER 4 the decision falls
        // through to the superclass.
        return !context.isSecondaryUseActive() && context.getItemInHand().getItem() == this.getCachedItem() && (int)state.getValue(POWER) < MAX_POWER ? true : super.isPathfindableBy(state, context);
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        CachedBlockState state = context.getLevel().getStateAt(context.getBlockPos());
        if (state.is(this)) {
            // The cycle moves POWER to its next value, for example 2 to 3, so placement on an
            // existing block adds a unit rather than a new block.
            return state.cycle(POWER);
        } else {
            // POWERED starts true only when the alternate state at the target position is water.
            boolean bl = context.getLevel().getAltStateAt(context.getBlockPos()).getBlock() == Fluids.WATER;
            return super.getStateForPlacement(context).setValue(POWERED, bl);
        }
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState,
                                        WorldAccess world, BlockPos pos, BlockPos neighborPos) {
        if (state.getValue(POWERED) == true) {
            // While POWERED, each neighbour update schedules a water tick using water's own delay.
            world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getDelay(world));
        }
        return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public FluidState getShape(CachedBlockState state) {
        return state.getValue(POWERED) == true ? Fluids.WATER.getSource(false) : super.getShape(state);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        // POWER 2, 3 and 4 get growing shapes, and POWER 1 or any other value falls back to
        // SHAPE_DOT.
        switch ((int)state.getValue(POWER)) {
            case 2 -> {
                return WireBlock.SHAPE_ONE;
            }
            case 3 -> {
                return SHAPE_TWO;
            }
            case 4 -> {
                return SHAPE_THREE;
            }
            default -> {
                return SHAPE_DOT;
            }
        }
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // All three properties must be registered here for the constructor's setValue calls on the
        // default state to succeed.
        builder.add(POWER, ENABLED, POWERED);
    }

    @Override
    public boolean canPlaceAt(WorldAccess world, BlockPos pos, CachedBlockState state, FluidState liquid) {
        // Acts only once, on an unpowered wire with a Fluids.WATER liquid, and returns true only
        // in that case.
        if (state.getValue(POWERED) == false && liquid.getBlock() == Fluids.WATER) {
            CachedBlockState toggled = state.setValue(POWERED, true);

            // An ENABLED block hands the POWERED state to spawnRemovalEffects with no player
            // instead of writing it directly.
            if (state.getValue(ENABLED) == true) {
                spawnRemovalEffects(null, toggled, world, pos);
            } else {
                world.setBlock(pos, toggled, 3);
            }

            // The tick is scheduled in both branches so the incoming liquid keeps updating.
            world.scheduleTick(pos, liquid.getBlock(), liquid.getBlock().getDelay(world));
            return true;
        }
        return false;
    }

    public static boolean isIsolatedWire(CachedBlockState state) {
        // The tag-and-property check runs first, so getValue below is only reached for states that
        // carry both properties.
        return state.is(BlockTags3.WIRES, (state2) -> {
            return state2.hasProperty(ENABLED) && state2.hasProperty(POWERED);
        }) && !state.getValue(ENABLED) && !state.getValue(POWERED);
    }

    @Override
    protected Iterable<Vec32> getParticlePositions(CachedBlockState state) {
        return PARTICLE_OFFSETS.get((int)state.getValue(POWER));
    }

    @Override
    protected boolean isUnlit(CachedBlockState state) {
        // A POWERED block is never treated as unlit, whatever the superclass says.
        return state.getValue(POWERED) == false && super.isUnlit(state);
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
        // Survival depends only on whether the block below offers attachment on its upward face.
        return Block2.canAttachTo(world, pos.below(), Direction.UP);
    }

    static {
        POWER = BlockStateProperties.CANDLES;
        ENABLED = AbstractParticleBlock.LIT;
        POWERED = BlockStateProperties.WATERLOGGED;
        LIGHT_LEVEL = state -> {
            // For example, POWER 3 gives light 9 when ENABLED and 0 otherwise.
            return state.getValue(ENABLED) == true ? 3 * (int)state.getValue(POWER) : 0;
        };
        PARTICLE_OFFSETS = Util.make(() -> {
            Int2ObjectMap<List<Vec32>> map = new Int2ObjectOpenHashMap();
            // Keys outside 1 to 4 yield an empty list, so getParticlePositions never returns null.
            map.defaultReturnValue(ImmutableList.of());
            map.put(1, ImmutableList.of(new Vec32(0.5, 0.5, 0.5)));
            map.put(2, ImmutableList.of(new Vec32(0.375, 0.44, 0.5), new Vec32(0.625, 0.5, 0.44)));
            map.put(3, ImmutableList.of(new Vec32(0.5, 0.313, 0.625), new Vec32(0.375, 0.44, 0.5), new Vec32(0.56, 0.5, 0.44)));
            map.put(4, ImmutableList.of(new Vec32(0.44, 0.313, 0.56), new Vec32(0.625, 0.44, 0.56), new Vec32(0.375, 0.44, 0.375), new Vec32(0.56, 0.5, 0.375)));
            // The map is wrapped as unmodifiable because it is shared by every block state.
            return Int2ObjectMaps.unmodifiable(map);
        });
        // Every shape is 6 high, and the footprint widens from the 7–9 square of the single unit.
        SHAPE_DOT = Block2.createShape(7.0, 0.0, 7.0, 9.0, 6.0, 9.0);
        SHAPE_ONE = Block2.createShape(5.0, 0.0, 6.0, 11.0, 6.0, 9.0);
        SHAPE_TWO = Block2.createShape(5.0, 0.0, 6.0, 10.0, 6.0, 11.0);
        SHAPE_THREE = Block2.createShape(5.0, 0.0, 5.0, 11.0, 6.0, 10.0);
    }
}
