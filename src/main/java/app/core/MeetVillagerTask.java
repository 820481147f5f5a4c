/*
 * Brain behavior that pairs a villager with the villager held in its MEETING_PARTNER memory and
 * later breeds them. onStart links the two and records a deadline. While the pair are close,
 * onTick keeps them linked, and once the deadline is reached it takes a reachable meeting point
 * within 48 blocks. It then spawns a child that is given that point as its MEETING_POINT memory.
 * onStop always clears the partner memory.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class MeetVillagerTask extends BehaviorTask<Villager> {
   private static final int MAX_DISTANCE = 5;
   private static final float SPEED = 0.5F;
   private long cooldownTime;

   public MeetVillagerTask() {
      // The task can only run while both the partner memory and the visible-mobs memory are
      // present.
      super(ImmutableMap.of(ComponentTypes.MEETING_PARTNER, MemoryStatus.VALUE_PRESENT, ComponentTypes.VISIBLE_MOBS, MemoryStatus.VALUE_PRESENT), 350, 350);
   }

   @Override
   protected boolean canStart(ServerLevel world, Villager villager) {
      return this.isBedValid(villager);
   }

   @Override
   protected boolean canContinue(ServerLevel world, Villager villager, long time) {
      return time <= this.cooldownTime && this.isBedValid(villager);
   }

   @Override
   protected void onStart(ServerLevel world, Villager villager, long time) {
      Animal partner = villager.getBrain().getMemory(ComponentTypes.MEETING_PARTNER).get();
      EntityUtil.linkAndPair(villager, partner, 0.5F);
      world.broadcastEntityEvent(partner, (byte)18);
      world.broadcastEntityEvent(villager, (byte)18);
      // nextInt(50) yields 0 to 49, so the deadline falls 275 to 324 ticks after the start time;
      // canContinue stops the task once time passes it.
      this.cooldownTime = time + (long)(275 + villager.getRandomSource().nextInt(50));
   }

   @Override
   protected void onTick(ServerLevel world, Villager villager, long time) {
      Villager partner = (Villager)villager.getBrain().getMemory(ComponentTypes.MEETING_PARTNER).get();
      // distanceToSqr is squared, so 5.0 means about 2.24 blocks. A farther partner makes the tick
      // do nothing rather than end the task.
      if (!(villager.distanceToSqr((Entity2)partner) > 5.0)) {
         EntityUtil.linkAndPair(villager, partner, 0.5F);
         if (time >= this.cooldownTime) {
            villager.resetLook();
            partner.resetLook();
            this.meet(world, villager, partner);
         } else if (villager.getRandomSource().nextInt(35) == 0) {
            world.broadcastEntityEvent(partner, (byte)12);
            world.broadcastEntityEvent(villager, (byte)12);
         }
      }
   }

   private void meet(ServerLevel world, Villager villager, Villager partner) {
      Optional<BlockPos> optional = this.findMeetingPoint(world, villager);
      // Without a reachable point, nothing is bred, and both villagers get entity event 13.
      if (!optional.isPresent()) {
         world.broadcastEntityEvent(partner, (byte)13);
         world.broadcastEntityEvent(villager, (byte)13);
      } else {
         Optional<Villager> optional2 = this.breedVillagers(world, villager, partner);
         if (optional2.isPresent()) {
            this.setMeetingPoint(world, optional2.get(), optional.get());
         } else {
            // takePoi already claimed the point, so when breed returns no child the point is
            // released again and a debug POI update is sent.
            world.getPoiManager().release(optional.get());
            PacketDebugUtil.sendPoiUpdate(world, optional.get());
         }
      }
   }

   @Override
   protected void onStop(ServerLevel world, Villager villager, long time) {
      villager.getBrain().eraseMemory(ComponentTypes.MEETING_PARTNER);
   }

   private boolean isBedValid(Villager villager) {
      Brain<?> brain = villager.getBrain();
      // Filtering by entity type here keeps a non-villager partner from passing, which protects
      // the Villager cast in onTick.
      Optional<Animal> optional = brain.getMemory(ComponentTypes.MEETING_PARTNER).filter(partner -> partner.getEntityType() == EntityType.VILLAGER);
      if (!optional.isPresent()) {
         return false;
      } else {
         return EntityUtil.hasTargetOfType(brain, ComponentTypes.MEETING_PARTNER, EntityType.VILLAGER) && villager.isAlive() && optional.get().isAlive();
      }
   }

   private Optional<BlockPos> findMeetingPoint(ServerLevel world, Villager villager) {
      return world.getPoiManager().takePoi(Target2.MEETING_POINT.getPredicate(), pos -> this.isSuitablePoint(villager, pos), villager.blockPosition(), 48);
   }

   private boolean isSuitablePoint(Villager villager, BlockPos pos) {
      NodePath path = villager.getNavigation().createPath(pos, Target2.MEETING_POINT.getCompletionRange());
      // A null path, or one that cannot reach the point within its completion range, rejects that
      // point.
      return path != null && path.canReach();
   }

   private Optional<Villager> breedVillagers(ServerLevel world, Villager villager, Villager partner) {
      Villager child = villager.breed(world, partner);
      if (child == null) {
         return Optional.empty();
      } else {
         // Both parents are set to age 6000 and the child to -24000 before the child is moved to
         // the first villager's position and added to the world.
         villager.setAge(6000);
         partner.setAge(6000);
         child.setAge(-24000);
         child.moveTo(villager.getX(), villager.getY(), villager.getZ(), 0.0F, 0.0F);
         world.addFreshEntity(child);
         world.broadcastEntityEvent(child, (byte)12);
         return Optional.of(child);
      }
   }

   private void setMeetingPoint(ServerLevel world, Villager villager, BlockPos pos) {
      DimensionPos dimensionPos = DimensionPos.of(world.dimension(), pos);
      villager.getBrain().setMemory(ComponentTypes.MEETING_POINT, dimensionPos);
   }
}
