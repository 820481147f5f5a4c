/*
 * Hanging painting entity whose motive sets its size in pixels. The placement constructor tries
 * each registered motive at the given facing, keeps those that canSurvive, and picks at random
 * among the largest by area. Motive and facing are saved as the motive's registry key and a 2D
 * facing byte. Breaking drops a painting item when the entity-drop rule allows it, except when an
 * instant-build player breaks it.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class Painting2 extends AbstractHangingEntity {
   public Motive motive;

   public Painting2(EntityType<? extends Painting2> type, Level level) {
      super(type, level);
      this.motive = Motive.DEFAULT;
   }

   public Painting2(Level level, BlockPos pos, Direction direction) {
      super(EntityType.PAINTING, level, pos);
      this.motive = Motive.DEFAULT;
      List candidates = Lists.newArrayList();
      int maxArea = 0;
      Iterator iterator = Registries.MOTIVE.iterator();

      Motive candidate;
      while(iterator.hasNext()) {
         candidate = (Motive)iterator.next();
         // Each candidate is set and the facing reapplied before canSurvive, so the check sees
         // that motive's size.
         this.motive = candidate;
         this.setFacing(direction);
         if (this.canSurvive()) {
            candidates.add(candidate);
            int area = candidate.getWidth() * candidate.getHeight();
            if (area > maxArea) {
               maxArea = area;
            }
         }
      }

      // When nothing fits, the motive stays at the last motive tried rather than DEFAULT.
      if (!candidates.isEmpty()) {
         iterator = candidates.iterator();

         while(iterator.hasNext()) {
            candidate = (Motive)iterator.next();
            // Only the largest survivors remain; for example, 16x16 (area 256) and 32x16 (area
            // 512) leave just the 32x16.
            if (candidate.getWidth() * candidate.getHeight() < maxArea) {
               iterator.remove();
            }
         }

         this.motive = (Motive)candidates.get(this.random.nextInt(candidates.size()));
      }

      // Reapplied because the loop left the facing set up for the last motive tried.
      this.setFacing(direction);
   }

   /**
    * Runs the random choice first, then overrides it with the given motive and recomputes the
    * facing for that motive's size.
    */
   public Painting2(Level level, BlockPos pos, Direction direction, Motive motive) {
      this(level, pos, direction);
      this.motive = motive;
      this.setFacing(direction);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      tag.setString("Motive", Registries.MOTIVE.getKey(this.motive).toString());
      tag.setByte("Facing", (byte)this.facing.get2DDataValue());
      super.addAdditionalSaveData(tag);
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      this.motive = Registries.MOTIVE.get(ResourceLocation.parse(tag.getString("Motive")));
      this.facing = Direction.from2DDataValue(tag.getByte("Facing"));
      super.readAdditionalSaveData(tag);
      // setFacing runs after super has loaded the base data, so the placement is rebuilt for the
      // loaded motive.
      this.setFacing(this.facing);
   }

   @Override
   public int getWidthPixels() {
      return this.motive.getWidth();
   }

   @Override
   public int getHeightPixels() {
      return this.motive.getHeight();
   }

   @Override
   public void onBroken(@Nullable Entity2 breaker) {
      if (this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROP)) {
         this.playSound(SoundEvents.PAINTING_BREAK, 1.0F, 1.0F);
         if (breaker instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)breaker;
            if (ItemUtils.isInstabuild(player.getAbilities())) {
               return;
            }
         }

         this.spawnAtLocation(Items.painting);
      }
   }

   @Override
   public void dropBreakItems() {
      this.playSound(SoundEvents.PAINTING_PLACE, 1.0F, 1.0F);
   }

   /**
    * Ignores yaw and pitch; only the position is applied.
    */
   @Override
   public void absMoveTo(double x, double y, double z, float yaw, float pitch) {
      this.setPos(x, y, z);
   }

   @Override
   public void lerpTo(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
      // Applies the difference between the target and the current coordinates to the block
      // position, which snaps the result to whole block coordinates and ignores steps.
      BlockPos target = this.pos.offset(x - this.getX(), y - this.getY(), z - this.getZ());
      this.setPos(target.getX(), target.getY(), target.getZ());
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      return new Painting(this);
   }

   @Override
   public ItemStack getPickResult() {
      return new ItemStack(Items.painting);
   }
}
