// Stand-in for the base game's ageable mob (a mob with a baby age) (host class, not rebuilt).
package app.core;

import java.util.*;

public abstract class Animal extends AbstractAttackingMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    protected int babyAge;
    /** Negative while a baby, counts up to 0; positive is the breeding cooldown. */
    public int getAge() { return this.babyAge; }
    public void setAge(int age) { this.babyAge = age; }
    /** A baby while its age is negative. */
    @Override
    public boolean isUsingItemFreely() { return this.babyAge < 0; }
    /** Makes this animal a newborn baby (age -24000, as the first commit's newborns) or grown (age 0). */
    @Override
    public void setUsingItemFreely(boolean baby) { this.babyAge = baby ? -24000 : 0; }
    /** Uses up one of the stack the player fed this animal (creative players keep it). */
    protected void consumeItem(PlayerEntity player, Hand hand, ItemStack stack) { if (!player.isCreative()) { stack.shrink(1); } }
    /** Whether this mob can breed now (the stand-in says no; breeding animals decide for themselves). */
    public boolean canBreed() { return false; }
    public Animal getBreedOffspring(ServerLevel level, Animal partner) { return null; }
    /** Brings a baby this many seconds closer to adulthood. */
    public void ageUp(int seconds) {
        if (this.babyAge < 0) { this.babyAge = Math.min(0, this.babyAge + seconds * 20); }
    }
    public static boolean isBrightEnoughToSpawn(WorldAccess level, BlockPos pos) { return level.getLightLevel(pos) > 8; }
    /** Natural-spawn rule of animals: the stand-in checks only the light. */
    public static boolean checkAnimalSpawnRules(EntityType<?> type, WorldReader level, MobSpawnType reason, BlockPos pos, java.util.Random random) { return level instanceof WorldAccess access && isBrightEnoughToSpawn(access, pos); }
    protected IdentifierHolder getEatSound(ItemStack stack) { return null; }
    protected IdentifierHolder getSoundFor(boolean accepted) { return null; }
    public IdentifierHolder getTradeSound() { return null; }

    public static class AgeableGroupData implements ConfigMarker {
        private int groupSize;
        private final boolean shouldSpawnBaby;
        private final float babySpawnChance;

        public AgeableGroupData(boolean shouldSpawnBaby, float babySpawnChance) {
            this.shouldSpawnBaby = shouldSpawnBaby;
            this.babySpawnChance = babySpawnChance;
        }

        public AgeableGroupData(boolean shouldSpawnBaby) {
            this(shouldSpawnBaby, 0.05F);
        }

        public AgeableGroupData(float babySpawnChance) {
            this(true, babySpawnChance);
        }




    }
}
