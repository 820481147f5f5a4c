// Stand-in for the base game's client-side world (host class, not rebuilt); the level's own behaviour is Level's.
package app.core;

import java.util.function.Supplier;

public abstract class ClientLevel extends Level {
   protected ClientLevel(LevelProperties levelData, ResourceKey<Level> dimensionKey, DimensionType dimensionType, Supplier<Profiler> profilerSupplier, boolean isClientSide, boolean debug, long worldSeed) {
      super(levelData, dimensionKey, dimensionType, profilerSupplier, isClientSide, debug, worldSeed);
   }

   public void playLocalSound(double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
      this.playLocalSound(null, x, y, z, sound, source, volume, pitch);
   }

   public boolean isColliding(Entity2 entity, AxisAlignedBox box) {
      return false;
   }

   public boolean hasNoCollision(Entity2 entity) {
      return true;
   }

   private BlockPos spawnPos = new BlockPos(0, 64, 0);
   private float spawnAngle;

   public BlockPos getSpawnPos() {
      return this.spawnPos;
   }

   public float getSpawnAngle() {
      return this.spawnAngle;
   }

   public void setDefaultSpawnPos(BlockPos pos, float angle) {
      this.spawnPos = pos;
      this.spawnAngle = angle;
   }

   /** The sun's place in the day, 0..1 (0.25: noon at day time 0). */
   public float getTimeOfDay(float partialTicks) {
      double d = ((double)(this.getDayTime() % 24000L) + partialTicks) / 24000.0D - 0.25D;
      return (float)(d - Math.floor(d));
   }

   public Vec32 getSkyColor(Vec32 cameraPos, float partialTicks) {
      return new Vec32(0.47D, 0.65D, 1.0D);
   }

   public PlayerEntity getPlayerByUuid(java.util.UUID uuid) {
      return this.getPlayerByUUID(uuid);
   }

   /** Whether section rebuilds run at once instead of being queued (never, here). */
   public boolean isImmediateUpdate() {
      return false;
   }

   private final DimensionSpecialEffects effects = new DimensionSpecialEffects();

   /** The dimension's sky and fog effects. */
   public DimensionSpecialEffects effects() {
      return this.effects;
   }
}
