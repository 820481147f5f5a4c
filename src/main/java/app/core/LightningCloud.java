/*
 * Drives a lightning bolt entity that flashes, may strike again a random number of times, and then
 * removes itself. The constructor sets countdown to 2, a new seed and 1 to 3 strikes. Each tick
 * decrements countdown, does the full strike work when it reads 2, re-arms with countdown 1 while
 * strikes remain, and discards the entity once countdown is below zero with no strikes left. While
 * countdown is zero or more, the server hits living entities in a box around the bolt and clients
 * show the sky flash. The counter fields are stored XORed with a per-run key, so they are read and
 * written only through the static accessors.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class LightningCloud extends Entity2 {
   private static final int MAX_STAGE = 2;
   private static final double HORIZONTAL_RANGE = 3.0D;
   private static final double VERTICAL_RANGE = 15.0D;
   /**
    * Masked: a decoded 2 triggers the strike work, zero or more means the bolt is active, and
    * below zero means it waits to re-strike or be removed.
    */
   private int countdown;
   /**
    * This field is public but holds the masked value, so readers go through getSeed; every re-arm
    * gives it a new random value.
    */
   public long seed;
   /**
    * Re-strikes left. Each re-arm spends one, so a bolt created with 2 is active three times
    * before it is discarded.
    */
   private int strikes;
   /**
    * Only bit 0 is used. setSilent sets it, and when it is set placeFires and the entity hits are
    * both skipped.
    */
   private int flags;
   @Nullable
   private ServerPlayer target;
   /**
    * Grows over the bolt's whole life and is never cleared here. It keeps the lightning-strike
    * criterion list to entities not already hit.
    */
   private final Set<Entity2> hitEntities;
   /**
    * Counts fire blocks placed by placeFires. XOR_KEY is static, so it is set before this instance
    * initializer runs.
    */
   private int cooldown = (int) (0 ^ XOR_KEY);
   // Per-run key that masks the stored counter fields.
   private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

   public LightningCloud(EntityType<? extends  LightningCloud> type, Level world) {
      super(type, world);
      this.flags = (int) (0 ^ XOR_KEY);
      this.strikes = (int) (0 ^ XOR_KEY);
      this.seed = 0 ^ XOR_KEY;
      this.countdown = (int) (0 ^ XOR_KEY);
      this.hitEntities = Sets.newHashSet();
      setNoCulling(this, true);
      // Countdown 2 makes the first tick do the strike work, and nextInt(3) + 1 gives 1 to 3
      // strikes.
      setCountdown(this, 2);
      setSeed(this, this.random.nextLong());
      setStrikes(this, this.random.nextInt(3) + 1);
   }

   public void setSilent(boolean silent) {
      setFlagged(this, silent);
   }

   @Override
   public SoundSource getCategory() {
      return SoundSource.WEATHER;
   }

   @Nullable
   public ServerPlayer getTarget() {
      return this.target;
   }

   public void setTarget(@Nullable ServerPlayer target) {
      this.target = target;
   }

   private void tickBlockBelow() {
      // A lightning rod at the strike position is told about the hit before strikeBolt runs.
      BlockPos blockPos = this.getStrikePos();
      CachedBlockState blockState = this.level.getStateAt(blockPos);
      if (blockState.isBlock(Blocks.lightningRod)) {
         ((LightningRodBlock)blockState.getBlock()).onLightningStrike(blockState, this.level, blockPos);
      }

   }

   @Override
   public void tick() {
      super.tick();
      // At countdown 2, clients play sounds only and servers run the full strike with fire, rod
      // signal, copper and game event.
      if (getCountdown(this) == 2) {
         if (this.level.isClientSide) {
            this.level.playSound(this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, Float.intBitsToFloat((int) (ENC_SOUND_VOLUME ^ 0xd620b03f3fcc4c1L)), Float.intBitsToFloat((int) (ENC_SOUND_PITCH ^ 0xd620b03f3fcc4c1L)) + this.random.nextFloat() * Float.intBitsToFloat((int) (ENC_SOUND_RANGE ^ 0xd620b03f3fcc4c1L)), false);
            this.level.playSound(this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 2.0F, Float.intBitsToFloat((int) (ENC_SOUND_DELAY ^ 0xd620b03f3fcc4c1L)) + this.random.nextFloat() * Float.intBitsToFloat((int) (ENC_SOUND_RANGE ^ 0xd620b03f3fcc4c1L)), false);
         } else {
            Difficulty difficulty = this.level.getDifficulty();
            if (difficulty == Difficulty.NORMAL || difficulty == Difficulty.HARD) {
               // Fire at the origin plus 4 random neighbours, on normal and hard difficulty only.
               this.placeFires(4);
            }

            this.tickBlockBelow();
            strikeBolt(this.level, this.getStrikePos());
            gameEvent(GameEvent.LIGHTNING_STRIKE);
         }
      }

      // The decrement follows the countdown-2 check. Re-arms set 1, not 2, so only the first flash
      // runs the rod, copper and game-event work.
      setCountdown(this, getCountdown(this) - 1);
      if (getCountdown(this) < 0) {
         if (getStrikes(this) == 0) {
            if (this.level instanceof ServerLevel) {
               // Built only when the bolt ends. It holds living entities in the strike box that
               // were never hit, and the same list goes to every nearby player.
               List<Entity2> list = this.level.getEntities(this, new AxisAlignedBox(this.getX() - Double.longBitsToDouble(ENC_STRIKE_RADIUS ^ 0xd620b03f3fcc4c1L), this.getY() - Double.longBitsToDouble(ENC_STRIKE_RADIUS ^ 0xd620b03f3fcc4c1L), this.getZ() - Double.longBitsToDouble(ENC_STRIKE_RADIUS ^ 0xd620b03f3fcc4c1L), this.getX() + Double.longBitsToDouble(ENC_STRIKE_RADIUS ^ 0xd620b03f3fcc4c1L), this.getY() + Double.longBitsToDouble(ENC_STRIKE_EXTENT ^ 0xd620b03f3fcc4c1L) + Double.longBitsToDouble(ENC_STRIKE_RADIUS ^ 0xd620b03f3fcc4c1L), this.getZ() + Double.longBitsToDouble(ENC_STRIKE_RADIUS ^ 0xd620b03f3fcc4c1L)), (entity) -> {
                  return entity.isAlive() && !this.hitEntities.contains(entity);
               });

               for(ServerPlayer serverPlayerEntity : ((ServerLevel)this.level).getPlayers((Predicate<ServerPlayer>) player -> player.distanceTo(this) < Float.intBitsToFloat((int) (ENC_FACING_RANGE ^ 0x172bdbc2353d2dbeL)))) {
                  Criteria.LIGHTNING_STRIKE.trigger(serverPlayerEntity, this, list);
               }
            }

            this.discard();
         } else if (getCountdown(this) < -this.random.nextInt(10)) {
            setStrikes(this, getStrikes(this) - 1);
            setCountdown(this, 1);
            setSeed(this, this.random.nextLong());
            // A re-strike tries fire only at the bolt's own block, with no spread attempts.
            this.placeFires(0);
         }
      }

      if (getCountdown(this) >= 0) {
         if (!(this.level instanceof ServerLevel)) {
            this.level.setSkyFlashTime(2);
         } else if (!isFlagged(this)) {
            // Every living entity in the box is struck on each active tick, including ones hit
            // earlier, while the set keeps one entry per entity.
            List<Entity2> list = this.level.getEntities(this, new AxisAlignedBox(this.getX() - Double.longBitsToDouble(ENC_SEARCH_RADIUS ^ 0xd620b03f3fcc4c1L), this.getY() - Double.longBitsToDouble(ENC_SEARCH_RADIUS ^ 0xd620b03f3fcc4c1L), this.getZ() - Double.longBitsToDouble(ENC_SEARCH_RADIUS ^ 0xd620b03f3fcc4c1L), this.getX() + Double.longBitsToDouble(ENC_SEARCH_RADIUS ^ 0xd620b03f3fcc4c1L), this.getY() + Double.longBitsToDouble(ENC_STRIKE_EXTENT ^ 0xd620b03f3fcc4c1L) + Double.longBitsToDouble(ENC_SEARCH_RADIUS ^ 0xd620b03f3fcc4c1L), this.getZ() + Double.longBitsToDouble(ENC_SEARCH_RADIUS ^ 0xd620b03f3fcc4c1L)), Entity2::isAlive);

            for(Entity2 entity : list) {
               entity.thunderHit((ServerLevel)this.level, this);
            }

            this.hitEntities.addAll(list);
            if (this.target != null) {
               Criteria.CHANNELED_LIGHTNING.trigger(this.target, list);
            }
         }
      }

   }

   /**
    * The strike position is the block under the entity, offset downward by the decoded
    * ENC_STRIKE_Y value.
    */
   private BlockPos getStrikePos() {
      Vec32 vec3d = this.position();
      return new BlockPos(vec3d.x, vec3d.y - Double.longBitsToDouble(ENC_STRIKE_Y ^ 0xfebf39fb1cc7cf4L), vec3d.z);
   }

   private void placeFires(int spreadAttempts) {
      // Fire needs a non-silent bolt, the server side and the FIRE_SPREAD game rule.
      if (!isFlagged(this) && !this.level.isClientSide && this.level.getGameRules().getBoolean(GameRules.FIRE_SPREAD)) {
         BlockPos blockPos = this.getBlockPos();
         CachedBlockState blockState = AbstractFireBlock.getStateFor(this.level, blockPos);
         // A fire is placed only where the current block is replaceable and the fire state can
         // survive there.
         if (this.level.getStateAt(blockPos).isReplaceable() && blockState.canSurvive((WorldReader) this.level, blockPos)) {
            this.level.setBlock(blockPos, blockState);
            setCooldown(this, getCooldown(this) + 1);
         }

         for(int i = 0; i < spreadAttempts; ++i) {
            // Each axis offset is nextInt(3) - 1, in -1..1, so attempts stay inside the 3x3x3 cube
            // around the bolt.
            BlockPos blockPos2 = blockPos.offset(this.random.nextInt(3) - 1, this.random.nextInt(3) - 1, this.random.nextInt(3) - 1);
            blockState = AbstractFireBlock.getStateFor(this.level, blockPos2);
            if (this.level.getStateAt(blockPos2).isReplaceable() && blockState.canSurvive((WorldReader) this.level, blockPos2)) {
               this.level.setBlock(blockPos2, blockState);
               setCooldown(this, getCooldown(this) + 1);
            }
         }
      }

   }

   /**
    * When the struck block is a lightning rod, the effect moves to the block the rod is attached
    * to, opposite its facing.
    */
   private static void strikeBolt(Level world, BlockPos pos) {
      CachedBlockState blockState = world.getStateAt(pos);
      BlockPos blockPos;
      CachedBlockState blockState2;
      if (blockState.isBlock(Blocks.lightningRod)) {
         blockPos = pos.relative(blockState.getValue(LightningRodBlock.FACING).getOpposite());
         blockState2 = world.getStateAt(blockPos);
      } else {
         blockPos = pos;
         blockState2 = blockState;
      }

      if (blockState2.getBlock() instanceof Oxidizable) {
         // The hit block is reset to its unoxidized state, then 3 to 5 chains (nextInt(3) + 3) of
         // 1 to 8 steps spread from it.
         world.setBlock(blockPos, Oxidizable.getUnoxidizedState(world.getStateAt(blockPos)));
         BlockPos.MutablePos mutable = pos.toVec3i();
         int i = world.random.nextInt(3) + 3;

         for(int j = 0; j < i; ++j) {
            spreadAlongChain(world, blockPos, mutable, world.random.nextInt(8) + 1);
         }
      }

   }

   private static void spreadAlongChain(Level world, BlockPos pos, BlockPos.MutablePos mutable, int extent) {
      // Each chain restarts from the hit block, so chains branch from the same origin instead of
      // continuing one another.
      mutable.setFrom(pos);

      for(int i = 0; i < extent; ++i) {
         Optional<BlockPos> optional = findNextConductor(world, mutable);
         // A chain ends early once no oxidizable block is found near its current position.
         if (!optional.isPresent()) {
            break;
         }

         mutable.setFrom((BlockPos2)optional.get());
      }

   }

   private static Optional<BlockPos> findNextConductor(Level world, BlockPos pos) {
      // Up to 10 random positions within 1 block are sampled, and the first oxidizable one becomes
      // the next step.
      for(BlockPos blockPos : BlockPos.randomNear(world.random, 10, pos, 1)) {
         CachedBlockState blockState = world.getStateAt(blockPos);
         if (blockState.getBlock() instanceof Oxidizable) {
            // The block steps back one oxidation stage only if a previous stage exists, but it
            // still counts as a step either way.
            Oxidizable.getPreviousState(blockState).ifPresent(state -> world.setBlock(blockPos, state));
            world.levelEvent(3002, blockPos, -1);
            return Optional.of(blockPos);
         }
      }

      return Optional.empty();
   }

   @Override
   public boolean isInRangeSq(double d) {
      // The decoded base range is scaled by the view scale and squared, because the argument is
      // already a squared distance.
      double e = Double.longBitsToDouble(ENC_RANGE_SQ ^ 0x9027c4b5c6612988L) * this.getViewScale();
      return d < e * e;
   }

   @Override
   protected void onSpawn() {
   }

   @Override
   protected void onHurt(NbtCompound nbt) {
   }

   @Override
   protected void onDeath(NbtCompound nbt) {
   }

   @Override
   public Packet<?> createSpawnPacket() {
      return new SpawnEntityPacket(this);
   }

   public int getCooldownTicks() {
      return getCooldown(this);
   }

   /**
    * Dead entities are filtered out when read but stay in the set.
    */
   public Stream<Entity2> streamHitEntities() {
      return this.hitEntities.stream().filter(Entity2::isAlive);
   }

   public static int getCountdown(LightningCloud lc) {
      // The int field widens to long for the XOR, and the cast keeps the low 32 bits, which match
      // the (int) key used by the setter.
      return (int) (lc.countdown ^ XOR_KEY);
   }

   public static void setCountdown(LightningCloud lc, int set) {
      lc.countdown = set ^ (int) XOR_KEY;
   }

   public static long getSeed(LightningCloud lc) {
      return lc.seed ^ XOR_KEY;
   }

   public static void setSeed(LightningCloud lc, long set) {
      lc.seed = set ^ XOR_KEY;
   }

   public static int getStrikes(LightningCloud lc) {
      return (int) (lc.strikes ^ XOR_KEY);
   }

   public static void setStrikes(LightningCloud lc, int set) {
      lc.strikes = set ^ (int) XOR_KEY;
   }

   public static boolean isFlagged(LightningCloud lc) {
      // Any value is decoded, but only bit 0 decides the flag.
      return (((int) (lc.flags ^ XOR_KEY) & 1) != 0);
   }

   public static void setFlagged(LightningCloud lc, boolean set) {
      lc.flags = (int) (((set ? 1 : 0)) ^ XOR_KEY);
   }

   public static int getCooldown(LightningCloud lc) {
      return (int) (lc.cooldown ^ XOR_KEY);
   }

   public static void setCooldown(LightningCloud lc, int set) {
      lc.cooldown = set ^ (int) XOR_KEY;
   }

   // Encoded constants, decoded with a second XOR key where they are used.
   public static volatile long ENC_SOUND_VOLUME;
   public static volatile long ENC_SOUND_PITCH;
   public static volatile long ENC_SOUND_RANGE;
   public static volatile long ENC_SOUND_DELAY;
   public static volatile long ENC_STRIKE_RADIUS;
   public static volatile long ENC_STRIKE_EXTENT;
   public static volatile long ENC_SEARCH_RADIUS;
   public static volatile long ENC_STRIKE_Y;
   public static volatile long ENC_RANGE_SQ;
   public static volatile long ENC_FACING_RANGE;
   public static volatile long ENC_BASE_A;
   public static volatile long ENC_BASE_B;
   public static volatile long ENC_BASE_C;
   public static volatile long ENC_BASE_D;
   public static volatile long ENC_BASE_E;
   public static volatile long ENC_BASE_F;
   public static volatile long ENC_BASE_G;
   public static volatile long ENC_BASE_H;
   public static volatile long ENC_BASE_I;
   public static volatile long ENC_BASE_J = -8871319146983418062L;

   static {
      ENC_BASE_I = -8871319148714648577L;
      ENC_BASE_H = -8871319148731425793L;
      ENC_BASE_G = -8871319148711192782L;
      ENC_BASE_F = -4265825579083573454L;
      ENC_BASE_E = -4252877730154883278L;
      ENC_BASE_D = -4257381329782253774L;
      ENC_BASE_C = -5126362638229994870L;
      ENC_BASE_B = 6482775028314094203L;
      ENC_BASE_A = -7013389960959803827L;
      // Each value read in tick and the helpers is derived from one base with the same key, so
      // changing a base changes the decoded constant.
      ENC_FACING_RANGE = ENC_BASE_A ^ 0x8980b53f470e13f3L;
      ENC_RANGE_SQ = ENC_BASE_B ^ 0x8980b53f470e13f3L;
      ENC_STRIKE_Y = ENC_BASE_C ^ 0x8980b53f470e13f3L;
      ENC_SEARCH_RADIUS = ENC_BASE_D ^ 0x8980b53f470e13f3L;
      ENC_STRIKE_EXTENT = ENC_BASE_E ^ 0x8980b53f470e13f3L;
      ENC_STRIKE_RADIUS = ENC_BASE_F ^ 0x8980b53f470e13f3L;
      ENC_SOUND_DELAY = ENC_BASE_G ^ 0x8980b53f470e13f3L;
      ENC_SOUND_RANGE = ENC_BASE_H ^ 0x8980b53f470e13f3L;
      ENC_SOUND_PITCH = ENC_BASE_I ^ 0x8980b53f470e13f3L;
      ENC_SOUND_VOLUME = ENC_BASE_J ^ 0x8980b53f470e13f3L;
   }
}
