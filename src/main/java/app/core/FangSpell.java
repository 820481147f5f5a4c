/*
 * A block entity that is armed by a block event and, once armed, counts warmup ticks. When a
 * cached living entity of a spell-target type comes close enough, it waits a fixed delay and then
 * runs one action: either giving every valid target the MARKED effect or spawning coloured spell
 * particles toward each one. Its counters and flags are stored XORed with a per-run random key and
 * must be read and written only through the static accessors at the bottom. Its ranges and
 * particle parameters are kept as masked long bit patterns and unmasked where they are read.
 * activate sends block event 1, and triggerEvent handles it by refreshing targets and resetting
 * the counters.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang3.mutable.MutableInt;

public class FangSpell extends BlockEntityBase {
   private static final int WARMUP_TICKS = 50;
   private static final int LIFETIME_TICKS = 60;
   private static final int RANGE = 60;
   private static final int ATTACK_DELAY_TICKS = 40;
   private static final int TRIGGER_DELAY_TICKS = 5;
   private static final int HORIZONTAL_RANGE = 48;
   private static final int VERTICAL_RANGE = 32;
   private static final int TARGET_SEARCH_RANGE = 48;
   private long lastScanTime;
   public int warmupTicks;
   public int triggered;
   public Direction spellState;
   private List<LivingEntity> targets;
   private int attacking;
   private int delayTicks;

   /**
    * The key is drawn once when the class loads, so stored field values differ from run to run,
    * and only the matching getter recovers the real value.
    */
   private static final long xorKey;

   static {
      xorKey = ThreadLocalRandom.current().nextLong();
   }

   public FangSpell(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.FANG_SPELL, pos, state);

      {
         // Storing 0 XOR key makes each counter read back as 0 and each flag as false through the
         // getters. The int cast keeps the low 32 bits, which are all the int getters need.
         this.delayTicks = (int) (0 ^ xorKey);
      }

      {
         this.attacking = (int) (0 ^ xorKey);
      }

      {
         this.triggered = (int) (0 ^ xorKey);
      }

      {
         this.warmupTicks = (int) (0 ^ xorKey);
      }

      {
         this.lastScanTime = 0L ^ xorKey;
      }
   }

   @Override
   public boolean triggerEvent(int eventId, int value) {
      // Event 1 carries the direction index sent by activate. The handler rescans targets and
      // resets both the delay and the warmup, so a fresh attack can begin.
      if (eventId == 1) {
         this.updateTargets();
         {
            setDelayTicks(this, 0);
         }
         this.spellState = Direction.from3DDataValue(value);
         {
            setWarmupTicks(this, 0);
         }
         {
            setTriggered(this, true);
         }
         return true;
      } else {
         return super.triggerEvent(eventId, value);
      }
   }

   /**
    * Trace for one activation: warmup rises by 1 per tick while triggered, and at 50 the trigger
    * clears and warmup returns to 0. Once warmup is at least 5, delay is 0 and a target is near,
    * attacking starts and the sound plays. On that same tick delay becomes 1, so the sound plays
    * only once. After 40 more ticks the action runs and attacking stops.
    */
   private static void tickSpell(Level level, BlockPos pos, CachedBlockState blockState, FangSpell tile, SpellAction action) {
      if (isTriggered(tile)) {
         setWarmupTicks(tile, getWarmupTicks(tile) + 1);
      }

      if (getWarmupTicks(tile) >= WARMUP_TICKS) {
         setTriggered(tile, false);
         {
            setWarmupTicks(tile, 0);
         }
      }

      if (getWarmupTicks(tile) >= TRIGGER_DELAY_TICKS && getDelayTicks(tile) == 0 && hasEffectTarget(pos, tile.targets)) {
         {
           setAttacking(tile, true);
        }
         level.playSound(null, pos, SoundEvents.SPELL_TRIGGER, SoundSource.BLOCKS, 1.0F, 1.0F);
      }

      // The delay stays at 40 after the action runs and is reset only by triggerEvent, so there is
      // no second attack until the next block event.
      if (isAttacking(tile)) {
         if (getDelayTicks(tile) < ATTACK_DELAY_TICKS) {
            {
               setDelayTicks(tile, getDelayTicks(tile) + 1);
            }
         } else {
            action.run(level, pos, tile.targets);
            {
               setAttacking(tile, false);
            }
         }
      }
   }

   public static void tickFangs(Level level, BlockPos pos, CachedBlockState blockState, FangSpell tile) {
      tickSpell(level, pos, blockState, tile, FangSpell::spawnFangs);
   }

   public static void tickEffects(Level level, BlockPos pos, CachedBlockState blockState, FangSpell tile) {
      tickSpell(level, pos, blockState, tile, FangSpell::applyEffects);
   }

   /**
    * A repeated activation while still triggered only restarts the warmup. Either way, the block
    * event goes out so that triggerEvent runs with the new direction.
    */
   public void activate(Direction direction) {
      BlockPos blockPos = this.getPos();
      this.spellState = direction;
      if (isTriggered(this)) {
         {
           setWarmupTicks(this, 0);
        }
      } else {
         setTriggered(this, true);
      }

      this.level.blockEvent(blockPos, this.getBlockState().getBlock(), 1, direction.index());
   }

   private void updateTargets() {
      BlockPos blockPos = this.getPos();
      // The entity list is reused until the scan interval has passed or no list exists yet. The
      // search radius is a double bit pattern that is unmasked and then decoded with
      // longBitsToDouble.
      if (this.level.getGameTime() > getLastScanTime(this) + (scanInterval ^ 0x619cfc2ec3e71fb0L) || this.targets == null) {
         setLastScanTime(this, this.level.getGameTime());
         AxisAlignedBox aabb = new AxisAlignedBox(blockPos).inflate(Double.longBitsToDouble(searchRadius ^ 0x619cfc2ec3e71fb0L));
         this.targets = this.level.getEntitiesOfClass(LivingEntity.class, aabb);
      }

      // On the server only, each live, non-spectator entity within the aggro range has
      // LAST_NOTICED_TIME in its brain set to the current game time.
      if (!this.level.isClientSide) {
         for(LivingEntity livingEntity : this.targets) {
            if (livingEntity.isAlive() && !livingEntity.isSpectator() && blockPos.closerThan(livingEntity.position(), Double.longBitsToDouble(aggroRange ^ 0x619cfc2ec3e71fb0L))) {
               livingEntity.getBrain().setMemory(ComponentTypes.LAST_NOTICED_TIME, Long.valueOf(this.level.getGameTime()));
            }
         }
      }
   }

   /**
    * Returns at the first live, non-spectator entity of a spell-target type within the trigger
    * range; an empty list gives false.
    */
   private static boolean hasEffectTarget(BlockPos pos, List<LivingEntity> targets) {
      for(LivingEntity livingEntity : targets) {
         if (livingEntity.isAlive() && !livingEntity.isSpectator() && pos.closerThan(livingEntity.position(), Double.longBitsToDouble(triggerRange ^ 0xfe59407de7626d0eL)) && livingEntity.getType().isIn(MobEffects.SPELL_TARGETS)) {
            return true;
         }
      }

      return false;
   }

   private static void applyEffects(Level level, BlockPos pos, List<LivingEntity> targets) {
      targets.stream().filter((livingEntity) -> {
         return isValidTarget(pos, livingEntity);
      }).forEach(FangSpell::applyEffect);
   }

   /**
    * The count i covers every target within the count range, with no alive or type filter. Each
    * valid target then gets j = clamp((i - 21) / -2, 3, 15) particles, placed one block from pos
    * toward the target horizontally, plus a fixed offset. With integer division, i = 1 gives 10
    * particles and i = 25 gives -2, clamped to 3. For any i of 0 or more, the result is at most
    * 10.
    */
   private static void spawnFangs(Level level, BlockPos pos, List<LivingEntity> targets) {
      MutableInt mutableInt = new MutableInt((int) (particleIndex ^ 0xef28ac6337a70967L));
      int i = (int)targets.stream().filter((livingEntity) -> {
         return pos.closerThan(livingEntity.position(), Double.longBitsToDouble(countRange ^ 0x451d6a73ac5deca5L));
      }).count();
      targets.stream().filter((livingEntity) -> {
         return isValidTarget(pos, livingEntity);
      }).forEach((livingEntity) -> {
         float f = 1.0F;
         double distance = Math.sqrt((livingEntity.getX() - pos.getX()) * (livingEntity.getX() - pos.getX()) + (livingEntity.getZ() - pos.getZ()) * (livingEntity.getZ() - pos.getZ()));
         double particleX = pos.getX() + (double)Float.intBitsToFloat((int) (particleOffset ^ 0x7e4bb3e785667134L)) + 1.0D / distance * (livingEntity.getX() - pos.getX());
         double particleZ = pos.getZ() + (double)Float.intBitsToFloat((int) (particleOffset ^ 0x7e4bb3e785667134L)) + 1.0D / distance * (livingEntity.getZ() - pos.getZ());
         int j = MathHelper.clamp((i - 21) / -2, 3, 15);

         for(int k = 0; k < j; ++k) {
            // The shared counter moves up by 5 per particle across all targets, so the colours
            // keep changing from one target to the next instead of restarting.
            int l = mutableInt.addAndGet(5);
            double red = (double)Trig.Argb.red(l) / Double.longBitsToDouble(particleScale ^ 0x7e4bb3e785667134L);
            double green = (double)Trig.Argb.green(l) / Double.longBitsToDouble(particleScale ^ 0x7e4bb3e785667134L);
            double blue = (double)Trig.Argb.blue(l) / Double.longBitsToDouble(particleScale ^ 0x7e4bb3e785667134L);
            level.addParticle(ParticleTypes.SPELL, particleX, (double)pos.getY() + (double)Float.intBitsToFloat((int) (particleOffset ^ 0x7e4bb3e785667134L)), particleZ, red, green, blue);
         }

      });
   }

   /**
    * Uses the same rules as hasEffectTarget, but with its own target range.
    */
   private static boolean isValidTarget(BlockPos pos, LivingEntity livingEntity) {
      return livingEntity.isAlive() && !livingEntity.isSpectator() && pos.closerThan(livingEntity.position(), Double.longBitsToDouble(targetRange ^ 0x11ce6d4f30b15295L)) && livingEntity.getType().isIn(MobEffects.SPELL_TARGETS);
   }

   private static void applyEffect(LivingEntity livingEntity) {
      livingEntity.addEffect(new MobEffectInstance(MobEffects.MARKED, LIFETIME_TICKS));
   }

   /**
    * The step tickSpell runs once the attack delay ends; tickFangs and tickEffects choose which
    * step.
    */
   @FunctionalInterface
   interface SpellAction {
      void run(Level level, BlockPos pos, List<LivingEntity> targets);
   }

   /**
    * Each raw value is XORed with one shared mask in the static block to give its working value.
    * That working value is XORed again with a mask at the point where it is read.
    */
   public static volatile long rawCountRange;
   public static volatile long countRange;
   public static volatile long rawParticleScale;
   public static volatile long particleScale;
   public static volatile long rawParticleOffset;
   public static volatile long particleOffset;
   public static volatile long rawTargetRange;
   public static volatile long targetRange;
   public static volatile long rawParticleSeed;
   public static volatile long particleIndex;
   public static volatile long rawTriggerRange;
   public static volatile long triggerRange;
   public static volatile long rawAggroRange;
   public static volatile long aggroRange;
   public static volatile long rawSearchRadius;
   public static volatile long searchRadius;
   public static volatile long rawScanInterval;

   static {
      rawSearchRadius = -7573950620106848487L;
      rawAggroRange = -7571698820293163239L;
      rawTriggerRange = 661554539436701095L;
      rawParticleSeed = 6350001016679712759L;
      rawTargetRange = -1823538471609251268L;
      rawParticleOffset = -3928084715320383075L;
      rawParticleScale = -8569431159670314595L;
      rawCountRange = -5592773271254436852L;
      countRange = rawCountRange ^ 0xb7371024ddc998a9L;
      particleScale = rawParticleScale ^ 0xb7371024ddc998a9L;
      particleOffset = rawParticleOffset ^ 0xb7371024ddc998a9L;
      targetRange = rawTargetRange ^ 0xb7371024ddc998a9L;
      particleIndex = rawParticleSeed ^ 0xb7371024ddc998a9L;
      triggerRange = rawTriggerRange ^ 0xb7371024ddc998a9L;
      aggroRange = rawAggroRange ^ 0xb7371024ddc998a9L;
      searchRadius = rawSearchRadius ^ 0xb7371024ddc998a9L;
      rawScanInterval = -2978027200375257307L;
      scanInterval = rawScanInterval ^ 0xb7371024ddc998a9L;
   }

   /**
    * This field has no initializer, so the value assigned to it in the static block above is the
    * one that stays.
    */
   public static volatile long scanInterval;

   public static long getLastScanTime(FangSpell tile) {
      return tile.lastScanTime ^ xorKey;
   }

   public static void setLastScanTime(FangSpell tile, long newValue) {
      tile.lastScanTime = newValue ^ xorKey;
   }

   public static int getWarmupTicks(FangSpell tile) {
      return (int) (tile.warmupTicks ^ xorKey);
   }

   public static void setWarmupTicks(FangSpell tile, int newValue) {
      tile.warmupTicks = (int) (newValue ^ xorKey);
   }

   /**
    * Only the low bit decides the flag; the setter stores 1 or 0 before masking.
    */
   public static boolean isTriggered(FangSpell tile) {
      int val = (int) (tile.triggered ^ xorKey);

      return (val & 0b1) != 0;
   }

   public static void setTriggered(FangSpell tile, boolean flag) {
      tile.triggered = (int) ((long) (flag ? 1 : 0) ^ xorKey);
   }

   public static boolean isAttacking(FangSpell tile) {
      int val = (int) (tile.attacking ^ xorKey);

      return (val & 0b1) != 0;
   }

   public static void setAttacking(FangSpell tile, boolean flag) {
      tile.attacking = (int) ((long) (flag ? 1 : 0) ^ xorKey);
   }

   public static int getDelayTicks(FangSpell tile) {
      return (int) (tile.delayTicks ^ xorKey);
   }

   public static void setDelayTicks(FangSpell tile, int newValue) {
      tile.delayTicks = (int) (newValue ^ xorKey);
   }

}
