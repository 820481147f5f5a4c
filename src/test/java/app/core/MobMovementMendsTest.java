package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** A snow golem in warm and cold biomes, a squid fleeing toward open space and squirting ink, a golem whose target dies and an enderman in the shade. */
class MobMovementMendsTest {
    /** A level that runs as the server does, with one biome of the given temperature everywhere. */
    private static ClientLevel serverSideLevel(float temperature) {
        Biome biome = new Biome.Builder().temperature(temperature).build();
        return new ClientLevel(new ClientLevel.ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), false, false, 0L) {
            @Override
            public Biome getBiome(BlockPos pos) {
                return biome;
            }
        };
    }

    /** A snow golem without its own movement and goals (its target goal reads a range attribute that no mob has). */
    private static SnowGolem golem(Level level) {
        return new SnowGolem(EntityType.SNOW_GOLEM, level) {
            @Override
            protected void registerGoals() {
            }

            @Override
            public void tickLiving() {
            }
        };
    }

    @Test
    void aSnowGolemMeltsInAHotBiomeAndKeepsItsHealthInASnowyOne() {
        SnowGolem hot = golem(serverSideLevel(2.0F));
        hot.tick();
        assertTrue(hot.getHealth() < hot.getMaxHealth(), "a desert harms it");

        SnowGolem cold = golem(serverSideLevel(-0.5F));
        cold.tick();
        assertEquals(cold.getMaxHealth(), cold.getHealth());
    }

    @Test
    void aSquidFleesAcrossOpenSpaceWithoutRising() {
        ClientLevel level = new ClientLevel();
        Squid squid = new Squid(EntityType.SQUID, level);
        squid.setPos(0.0D, 64.0D, 0.0D);
        Cow attacker = new Cow(EntityType.COW, level);
        attacker.setPos(-1.0D, 63.0D, 0.0D);
        squid.setTarget(attacker);

        // The block beyond the squid is air and holds no water (the stand-in level holds no blocks).
        TagRegistry.TagReference<NatureFeature> water = (TagRegistry.TagReference<NatureFeature>) FluidTags.WATER;
        water.bindTo(id -> TypeFilteredList.empty());
        try {
            squid.new FollowTargetGoal2().tick();
        } finally {
            water.bindTo(id -> null);
        }
        assertTrue(Squid.getThrust(squid) > 0.0F, "it moves away from the attacker");
        assertEquals(0.0F, Squid.getDepth(squid));
    }

    /** A level squid turned a quarter round squirts its ink from its back, straight up. */
    @Test
    void aLevelSquidsInkOffsetTurnsAboutTheVerticalWithItsYaw() throws Exception {
        Squid squid = new Squid(EntityType.SQUID, new ClientLevel());
        Squid.setBodyYaw(squid, 0.0F); // last tick's body pitch
        LivingEntity.setPrevRotationPitch(squid, 90.0F); // last tick's body yaw
        java.lang.reflect.Method rotateOffset = Squid.class.getDeclaredMethod("rotateOffset", Vec32.class);
        rotateOffset.setAccessible(true);
        Vec32 offset = (Vec32) rotateOffset.invoke(squid, new Vec32(0.0D, 1.0D, 0.0D));
        assertEquals(1.0D, offset.y, 1.0E-6D, offset.toString());
    }

    @Test
    void aSnowGolemStopsShootingOnceItsTargetDies() {
        ClientLevel level = new ClientLevel();
        SnowGolem golem = golem(level);
        Cow target = new Cow(EntityType.COW, level);
        golem.setAngerTarget(target);
        ArrowAttackGoal2 goal = new ArrowAttackGoal2(golem, 1.25D, 20, 10.0F);
        assertTrue(goal.canUse());
        // The golem is still on its way to the target.
        golem.getNavigation().path = new NodePath(List.of(new PathNode(5, 64, 0)), new BlockPos(5, 64, 0), true);
        assertFalse(golem.getNavigation().isDone());

        target.setHealth(0.0F);
        assertFalse(goal.canContinueToUse());
    }

    @Test
    void anEndermanInTheShadeKeepsItsTargetByDay() {
        ClientLevel level = serverSideLevel(0.8F);
        BlockCarryingTeleporter enderman = new BlockCarryingTeleporter(EntityType.ENDERMAN, level) {
            @Override
            protected void registerGoals() {
            }

            @Override
            public float getBrightness() {
                return 0.3F;
            }

            // Full health, read plainly (the stand-in's synced data numbers each class's keys from 0).
            @Override
            public float getHealth() {
                return 40.0F;
            }

            // The empty level has nowhere to land.
            @Override
            protected boolean teleportRandomly() {
                return false;
            }
        };
        Cow target = new Cow(EntityType.COW, level);
        enderman.setTarget(target);
        Entity2.setTickCount(enderman, 1000);
        assertTrue(level.isDay());

        for (int i = 0; i < 20; ++i) {
            enderman.tickCustomAi();
        }
        assertSame(target, enderman.getTarget());
    }
}
