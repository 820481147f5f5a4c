/*
 * Fish that gather around a leader. Each fish may point at a leader, and the leader counts its
 * group, itself included, in a field kept masked with a random key, so only getFollowerCount and
 * setFollowerCount touch it. Fish join a group through setLeader, recruit or finalizeSpawn, and
 * leaveGroup lowers the count again. tick resets a fish's count to 1 when a periodic search finds
 * at most one entity of its class nearby.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public abstract class SwarmEntity extends AbstractBucketFish {

   @Nullable
   private SwarmEntity leader;
   // stored XOR-masked with countKey
   private int followerCount = (int) (0 ^ SwarmEntity.countKey);
   private static final long countKey;
   public static volatile long searchRadius;
   public static volatile long leaderDistanceLimit;
   public static volatile long leaderDistanceSeed;
   public static volatile long radiusSeed;

   static {
      radiusSeed = -3635226713836393069L;
      leaderDistanceSeed = -4660548882927196580L;
      leaderDistanceLimit = leaderDistanceSeed ^ 0xf735761cc40a5554L;
      searchRadius = radiusSeed ^ 0xf735761cc40a5554L;
      countKey = ThreadLocalRandom.current().nextLong();

   }

   public SwarmEntity(EntityType<? extends SwarmEntity> type, Level level) {
      super(type, level);
      // A new fish counts only itself, so updateActiveItem, which needs a count above 1, starts
      // out false.
      setFollowerCount(this, 1);
   }

   @Override
   protected void registerGoals() {
      super.registerGoals();
      this.goalSelector.addGoal(5, new ItemSearchGoal(this));
   }

   @Override
   public int getMaxSpawnClusterSize() {
      // The maximum group size is the value the parent returns for getMaxSpawnClusterSize.
      return this.getMaxSize();
   }

   public int getMaxSize() {
      return super.getMaxSpawnClusterSize();
   }

   @Override
   protected boolean canRandomSwim() {
      return !this.hasLeader();
   }

   public boolean hasLeader() {
      // A dead leader counts as no leader, which lets canRandomSwim return true again.
      return this.leader != null && this.leader.isAlive();
   }

   public SwarmEntity setLeader(SwarmEntity leader) {
      this.leader = leader;
      // Links this fish and bumps the leader's count; the return value is the leader, not this
      // fish.
      leader.incrementCount();
      return leader;
   }

   public void leaveGroup() {
      // Needs a leader to be set; with none, calling decrementCount throws a NullPointerException.
      this.leader.decrementCount();
      this.leader = null;
   }

   private void incrementCount() {
      setFollowerCount(this, getFollowerCount(this) + 1);
   }

   private void decrementCount() {
      setFollowerCount(this, getFollowerCount(this) - 1);
   }

   public boolean canRecruit() {
      // A fish can take more followers only while it already has at least one and stays under
      // getMaxSize.
      return this.updateActiveItem() && getFollowerCount(this) < this.getMaxSize();
   }

   @Override
   public void tick() {
      super.tick();
      // On average once every 200 ticks, a fish with followers searches a box grown on all three
      // axes by a decoded radius.
      if (this.updateActiveItem() && this.level.random.nextInt(200) == 1) {
         List itemStacks = this.level.getEntitiesOfClass(this.getClass(), this.getBoundingBox().inflate(Double.longBitsToDouble(searchRadius ^ 0x7a98628ca7cf38c7L), Double.longBitsToDouble(searchRadius ^ 0x7a98628ca7cf38c7L), Double.longBitsToDouble(searchRadius ^ 0x7a98628ca7cf38c7L)));
         if (itemStacks.size() <= 1) {
            setFollowerCount(this, 1);
         }
      }
   }

   public boolean updateActiveItem() {
      return getFollowerCount(this) > 1;
   }

   public boolean swapHandItems() {
      // Compares the squared distance to the leader with a decoded limit; the leader must be
      // non-null.
      return this.distanceToSqr((Entity2) this.leader) <= Double.longBitsToDouble(leaderDistanceLimit ^ 0x83951670acdb308L);
   }

   public void moveToLeader() {
      if (this.hasLeader()) {
         this.getNavigation().moveTo(this.leader, 1.0D);
      }

   }

   public void recruit(Stream<? extends SwarmEntity> fishEntities) {
      // The limit applies before the filter, so this fish uses up one slot if it appears in the
      // stream. Example: max 8 with count 3 takes at most 5.
      fishEntities.limit(this.getMaxSize() - getFollowerCount(this)).filter(fish -> {
         return fish != this;
      }).forEach(fish -> {
         fish.setLeader(this);
      });
   }

   @Nullable
   @Override
   public ConfigMarker finalizeSpawn(Visitable level, LocalDifficulty difficulty, MobSpawnType reason, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
      super.finalizeSpawn(level, difficulty, reason, spawnData, tag);
      // Null data makes this fish the leader of new group data; any non-null data must be a
      // SwarmGroupData, or the cast throws.
      if (spawnData == null) {
         spawnData = new SwarmEntity.SwarmGroupData(this);
      } else {
         this.setLeader(((SwarmEntity.SwarmGroupData) spawnData).leader);
      }

      return spawnData;
   }

   public static int getFollowerCount(SwarmEntity instance) {
      // XOR with the same key works both ways: set stores value ^ key, and get XORs again to
      // recover the value.
      return (int) (instance.followerCount ^ countKey);
   }

   public static void setFollowerCount(SwarmEntity instance, int value) {
      instance.followerCount = (int)(value ^ countKey);
   }

   public static class SwarmGroupData implements ConfigMarker {

      public final SwarmEntity leader;

      public SwarmGroupData(SwarmEntity leader) {
         this.leader = leader;
      }
   }
}
