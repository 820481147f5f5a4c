/*
 * A stroll goal that picks where an attacking mob walks next. With a fixed chance it goes straight
 * to a safe spot near itself. Otherwise, in an order chosen by a second roll, it tries a spot near
 * a villager accepted by isValidTarget and a spot near an occupied point of interest in a section
 * whose sectionsToVillage is 0. Each candidate goes through SurfaceFinder.findSafePosition, and
 * the spot near the mob is the fallback when both searches return null.
 */
package app.core;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class TargetSearchGoal extends RandomStrollGoal {

   /**
    * Radius of the cube of sections, centred on the mob's own section, that pickRandomSection
    * considers.
    */
   private static final int SEARCH_LIMIT = 2;
   private static final int SEARCH_RANGE = 32;
   /**
    * PLACE_RADIUS and PLACE_HEIGHT are the ranges given to every SurfaceFinder call in this goal.
    */
   private static final int PLACE_RADIUS = 10;
   private static final int PLACE_HEIGHT = 7;
   public static volatile long chanceBaseline;
   public static volatile long chanceNearby;
   public static volatile long distanceScale = -3998704258320090146L;

   static {
      chanceNearby = 7149738783376927462L;
      chanceBaseline = 7149738783404539983L;
   }

   public TargetSearchGoal(AbstractAttackingMob mob, double speed) {
      super(mob, speed, 240, false);
   }

   @Nullable
   @Override
   protected Vec32 findPosition() {
      // roll is drawn before the baseline check, so both random draws happen in the same order
      // even when the fallback is taken.
      float roll = this.mob.level.random.nextFloat();
      if (mob.level.random.nextFloat() < Float.intBitsToFloat((int)(chanceBaseline ^ 0x6338f98adb30d9d5L))) {
         return this.fallbackTarget();
      } else {
         Vec32 target;
         // roll decides which search runs first; the other runs only when the first returns null.
         if (roll < Float.intBitsToFloat((int)(chanceNearby ^ 0x6338f98adb30d9d5L))) {
            target = this.findNearbyTarget();
            if (target == null) {
               target = this.findSpotTarget();
            }
         } else {
            target = this.findSpotTarget();
            if (target == null) {
               target = this.findNearbyTarget();
            }
         }

         // The fallback may itself return null, in which case this method returns null.
         return target == null ? this.fallbackTarget() : target;
      }
   }

   @Nullable
   private Vec32 fallbackTarget() {
      return SurfaceFinder.findSafePosition((AbstractAttackingMob) this.mob, PLACE_RADIUS, PLACE_HEIGHT);
   }

   @Nullable
   private Vec32 findNearbyTarget() {
      ServerLevel level = (ServerLevel)this.mob.level;
      // Only villagers that pass isValidTarget inside the mob's bounding box, grown by an unmasked
      // distance, are considered; one is then picked uniformly at random.
      List villagers = level.getEntities(EntityType.VILLAGER, this.mob.getBoundingBox().inflate(Double.longBitsToDouble(distanceScale ^ 0x88c1bfa9c0fd3bdeL)), this::isValidTarget);
      if (villagers.isEmpty()) {
         return null;
      } else {
         Vec32 targetPos = ((Villager)villagers.get(this.mob.level.random.nextInt(villagers.size()))).position();
         return SurfaceFinder.findSafePosition((AbstractAttackingMob) this.mob, PLACE_RADIUS, PLACE_HEIGHT, targetPos);
      }
   }

   @Nullable
   private Vec32 findSpotTarget() {
      SectionPos section = this.pickRandomSection();
      if (section == null) {
         return null;
      } else {
         BlockPos pos = this.findOpenPosition(section);
         return pos == null ? null : SurfaceFinder.findSafePosition((AbstractAttackingMob) this.mob, PLACE_RADIUS, PLACE_HEIGHT, Vec32.fromPosition(pos));
      }
   }

   @Nullable
   private SectionPos pickRandomSection() {
      ServerLevel level = (ServerLevel)this.mob.level;
      // Keeps the sections in the cube whose sectionsToVillage is 0 and picks one uniformly;
      // returns null when none qualify.
      List sections = SectionPos.cube(SectionPos.of(this.mob.blockPosition()), SEARCH_LIMIT).filter(section -> level.sectionsToVillage(section) == 0).collect(Collectors.toList());
      return sections.isEmpty() ? null : (SectionPos)sections.get(level.random.nextInt(sections.size()));
   }

   @Nullable
   private BlockPos findOpenPosition(SectionPos section) {
      ServerLevel level = (ServerLevel)this.mob.level;
      // Collects occupied points of interest of any type within radius 8 of the section centre and
      // picks one uniformly.
      List positions = level.getPoiManager().getInCircle(type -> true, section.center(), 8, PoiManager.PoiFilter.IS_OCCUPIED).map(TicketDispenser::getPos).collect(Collectors.toList());
      return positions.isEmpty() ? null : (BlockPos)positions.get(level.random.nextInt(positions.size()));
   }

   /**
    * A villager qualifies when wantsToSpawnGolem accepts the current game time.
    */
   private boolean isValidTarget(Villager entity) {
      return entity.wantsToSpawnGolem(this.mob.level.getGameTime());
   }
}
