/*
 * A crop-style block that grows downward from transparent ground and keeps a BERRIES flag in its
 * state. Growth either copies the flag onto the new state or rolls it randomly. Using the block
 * without an item harvests it. The placement hooks only accept a berry-less state, and placing
 * sets its berries.
 */
package app.core;

import java.util.Random;

public class BerryBushBlock2 extends CropBlock4 implements PlacementRule, BerryBearing {
    private static final float BERRY_CHANCE = 0.11F;

    public BerryBushBlock2(BlockProperties3.Properties2 properties) {
        // The final constructor argument is rebuilt from seed1 each time a block is constructed.
        super(properties, Direction.DOWN, SHAPE, false, Double.longBitsToDouble(seed1 ^ 0x8299dd41c4e70266L));
        this.setDefaultState(this.stateDefinition.any().setValue(AGE, Integer.valueOf(0)).setValue(BERRIES, Boolean.valueOf(false)));
    }

    @Override
    protected int getBonemealAgeIncrease(Random random) {
        return 1;
    }

    @Override
    protected boolean isValidGround(CachedBlockState state) {
        // Any transparent state counts as valid ground.
        return state.isTransparent();
    }

    @Override
    protected Block2 getFallbackBlock() {
        return Blocks.caveVinesPlant;
    }

    @Override
    protected CachedBlockState selectGrowthState(CachedBlockState fallbackState, CachedBlockState targetState) {
        // targetState takes the BERRIES value of fallbackState, so a state swap never changes
        // whether berries are present.
        return targetState.setValue(BERRIES, fallbackState.getValue(BERRIES));
    }

    @Override
    protected CachedBlockState getGrownState(CachedBlockState currentState, Random rand) {
        // Each grown state rolls BERRIES afresh: it is true when a random float falls below a
        // value whose bits come from seed2.
        return super.getGrownState(currentState, rand).setValue(BERRIES, Boolean.valueOf(rand.nextFloat() < Float.intBitsToFloat((int) (seed2 ^ 0xad8680a40c4be32fL))));
    }

    @Override
    public ItemStack getCloneItemStack(WalkPlanner level, BlockPos pos, CachedBlockState state) {
        return new ItemStack(Items.glowBerries);
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        // Harvesting goes to the shared BerryBearing routine whatever the player or hand.
        return BerryBearing.harvestBerries(state, level, pos);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        super.createStateDefinition(builder);
        builder.add(BERRIES);
    }

    @Override
    public boolean canPlaceAt(WalkPlanner level, BlockPos pos, CachedBlockState state, boolean flag) {
        // Placement is allowed only while the state has no berries.
        return !state.getValue(BERRIES);
    }

    @Override
    public boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state) {
        // tryPlace accepts every call, so canPlaceAt is the only gate.
        return true;
    }

    @Override
    public void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state) {
        // Flag 2 is the same update flag used elsewhere for state writes in these blocks.
        level.setBlock(pos, state.setValue(BERRIES, Boolean.valueOf(true)), 2);
    }

    public static volatile long seed1;
    public static volatile long seed2;

    static {
        seed1 = -4818775905214227460L;
        seed2 = -5942921215572532095L;
    }
}
