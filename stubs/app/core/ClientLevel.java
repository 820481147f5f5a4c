// Stand-in for the base game's client-side world (host class, not rebuilt); the level's own behaviour is Level's.
package app.core;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ClientLevel extends Level {
   /** An empty overworld on the client (what the client player is made in). */
   public ClientLevel() {
      this(new ClientLevelData(), null, DimensionType.OVERWORLD, () -> Minecraft.getInstance().getProfiler(), true, false, 0L);
   }

   protected ClientLevel(LevelProperties levelData, ResourceKey<Level> dimensionKey, DimensionType dimensionType, Supplier<Profiler> profilerSupplier, boolean isClientSide, boolean debug, long worldSeed) {
      super(levelData, dimensionKey, dimensionType, profilerSupplier, isClientSide, debug, worldSeed);
      // The level's one biome, which its empty chunks are filled with.
      MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, com.mojang.serialization.Lifecycle.stable());
      biomes.register(BiomeKeys.DEFAULT, this.biome, com.mojang.serialization.Lifecycle.stable());
      this.registryAccess.add(Registries.BIOME, biomes);
   }

   /** The host's tick of the level's entities: each keeps its last position, then ticks (the local player among them). */
   public void tickEntities() {
      for (Entity2 entity : List.copyOf(this.entities)) {
         entity.setOldPosAndRot();
         entity.tick();
      }
   }

   public void playLocalSound(double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
      this.playSound(null, x, y, z, sound, source, volume, pitch);
   }

   public boolean isColliding(Entity2 entity, AxisAlignedBox box) {
      return false;
   }

   public boolean hasNoCollision(Entity2 entity) {
      return true;
   }

   /** The level's spawn, as its data holds it (where the login's player is made). */
   public BlockPos getSpawnPos() {
      return new BlockPos(this.levelData.getSpawnX(), this.levelData.getSpawnY(), this.levelData.getSpawnZ());
   }

   public float getSpawnAngle() {
      return this.levelData.getSpawnAngle();
   }


   /** The sun's place in the day, 0..1 (0.25: noon at day time 0). */
   public float getTimeOfDay(float partialTicks) {
      double d = ((double)(this.getDayTime() % 24000L) + partialTicks) / 24000.0D - 0.25D;
      return (float)(d - Math.floor(d));
   }

   public Vec32 getSkyColor(Vec32 cameraPos, float partialTicks) {
      return new Vec32(0.47D, 0.65D, 1.0D);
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

   // Plain bodies for the world's queries: this world holds no blocks.
   public int getMinBuildHeight() { return this.getMinY(); }
   public void gameEvent(Entity2 a0, GameEvent a1, BlockPos a2) {}
   /** The players in the level (the local player among them once the login added it). */
   public List<? extends PlayerEntity> getAllEntities() { return this.players; }
   /** The biome everywhere in this empty level (a plain one: default fog and grass colours). */
   private final Biome biome = new Biome.Builder().build();
   public Biome getUncachedNoiseBiome(int a0, int a1, int a2) { return this.biome; }
   public PositionMatcher<Block2> getBlockTicks() { return null; }
   public int getBottomY() { return this.getMinY(); }
   public int getBrightness(Heightmap.Types a0, int a1, int a2) { return 0; }
   /** The level's chunk cache: every chunk is there and empty (void air), made when first asked for. */
   private final java.util.Map<Long, WorldChunk> chunks = new java.util.HashMap<>();
   private final ChunkSource chunkSource = new ChunkSource() {
      @Override
      public WalkPlanner getLevel() { return ClientLevel.this; }

      @Override
      public BaseChunk getChunk(int x, int z, ChunkStatus status, boolean create) {
         return ClientLevel.this.chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> new EmptyLevelStorage(ClientLevel.this, new ChunkPos(x, z)));
      }
   };
   public ChunkSource getChunkSource() { return this.chunkSource; }
   public LocalDifficulty getCurrentDifficultyAt(BlockPos a0) { return null; }
   public <T extends Entity2> List<T> getEntitiesOfType(TypeFilter<Entity2, T> a0, AxisAlignedBox a1, Predicate<? super T> a2) { return List.of(); }
   public Entity2 getEntity(int a0) { return null; }
   /** The entities the level holds, looked up by id, UUID, type and area. */
   private final EntityLookup3<Entity2> entityLookup = new EntityLookup3<Entity2>() {
      public Entity2 getById(int id) { return ClientLevel.this.entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null); }
      public Entity2 getByUuid(java.util.UUID uuid) { return ClientLevel.this.entities.stream().filter(e -> uuid.equals(e.getUuid())).findFirst().orElse(null); }
      public Iterable<Entity2> getAll() { return ClientLevel.this.entities; }
      public <U extends Entity2> void forEachOfType(TypeFilter<Entity2, U> filter, java.util.function.Consumer<U> consumer) {
         for (Entity2 entity : List.copyOf(ClientLevel.this.entities)) {
            U found = filter.filter(entity);
            if (found != null) {
               consumer.accept(found);
            }
         }
      }
      public void forEachInBox(AxisAlignedBox box, java.util.function.Consumer<Entity2> consumer) { this.forEachOfTypeInBox(TypeFilter.of(Entity2.class), box, consumer); }
      public <U extends Entity2> void forEachOfTypeInBox(TypeFilter<Entity2, U> filter, AxisAlignedBox box, java.util.function.Consumer<U> consumer) {
         this.forEachOfType(filter, found -> {
            if (found.getBounds().intersects(box)) {
               consumer.accept(found);
            }
         });
      }
   };
   protected EntityLookup3<Entity2> getEntityLookup() { return this.entityLookup; }
   public WorldBorder getFilter() { return null; }
   public PositionMatcher<NatureFeature> getFluidTicks() { return null; }
   public String getLevelName() { return null; }
   public RegistryDataMap getLevelStorage() { return null; }
   public int getMaxBuildHeight() { return this.getMinY() + this.getHeight(); }
   public int getNextMapId() { return 0; }
   public ServerInstance getRegistry() { return null; }
   public MapSavedData getSavedData(String a0) { return null; }
   public Scoreboard getScheduledTicks() { return null; }
   public Scoreboard getScoreboard() { return null; }
   public int getSize() { return this.getHeight(); }
   public boolean hasMatchingFluid(BlockPos a0, Predicate<FluidState> a1) { return false; }
   public void neighborChanged(BlockPos a0, CachedBlockState a1, CachedBlockState a2, int a3) {}
   public void playEntitySound(PlayerEntity a0, Entity2 a1, IdentifierHolder a2, SoundSource a3, float a4, float a5) {}
   public void playLevelEvent(PlayerEntity a0, int a1, BlockPos a2, int a3) {}
   public void playSound(PlayerEntity a0, double a1, double a2, double a3, IdentifierHolder a4, SoundSource a5, float a6, float a7) {}
   public void setSavedData(String a0, MapSavedData a1) {}
   public void triggerLevelEvent(int a0, BlockPos a1, int a2) {}

   /** The client's copy of the level's data (spawn, clocks, weather, rules, difficulty): kept and returned, nothing advances it. */
   public static class ClientLevelData implements LevelProperties {
      private final GameRules gameRules = new GameRules();
      private long gameTime;
      private long dayTime;
      private boolean raining;

      public int getSpawnX() { return 0; }
      public int getSpawnY() { return 64; }
      public int getSpawnZ() { return 0; }
      public float getSpawnAngle() { return 0.0F; }
      public long getGameTime() { return this.gameTime; }
      public long getDayTime() { return this.dayTime; }
      public boolean isRaining() { return this.raining; }
      public boolean isThundering() { return false; }
      public void setRaining(boolean raining) { this.raining = raining; }
      public boolean isHardcore() { return false; }
      public GameRules getGameRules() { return this.gameRules; }
      public Difficulty getDifficulty() { return Difficulty.NORMAL; }
      public boolean isDebug() { return false; }
   }
}
