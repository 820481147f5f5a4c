/*
 * Drives a player's ambient audio on each update. It looks up the biome at the player's block and
 * crossfades looping biome sounds when that biome changes. It also rolls a per-tick chance for
 * one-off additions, and builds a light-driven charge that plays a positioned mood sound when it
 * reaches one. Looping sounds sit in a map keyed by biome, one AmbientMob per biome. Each mob's
 * own tick moves its volume up or down, and once its age drops below zero it flags itself so the
 * next update removes it from the map.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

public class AmbientSpawner implements Updatable {
   private static final int MAX_TICKS = 40;
   private static final float MIN_SPAWN_CHANCE = 0.001F;
   private final ClientPlayer world;
   private final SoundManager spawnQueue;
   private final CellNoiseSampler locator;
   private final Random random;
   private final Object2ObjectArrayMap<Biome, AmbientMob> activeEntities = new Object2ObjectArrayMap();
   private Optional<SoundLoopConfig> spawnerData = Optional.empty();
   private Optional<AmbientSoundConfig> spawnSound = Optional.empty();
   /**
    * Stays in [0, 1) between updates, because update either resets it to zero after playing the
    * mood sound or clamps it at zero when it is under one.
    */
   private float charge;
   @Nullable
   private Biome currentBiome;
   public static volatile long scatterScale;
   public static volatile long scatterRange;

   public AmbientSpawner(ClientPlayer player, SoundManager soundPlayer, CellNoiseSampler sampler) {
      this.random = player.level.getRandom();
      this.world = player;
      this.spawnQueue = soundPlayer;
      this.locator = sampler;
   }

   public float getCharge() {
      return this.charge;
   }

   @Override
   public void update() {
      // Flagged mobs have finished fading out in their own tick. Dropping them here lets a later
      // visit to their biome create a fresh mob instead of reviving a finished one.
      this.activeEntities.values().removeIf(AbstractFlaggableEntity::isFlagged);
      Biome entry = this.locator.cellAt(this.world.getBlockX(), this.world.getBlockY(), this.world.getBlockZ());
      if (entry != this.currentBiome) {
         this.currentBiome = entry;
         this.spawnerData = entry.getSpawnerData();
         this.spawnSound = entry.getSpawnSound();
         // All current loops start fading out. Compute then either creates and plays a mob for the
         // new biome, or, if that biome's mob is still fading from an earlier visit, reverses it
         // with fadeIn so no second loop starts.
         this.activeEntities.values().forEach(AmbientMob::fadeOut);
         entry.getAmbientSound().ifPresent((ambientSound) -> {
            this.activeEntities.compute(entry, (key, mob) -> {
               if (mob == null) {
                  mob = new AmbientMob(ambientSound);
                  this.spawnQueue.play(mob);
               }

               mob.fadeIn();
               return mob;
            });
         });
      }

      this.spawnSound.ifPresent((additions) -> {
         if (this.random.nextDouble() < additions.getTickChance()) {
            this.spawnQueue.play(PositionedSound.createAmbient(additions.getSound()));
         }

      });
      this.spawnerData.ifPresent((mood) -> {
         Level level = this.world.level;
         // Samples one random block in a cube of side 2*extent+1, centred on the player's block at
         // eye height; with extent 8, range is 17 and each offset runs from -8 to 8.
         int range = mood.getBlockSearchExtent() * 2 + 1;
         BlockPos pos = new BlockPos(this.world.getBlockX() + this.random.nextInt(range) - mood.getBlockSearchExtent(), this.world.getEyeY() + this.random.nextInt(range) - mood.getBlockSearchExtent(), this.world.getBlockZ() + this.random.nextInt(range) - mood.getBlockSearchExtent());
         int skyLight = level.getBrightness(LightType.SKY, pos);
         // Any sky light at the sampled block lowers the charge, in proportion to that light over
         // the level's sky darkening value.
         if (skyLight > 0) {
            this.charge -= (float)skyLight / (float)level.getSkyDarken() * Float.intBitsToFloat((int)(scatterRange ^ 0x563f694166189f56L));
         } else {
            // In darkness the charge grows: block light 0 with tickDelay 100 adds 0.01 per sample,
            // so about 100 dark samples reach 1. Block light 1 leaves it unchanged, and brighter
            // light lowers it.
            this.charge -= (float)(level.getBrightness(LightType.BLOCK, pos) - 1) / (float)mood.getTickDelay();
         }

         if (this.charge >= 1.0F) {
            double x = (double)pos.getX() + Double.longBitsToDouble(scatterScale ^ 0x563f694166189f56L);
            double y = (double)pos.getY() + Double.longBitsToDouble(scatterScale ^ 0x563f694166189f56L);
            double z = (double)pos.getZ() + Double.longBitsToDouble(scatterScale ^ 0x563f694166189f56L);
            double dx = x - this.world.getBlockX();
            double dy = y - this.world.getEyeY();
            double dz = z - this.world.getBlockZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double scaledDistance = distance + mood.getOffset();
            // Play the sound along the direction to the sampled block, pushed out by the configured offset
            PositionedSound sound = PositionedSound.createAmbientLinear(mood.getSound(), this.world.getBlockX() + dx / distance * scaledDistance, this.world.getEyeY() + dy / distance * scaledDistance, this.world.getBlockZ() + dz / distance * scaledDistance);
            this.spawnQueue.play(sound);
            // After a sound plays, the next one needs a full new build-up from zero.
            this.charge = 0.0F;
         } else {
            this.charge = Math.max(this.charge, 0.0F);
         }

      });
   }

   static {
      scatterScale = 7628932023395589974L;
      scatterRange = 6214801740242062649L;
   }

   public static class AmbientMob extends AbstractFlaggableEntity {
      private int step;
      private int age;
      public static volatile long fadeDuration;

      /**
       * Starts with step 0, so age and volume stay put until fadeIn or fadeOut sets a direction;
       * the first tick overwrites the initial volume of 1.
       */
      public AmbientMob(IdentifierHolder sound) {
         super(sound, SoundSource.AMBIENT);
         this.looping = true;
         this.delay = 0;
         this.volume = 1.0F;
         this.relative = true;
      }

      @Override
      public void tick() {
         // Flagging happens on the tick after age goes negative. After fadeOut the age is at most
         // 40, so a fading mob flags itself on its 42nd tick at the latest.
         if (this.age < 0) {
            this.markFlagged();
         }

         this.age += this.step;
         // Volume follows age linearly and is clamped, so it holds at 0 below zero age and at 1
         // once age passes the fade duration.
         this.volume = MathHelper.clamp((float)this.age / Float.intBitsToFloat((int)(fadeDuration ^ 0x410683dbfa8de5d8L)), 0.0F, 1.0F);
      }

      public void fadeOut() {
         // Capping at 40 bounds how long the fade-out lasts, even if the mob had aged far past
         // that while fading in.
         this.age = Math.min(this.age, 40);
         this.step = -1;
      }

      public void fadeIn() {
         // Flooring at 0 lets a mob that has already gone negative restart from silence.
         this.age = Math.max(0, this.age);
         this.step = 1;
      }

      static {
         fadeDuration = 4685577442045060568L;
      }
   }
}
