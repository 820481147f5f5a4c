package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A ravager pushing through leaves, a burning goat panicking toward water and a mob's door opening kept across a village walk. */
class NavigationMendsTest {
    /** A level that runs as the server does, holding the given block at one cell; every other cell is air. */
    private static class OneBlockLevel extends ClientLevel {
        final BlockPos at;
        final CachedBlockState block;
        final List<BlockPos> destroyed = new ArrayList<>();

        OneBlockLevel(BlockPos at, CachedBlockState block) {
            super(new ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, false, 0L);
            this.at = at;
            this.block = block;
        }

        @Override
        public CachedBlockState getBlockState(BlockPos pos) {
            return pos.equals(this.at) ? this.block : Blocks.AIR.defaultBlockState();
        }

        @Override
        public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity2 entity) {
            this.destroyed.add(pos.immutable());
            return true;
        }
    }

    @Test
    void aBlockedRavagerBreaksTheLeavesItPlannedToPass() {
        // SnowLayerBlock is the leaf block whose cells the walk evaluator calls LEAVES.
        BlockPos leafPos = new BlockPos(1, 64, 0);
        OneBlockLevel level = new OneBlockLevel(leafPos, new SnowLayerBlock(BlockProperties3.Properties2.of(Dimension3.SOLID, MapColors.NONE)).defaultBlockState());
        RoaringBeast beast = new RoaringBeast(EntityType.RAVAGER, level) {
            // Its target goals read a range attribute that no mob has.
            @Override
            protected void registerGoals() {
            }

            // Read plainly (the stand-in's synced data numbers each class's keys from 0).
            @Override
            public boolean isNoAi() {
                return false;
            }

            // It stands still: its own movement reads block tags the test binds none of.
            @Override
            public void travel(Vec32 movement) {
            }
        };
        beast.setPos(0.5D, 64.0D, 0.5D);
        // Set by hand: the stand-in's setPos leaves the box alone.
        beast.setBoundingBox(new AxisAlignedBox(0.0D, 64.0D, 0.0D, 1.0D, 66.0D, 1.0D));
        beast.horizontalCollision = true;

        TagRegistry.TagReference<EntityType<?>> freezing = (TagRegistry.TagReference<EntityType<?>>) EntityTags.FREEZE_HURTS_EXTRA;
        freezing.bindTo(id -> TypeFilteredList.empty());
        try {
            beast.tickLiving();
        } finally {
            freezing.bindTo(id -> null);
        }
        assertEquals(List.of(leafPos), level.destroyed);
    }

    @Test
    void aBurningGoatOnLandRunsToTheNearestWater() {
        BlockPos water = new BlockPos(3, 64, 0);
        // Open air (the stand-in's air block is solid).
        CachedBlockState air = new Block2(BlockProperties3.Properties2.of(Dimension3.AIR, MapColors.NONE).noCollission()).defaultBlockState();
        TestServerLevel level = new TestServerLevel() {
            @Override
            public CachedBlockState getBlockState(BlockPos pos) {
                return air;
            }

            @Override
            public FluidState getFluidState(BlockPos pos) {
                return (pos.equals(water) ? Fluids.WATER : Fluids.EMPTY).defaultFluidState();
            }
        };
        Goat goat = new Goat(EntityType.GOAT, level);
        goat.setPos(0.5D, 64.0D, 0.5D);
        goat.setOnFire(true);

        TagRegistry.TagReference<NatureFeature> waterTag = (TagRegistry.TagReference<NatureFeature>) FluidTags.WATER;
        waterTag.bindTo(id -> TypeFilteredList.fromSet(java.util.Set.of(Fluids.WATER)));
        try {
            new ExpertNavigator(2.0F).onTick(level, goat, 0L);
        } finally {
            waterTag.bindTo(id -> null);
        }
        assertEquals(java.util.Optional.of(water), goat.getBrain().getMemory(ComponentTypes.WALK_TARGET).map(target -> target.getTarget().getPos()));
    }

    /** A walk through a village sets the door opening for its path and then puts back what it read. */
    @Test
    void aMobThatMayNotOpenDoorsStillMayNotAfterAVillageWalk() {
        ClientLevel level = new ClientLevel();
        GroundNavigator navigation = new GroundNavigator(new Cow(EntityType.COW, level), level);
        navigation.setCanOpenDoors(false);

        boolean before = navigation.canOpenDoors();
        navigation.setCanOpenDoors(true);
        navigation.setCanOpenDoors(before);

        NodeEvaluator evaluator = navigation.getController();
        assertEquals(PathType.DOOR_WOOD_CLOSED, ((WalkNodeEvaluator) evaluator).adjustTileType(null, evaluator.canSwim(), evaluator.canOpenDoors(), BlockPos.ZERO, PathType.DOOR_WOOD_CLOSED));
    }
}
