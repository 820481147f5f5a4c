/*
 * A horizontally facing block that, when newly placed, checks whether it completes a snow or iron
 * golem shape. On a match it clears the shape's cells and spawns the matching entity at one cell
 * of the match. It then fires the summoned-entity criterion for nearby server players and updates
 * neighbours. The snow shape is tried first, and iron only if it fails. Four pattern finders are
 * built lazily and cached per instance. The spawn offsets and player radius come from static
 * longs, turned into doubles after an XOR with a fixed constant.
 */
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class GolemBlock extends HorizontalDirectionalBlock implements RegistryView {
    public static final EnumOption FACING = HorizontalDirectionalBlock.constantKey;
    @Nullable
    private PatternFinder snowBodyPattern;
    @Nullable
    private PatternFinder snowGolemPattern;
    @Nullable
    private PatternFinder ironBodyPattern;
    @Nullable
    private PatternFinder ironGolemPattern;
    /**
     * Null-safe head matcher that accepts either a carved pumpkin or a jack o'lantern in the `^`
     * cell.
     */
    private static final Predicate<CachedBlockState> PUMPKIN_MATCHER = (state) -> {
        return state != null && (state.isBlock(Blocks.carvedPumpkin) || state.isBlock(Blocks.jackOLantern));
    };

    protected GolemBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // `FACING` must be registered in `createStateDefinition` before this `setValue` can apply.
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
        // Spawning is skipped when the old state is already this block, so a state change of the
        // block itself does not rerun the pattern search.
        if (!oldState.isBlock(state.getBlock())) {
            this.trySpawnGolem(level, pos);
        }

    }

    public boolean isGolemBody(WorldReader reader, BlockPos pos) {
        // The headless body patterns are tried with snow first, and the `||` skips the iron search
        // once snow matches.
        return this.getSnowBodyPattern().find(reader, pos) != null || this.getIronBodyPattern().find(reader, pos) != null;
    }

    private void trySpawnGolem(Level level, BlockPos pos) {
        PatternFinder.PatternResult patternResult = this.getSnowGolemPattern().find(level, pos);
        if (patternResult != null) {

            int x;

            // The snow pattern is one column wide, so only x = 0 is cleared, for every row up to
            // the pattern height.
            for(x = 0; x < this.getSnowGolemPattern().getHeight(); ++x) {
                DeferredBlockLookup cachedblockinfo = patternResult.getAt(0, x, 0);
                level.setBlock(cachedblockinfo.getPos(), Blocks.air.defaultBlockState(), 2);
                level.levelEvent(2001, cachedblockinfo.getPos(), Block2.getId(cachedblockinfo.getState()));
            }

            SnowGolem snowgolementity = EntityType.SNOW_GOLEM.create(level);
            // The golem is placed at cell (0, 2, 0) of the match.
            BlockPos snowGolemPos = patternResult.getAt(0, 2, 0).getPos();
            // `encodedOffsetX` is used for both X and Z, so the horizontal offset is equal on both
            // axes. Each use XORs with the same constant at call time, so runtime changes to these
            // public fields move the spawn point.
            snowgolementity.moveTo(snowGolemPos.getX() + Double.longBitsToDouble(encodedOffsetX ^ 0x5ee66a52f4cc7a64L), snowGolemPos.getY() + Double.longBitsToDouble(encodedOffsetY ^ 0x5ee66a52f4cc7a64L), snowGolemPos.getZ() + Double.longBitsToDouble(encodedOffsetX ^ 0x5ee66a52f4cc7a64L), 0.0F, 0.0F);
            level.addFreshEntity(snowgolementity);

            // Every server player whose position lies inside the golem's box, grown by the spread
            // radius, gets the criterion.
            for(ServerPlayer serverplayerentity : level.getEntitiesOfClass(ServerPlayer.class, snowgolementity.getBoundingBox().inflate(Double.longBitsToDouble(encodedSpread ^ 0x5ee66a52f4cc7a64L)))) {
                Criteria.SUMMONED_ENTITY.trigger(serverplayerentity, snowgolementity);
            }

            // Neighbour updates run only after every cell is cleared and the entity added, so
            // neighbours see the final air state.
            for(x = 0; x < this.getSnowGolemPattern().getHeight(); ++x) {
                level.updateNeighborsAt(patternResult.getAt(0, x, 0).getPos(), Blocks.air);
            }
        } else {
            patternResult = this.getIronGolemPattern().find(level, pos);
            if (patternResult != null) {

                // The whole width-by-height grid is cleared, including the `~` cells that the
                // pattern requires to match air.
                for(int x = 0; x < this.getIronGolemPattern().getWidth(); ++x) {
                    for(int k = 0; k < this.getIronGolemPattern().getHeight(); ++k) {
                        DeferredBlockLookup cachedblockinfo1 = patternResult.getAt(x, k, 0);
                        level.setBlock(cachedblockinfo1.getPos(), Blocks.air.defaultBlockState(), 2);
                        level.levelEvent(2001, cachedblockinfo1.getPos(), Block2.getId(cachedblockinfo1.getState()));
                    }
                }

                // Cell (1, 2, 0) is the middle column, below the head.
                BlockPos ironGolemPos = patternResult.getAt(1, 2, 0).getPos();
                IronGolemEntity irongolementity = EntityType.IRON_GOLEM.create(level);
                // The flag is set before `addFreshEntity`, so the entity joins the level already
                // marked as player-created.
                irongolementity.setPlayerCreated(true);

                irongolementity.moveTo(ironGolemPos.getX() + Double.longBitsToDouble(encodedOffsetX ^ 0x5ee66a52f4cc7a64L), ironGolemPos.getY() + Double.longBitsToDouble(encodedOffsetY ^ 0x5ee66a52f4cc7a64L), ironGolemPos.getZ() + Double.longBitsToDouble(encodedOffsetX ^ 0x5ee66a52f4cc7a64L), 0.0F, 0.0F);
                level.addFreshEntity(irongolementity);

                for(ServerPlayer serverplayerentity1 : level.getEntitiesOfClass(ServerPlayer.class, irongolementity.getBoundingBox()
                        .inflate(Double.longBitsToDouble(encodedSpread ^ 0x5ee66a52f4cc7a64L)))) {
                    Criteria.SUMMONED_ENTITY.trigger(serverplayerentity1, irongolementity);
                }

                for(int l = 0; l < this.getIronGolemPattern().getWidth(); ++l) {
                    for(int i1 = 0; i1 < this.getIronGolemPattern().getHeight(); ++i1) {
                        level.updateNeighborsAt(patternResult.getAt(l, i1, 0).getPos(), Blocks.air);
                    }
                }
            }
        }

    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        // The block faces the opposite of the direction the context reports.
        return this.defaultBlockState().setValue(FACING, context.getFacingOrNorth().getOpposite());
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING);
    }

    /**
     * Lazily built and cached in the field. The check is not synchronized, so concurrent first
     * calls may each build a finder.
     */
    private PatternFinder getSnowBodyPattern() {
        if (this.snowBodyPattern == null) {
            this.snowBodyPattern = PatternBuilder.start()
                    .aisle(" ", "#", "#")
                    .where('#', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.snowBlock)))
                    .build();
        }

        return this.snowBodyPattern;
    }

    private PatternFinder getSnowGolemPattern() {
        if (this.snowGolemPattern == null) {
            // A three-row column with a pumpkin-style head over two snow blocks.
            this.snowGolemPattern = PatternBuilder.start()
                    .aisle("^", "#", "#")
                    .where('^', DeferredBlockLookup.stateMatches(PUMPKIN_MATCHER))
                    .where('#', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.snowBlock)))
                    .build();
        }

        return this.snowGolemPattern;
    }

    private PatternFinder getIronBodyPattern() {
        if (this.ironBodyPattern == null) {
            // A headless T of four iron blocks. The cells marked `~` must satisfy
            // `TypePredicate.of(Dimension3.AIR)`, and the blank cell gets no `where` entry.
            this.ironBodyPattern = PatternBuilder.start()
                    .aisle("~ ~", "###", "~#~")
                    .where('#', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.ironBlock)))
                    .where('~', DeferredBlockLookup.stateMatches(TypePredicate.of(Dimension3.AIR)))
                    .build();
        }

        return this.ironBodyPattern;
    }

    private PatternFinder getIronGolemPattern() {
        if (this.ironGolemPattern == null) {
            // The same T as the iron body, with the `PUMPKIN_MATCHER` head in the top middle cell.
            this.ironGolemPattern = PatternBuilder.start()
                    .aisle("~^~", "###", "~#~")
                    .where('^', DeferredBlockLookup.stateMatches(PUMPKIN_MATCHER))
                    .where('#', DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.ironBlock)))
                    .where('~', DeferredBlockLookup.stateMatches(TypePredicate.of(Dimension3.AIR)))
                    .build();
        }

        return this.ironGolemPattern;
    }

    // Spawn offsets and player search radius, stored XOR-masked.
    public static volatile long encodedOffsetX;

    public static volatile long encodedOffsetY;

    public static volatile long encodedSpread;

    public static volatile long encodedKeyB;

    public static volatile long encodedKeyA;

    public static volatile long xorKey2 = 1620488014126177796L;
    static {
        encodedKeyA = 1600107017376974750L;
        encodedKeyB = 7604646018994724356L;
        // The derived fields XOR the key fields assigned just above, so those assignments must
        // stay first. `xorKey2` is set by its initializer, which runs earlier in textual order.
        encodedSpread = encodedKeyB ^ 0x777b4b11a808a460L;
        encodedOffsetY = encodedKeyA ^ 0x777b4b11a808a460L;
        encodedOffsetX = xorKey2 ^ 0x777b4b11a808a460L;
    }
}
