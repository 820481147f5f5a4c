/*
 * Brain task that, when started, picks a target position for the mob and stores it as a
 * SEARCH_REQUEST memory, or an empty memory when nothing is found. Inside the level's area it asks
 * SurfaceFinder for a position near the mob. Outside, it looks up a closest node section and
 * steers toward that section's centre through PathFinder. Radius, height and y offset are kept
 * masked with a key drawn once per class load, and the static getters unmask them for both paths.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class FeatureDisk extends BehaviorTask<AbstractAttackingMob> {
   private static final int DEFAULT_HEIGHT = 10;
   private static final int DEFAULT_Y_OFFSET = 7;
   private final float radius;
   private final int height;
   private final int yOffset;
   // Instance values are stored XOR-masked with this per-run key.
   private static final long xorKey;
   public static volatile long decodedKey;
   public static volatile long encodedKey = -5907905868881083617L;

   static {
      decodedKey = encodedKey ^ 0x54d09431359436dcL;
      xorKey = ThreadLocalRandom.current().nextLong();
   }

   public FeatureDisk(float radius) {
      // Uses height 10 and y offset 7, the same values as the DEFAULT_ constants.
      this(radius, 10, 7);
   }

   public FeatureDisk(float radius, int height, int yOffset) {
      super(ImmutableMap.of(ComponentTypes.SEARCH_REQUEST, MemoryStatus.VALUE_ABSENT));
      // Masks the float through its raw int bits. The long XOR is cast back to int, so only the
      // key's low 32 bits matter, and getRadius undoes it with the same steps.
      this.radius = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(radius) ^ xorKey));
      this.height = (int)((long)height ^ xorKey);
      this.yOffset = (int)((long)yOffset ^ xorKey);
   }

   @Override
   protected void onStart(ServerLevel level, AbstractAttackingMob mob, long time) {
      BlockPos sourcePos = mob.getBlockPos();
      if (level.isInsideArea(sourcePos)) {
         this.placeDefault(mob);
      } else {
         SectionPos targetSectionPos = SectionPos.of(sourcePos);
         SectionPos closestNodeSectionPos = EntityUtil.findClosestNode(level, targetSectionPos, 2);
         // This is a reference comparison, so only getting back the very same SectionPos object
         // falls back to placeDefault.
         if (closestNodeSectionPos != targetSectionPos) {
            this.placeWithState(mob, closestNodeSectionPos);
         } else {
            this.placeDefault(mob);
         }
      }
   }

   private void placeWithState(AbstractAttackingMob mob, SectionPos targetSectionPos) {
      Optional<Vec32> optional = Optional.ofNullable(
         PathFinder.getPosTowards(
            mob, getHeight(this), getYOffset(this), Vec32.atCenterOf(targetSectionPos.center()), Double.longBitsToDouble(decodedKey ^ 0xc52b5323b371f5c3L)
         )
      );
      // When PathFinder returns null, the memory is set from an empty Optional instead of a
      // request.
      mob.getBrain()
         .setMemory(
            ComponentTypes.SEARCH_REQUEST,
            optional.map(posX -> new SearchRequest(posX, getRadius(this), 0))
         );
   }

   private void placeDefault(AbstractAttackingMob mob) {
      Optional<Vec32> optional = Optional.ofNullable(SurfaceFinder.findSafePosition(mob, getHeight(this), getYOffset(this)));
      mob.getBrain().setMemory(ComponentTypes.SEARCH_REQUEST, optional.map(posX -> new SearchRequest(posX, getRadius(this), 0)));
   }

   public static float getRadius(FeatureDisk disk) {
      return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(disk.radius) ^ xorKey));
   }

   public static int getHeight(FeatureDisk disk) {
      return (int) ((long) disk.height ^ xorKey);
   }

   public static int getYOffset(FeatureDisk disk) {
      return (int) ((long) disk.yOffset ^ xorKey);
   }
}
