/*
 * Drives a block that is active when a 3x3x3 cube of water surrounds it and at least 16 frame
 * blocks sit on three crossing rings around it. tickWithSound rescans every 40 game ticks and
 * plays state sounds. While active it gives wet players in range an effect, and with all 42 ring
 * blocks present it attacks one wet target. serverTick rescans on the same schedule, follows the
 * target through its stored UUID and spawns particles. Counters, flags and the pulse time are
 * stored XORed with maskKey, so they must be read and written only through the static accessors.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class WaterFrameBlockEntity extends BlockEntityBase {

   private static final int frameLayers = 2;

   private static final int particlePeriod = 13;

   private static final float rotationStep = -0.0375F;

   private static final int minFrameBlocks = 16;

   private static final int fullFrameBlocks = 42;

   private static final int maxTargets = 8;

   private static final Block2[] frameMaterials = new Block2[] { Blocks.prismarine, Blocks.prismarineBricks, Blocks.seaLantern,
         Blocks.darkPrismarine };

   /**
    * Stored masked; read and write it only through getTickCounter and setTickCounter.
    */
   public int tickCounter;

   private float activation;

   private int activeFlags;

   private int huntingFlags;

   /**
    * Positions found by the last scan, cleared and refilled by findFrameBlocks; its size drives
    * activity, hunting, effect range and particles.
    */
   private final List<BlockPos> frameBlocks;

   @Nullable
   private LivingEntity target;

   /**
    * UUID taken from saved data, so the target can be found again once it is loaded within the
    * search box.
    */
   @Nullable
   private UUID targetId;

   /**
    * The initial value decodes to 0, so the first pulse sound plays on the first active tick with
    * a positive game time.
    */
   private long nextPulseTime = 0L ^ maskKey;

   public WaterFrameBlockEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.WATER_FRAME, pos, state);
      setHuntingFlag(this, false);
      setActiveFlag(this, false);
      setActivation(this, 0.0F);
      setTickCounter(this, 0);
      this.frameBlocks = Lists.newArrayList();
   }

   @Override
   public void load(NbtCompound tag) {
      // targetId is replaced on every load and cleared when the tag has no Target entry.
      super.load(tag);
      if (tag.hasUUID("Target")) {
         this.targetId = tag.getUUID("Target");
      } else {
         this.targetId = null;
      }
   }

   @Override
   protected void saveAdditional(NbtCompound tag) {
      // Only a resolved target's UUID is written; a targetId that has not yet been resolved is not
      // saved.
      super.saveAdditional(tag);
      if (this.target != null) {
         tag.setUUID("Target", this.target.getUuid());
      }
   }

   @Override
   public BlockEntityDataPacket getUpdatePacket() {
      return BlockEntityDataPacket.of(this);
   }

   @Override
   public NbtCompound getUpdateTag() {
      // The update tag is the full save tag, so it carries the same Target entry.
      return this.createSaveTag();
   }

   /**
    * After the 40-tick rescan, the target is re-resolved from targetId on every tick and particles
    * are spawned; activation grows by 1 per tick while active, which feeds getScaledActivation.
    */
   public static void serverTick(Level level, BlockPos pos, CachedBlockState state, WaterFrameBlockEntity blockEntity) {
      setTickCounter(blockEntity, getTickCounter(blockEntity) + 1);
      long worldTime = level.getLevelGameTime();
      List<BlockPos> frameBlocks = blockEntity.frameBlocks;
      if (worldTime % 40L == 0L) {
         setActiveFlag(blockEntity, findFrameBlocks(level, pos, frameBlocks));
         updateFromFrame(blockEntity, frameBlocks);
      }

      updateTargetId(level, pos, blockEntity);
      spawnParticles(level, pos, frameBlocks, blockEntity.target, getTickCounter(blockEntity));
      if (blockEntity.isActive()) {
         setActivation(blockEntity, getActivation(blockEntity) + 1.0F);
      }
   }

   public static void tickWithSound(Level level, BlockPos pos, CachedBlockState state, WaterFrameBlockEntity blockEntity) {
      setTickCounter(blockEntity, getTickCounter(blockEntity) + 1);
      long worldTime = level.getLevelGameTime();
      List<BlockPos> frameBlocks = blockEntity.frameBlocks;
      if (worldTime % 40L == 0L) {
         boolean active = findFrameBlocks(level, pos, frameBlocks);
         // The comparison must come before setActiveFlag, or the change would never be detected.
         if (active != checkActiveFlag(blockEntity)) {
            level.playSound(null, pos, active ? SoundEvents.FRAME_ACTIVATE : SoundEvents.FRAME_DEACTIVATE, SoundSource.BLOCKS, 1.0F, 1.0F);
         }

         setActiveFlag(blockEntity, active);
         updateFromFrame(blockEntity, frameBlocks);
         if (active) {
            // Effect and attack run only on scan ticks while active.
            applyPowerEffect(level, pos, frameBlocks);
            updateTarget(level, pos, state, frameBlocks, blockEntity);
         }
      }

      if (blockEntity.isActive()) {
         if (worldTime % 80L == 0L) {
            level.playSound(null, pos, SoundEvents.FRAME_AMBIENT, SoundSource.BLOCKS, 1.0F, 1.0F);
         }

         if (worldTime > getNextPulseTime(blockEntity)) {
            // Each pulse schedules the next one 60 to 99 ticks ahead.
            setNextPulseTime(blockEntity, worldTime + 60L + level.getRandom().nextInt(40));
            level.playSound(null, pos, SoundEvents.FRAME_AMBIENT_SHORT, SoundSource.BLOCKS, 1.0F, 1.0F);
         }
      }
   }

   private static void updateFromFrame(WaterFrameBlockEntity blockEntity, List<BlockPos> blocks) {
      // Hunting requires the complete frame of 42 blocks.
      blockEntity.setHunting(blocks.size() >= 42);
   }

   private static boolean findFrameBlocks(Level level, BlockPos pos, List<BlockPos> frameBlocks) {
      // Clearing first means an early false return leaves the list empty.
      frameBlocks.clear();

      // Any non-water position in the 3x3x3 cube, the block's own included, ends the scan as
      // inactive.
      for (int x = -1; x <= 1; ++x) {
         for (int y = -1; y <= 1; ++y) {
            for (int z = -1; z <= 1; ++z) {
               if (!level.isInWater(pos.offset(x, y, z))) {
                  return false;
               }
            }
         }
      }

      for (int x = -2; x <= 2; ++x) {
         for (int y = -2; y <= 2; ++y) {
            for (int z = -2; z <= 2; ++z) {
               int absX = Math.abs(x);
               int absY = Math.abs(y);
               int absZ = Math.abs(z);
               // Keeps positions outside the inner cube that lie on one of the planes x=0, y=0 or
               // z=0 with another coordinate at ±2. Each 5x5 plane has 16 such border cells, 48 in
               // total; the 6 cells shared by two planes are counted once, which gives 42.
               if ((absX > 1 || absY > 1 || absZ > 1) && (x == 0 && (absY == 2 || absZ == 2) || y == 0 && (absX == 2 || absZ == 2)
                     || z == 0 && (absX == 2 || absY == 2))) {
                  BlockPos blockPos = pos.offset(x, y, z);
                  CachedBlockState state = level.getBlockState(blockPos);
                  for (Block2 frameMaterial : frameMaterials) {
                     if (state.is(frameMaterial)) {
                        frameBlocks.add(blockPos);
                     }
                  }
               }
            }
         }
      }

      // 16 matching blocks are enough to activate.
      return frameBlocks.size() >= 16;
   }

   private static void applyPowerEffect(Level level, BlockPos pos, List<BlockPos> frameBlocks) {
      // Integer division grows the range by 16 for each full 7 blocks: 16 blocks give 32, and 42
      // give 96.
      int range = frameBlocks.size() / 7 * 16;
      int startX = pos.getX();
      int startY = pos.getY();
      int startZ = pos.getZ();
      // The box also extends upward by the level height; the distance check below then narrows the
      // players to those within range.
      AxisAlignedBox area = new AxisAlignedBox(startX, startY, startZ, startX + 1, startY + 1,
            startZ + 1).inflate(range).expandTowards(0.0, level.getHeight(), 0.0);
      List<PlayerEntity> nearbyPlayers = level.getEntitiesOfClassInBox(PlayerEntity.class, area);
      if (!nearbyPlayers.isEmpty()) {
         for (PlayerEntity nearbyPlayer : nearbyPlayers) {
            if (pos.closerThan(nearbyPlayer.blockPosition(), range) && nearbyPlayer.isWet()) {
               // Each wet player within range receives the effect with duration 260 and amplifier
               // 0, reapplied on every scan.
               nearbyPlayer.addEffect(new MobEffectInstance(MobEffects.FRAME_POWER, 260, 0, true, true));
            }
         }
      }
   }

   private static void updateTarget(Level level, BlockPos pos, CachedBlockState state, List<BlockPos> frameBlocks,
         WaterFrameBlockEntity blockEntity) {
      // The cases run in order. An incomplete frame drops the target. A saved UUID is resolved
      // once and then cleared. With neither, a random wet XpRewards entity in the 8-block box is
      // picked. An existing target is dropped when it is dead or not closer than 8.
      LivingEntity oldTarget = blockEntity.target;
      if (frameBlocks.size() < 42) {
         blockEntity.target = null;
      } else if (blockEntity.target == null && blockEntity.targetId != null) {
         blockEntity.target = findTargetById(level, pos, blockEntity.targetId);
         blockEntity.targetId = null;
      } else if (blockEntity.target == null) {
         List<LivingEntity> candidates = level.<LivingEntity>getEntitiesOfClass(LivingEntity.class, getEffectArea(pos),
               entity -> entity instanceof XpRewards && entity.isWet());
         if (!candidates.isEmpty()) {
            blockEntity.target = candidates.get(level.random.nextInt(candidates.size()));
         }
      } else if (!blockEntity.target.isAlive() || !pos.closerThan(blockEntity.target.blockPosition(), 8.0)) {
         blockEntity.target = null;
      }

      if (blockEntity.target != null) {
         level.playSound(null, blockEntity.target.getX(), blockEntity.target.getY(), blockEntity.target.getZ(),
               SoundEvents.FRAME_ATTACK_TARGET, SoundSource.BLOCKS, 1.0F, 1.0F);
         // The current target takes 4 magic damage on each scan, that is, every 40 ticks.
         blockEntity.target.hurt(DamageContext.MAGIC, 4.0F);
      }

      // A changed target triggers a neighbor change at this position with flag 2.
      if (oldTarget != blockEntity.target) {
         level.neighborChanged(pos, state, state, 2);
      }
   }

   /**
    * Keeps target in line with targetId on every tick. A null id clears the target, and a missing
    * or mismatched target is looked up again. An id that cannot be found is dropped.
    */
   private static void updateTargetId(Level level, BlockPos pos, WaterFrameBlockEntity blockEntity) {
      if (blockEntity.targetId == null) {
         blockEntity.target = null;
      } else if (blockEntity.target == null || !blockEntity.target.getUuid().equals(blockEntity.targetId)) {
         blockEntity.target = findTargetById(level, pos, blockEntity.targetId);
         if (blockEntity.target == null) {
            blockEntity.targetId = null;
         }
      }
   }

   private static AxisAlignedBox getEffectArea(BlockPos pos) {
      int startX = pos.getX();
      int startY = pos.getY();
      int startZ = pos.getZ();
      return new AxisAlignedBox(startX, startY, startZ, startX + 1, startY + 1,
            startZ + 1).inflate(8.0);
   }

   @Nullable
   private static LivingEntity findTargetById(Level level, BlockPos pos, UUID targetId) {
      List<LivingEntity> possibleTargets = level.<LivingEntity>getEntitiesOfClass(LivingEntity.class, getEffectArea(pos),
            entity -> entity.getUuid().equals(targetId));
      // Returns an entity only when exactly one in the box has the UUID.
      return possibleTargets.size() == 1 ? possibleTargets.get(0) : null;
   }

   private static void spawnParticles(Level level, BlockPos pos, List<BlockPos> frameBlocks, @Nullable Entity2 target, int tickCounter) {
      Random random = level.random;
      // The sine maps to 0..1, and (c*c + c) * 0.3 lifts the origin by 0..0.6; for example, c = 1
      // adds 0.6.
      double cycleProgress = MathHelper.sin((tickCounter + 35) * 0.1F) / 2.0F + 0.5F;
      double yOffset = (cycleProgress * cycleProgress + cycleProgress) * 0.3F;
      Vec32 parentPos = new Vec32(pos.getX() + 0.5, pos.getY() + 1.5 + yOffset, pos.getZ() + 0.5);

      for (BlockPos framePos : frameBlocks) {
         // Each frame block has a 1 in 50 chance per call to emit a particle from above the
         // center. Its last three arguments are the block's offset from the center, jittered by up
         // to one block and lowered by 2 in y.
         if (random.nextInt(50) == 0) {
            BlockPos relativePos = framePos.subtract(pos);
            float px = -0.5F + random.nextFloat() + relativePos.getX();
            float py = -2.0F + random.nextFloat() + relativePos.getY();
            float pz = -0.5F + random.nextFloat() + relativePos.getZ();
            level.addParticle(ParticleTypes.FRAME_PARTICLE, parentPos.x, parentPos.y, parentPos.z, px, py, pz);
         }
      }

      // A target gets one particle per call at eye height, with offsets spread by its width plus 3
      // horizontally and by its height vertically.
      if (target != null) {
         Vec32 targetParentPos = new Vec32(target.getX(), target.getEyeY(), target.getZ());
         Vec32 targetPos = new Vec32(
               (-0.5F + random.nextFloat()) * (3.0F + target.getWidth()),
               -1.0F + random.nextFloat() * target.getHeight(),
               (-0.5F + random.nextFloat()) * (3.0F + target.getWidth()));
         level.addParticle(ParticleTypes.FRAME_PARTICLE, targetParentPos.x, targetParentPos.y, targetParentPos.z,
               targetPos.x, targetPos.y, targetPos.z);
      }
   }

   public boolean isActive() {
      return checkActiveFlag(this);
   }

   public boolean isHunting() {
      return checkHuntingFlag(this);
   }

   private void setHunting(boolean value) {
      setHuntingFlag(this, value);
   }

   public float getScaledActivation(float partialTick) {
      // For example, activation 40 at partial tick 0.5 gives 40.5 × -0.0375 = -1.51875.
      return (getActivation(this) + partialTick) * -0.0375F;
   }

   public static int getTickCounter(WaterFrameBlockEntity e) {
      // XOR with the same key undoes itself, and the long key is cut to its low 32 bits for int
      // fields.
      return (int) (e.tickCounter ^ maskKey);
   }

   public static void setTickCounter(WaterFrameBlockEntity e, int v) {
      e.tickCounter = (int) (v ^ maskKey);
   }

   public static float getActivation(WaterFrameBlockEntity e) {
      // Floats are masked through their raw bit pattern and rebuilt from it.
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(e.activation) ^ maskKey));
   }

   public static void setActivation(WaterFrameBlockEntity e, float v) {
      e.activation = Float.intBitsToFloat((int) (Float.floatToRawIntBits(v) ^ maskKey));
   }

   public static boolean checkActiveFlag(WaterFrameBlockEntity e) {
      // Only the low bit of the decoded value carries the flag.
      return ((int) (e.activeFlags ^ maskKey) & 1) != 0;
   }

   public static void setActiveFlag(WaterFrameBlockEntity e, boolean v) {
      e.activeFlags = (int) (((long) (v ? 1 : 0)) ^ maskKey);
   }

   public static boolean checkHuntingFlag(WaterFrameBlockEntity e) {
      return ((int) (e.huntingFlags ^ maskKey) & 1) != 0;
   }

   public static void setHuntingFlag(WaterFrameBlockEntity e, boolean v) {
      e.huntingFlags = (int) (((long) (v ? 1 : 0)) ^ maskKey);
   }

   public static long getNextPulseTime(WaterFrameBlockEntity e) {
      return e.nextPulseTime ^ maskKey;
   }

   public static void setNextPulseTime(WaterFrameBlockEntity e, long v) {
      e.nextPulseTime = v ^ maskKey;
   }

   /** Key for XOR masking the stored state fields. */
   private static final long maskKey = ThreadLocalRandom.current().nextLong();
}
