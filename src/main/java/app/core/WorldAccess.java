package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public interface WorldAccess extends PositionedSource, ValueSource {
   @Override
   default long getId() {
      // The id tracks the level's day time, so it changes as time passes.
      return this.getLevelProperties().getDayTime();
   }

   long getSeed();

   PositionMatcher<Block2> getBlockTicks();

   private <T> ScheduledTick<T> createScheduledTick(BlockPos blockPos, T object, int i, TickPriority priority) {
      // Due time is game time plus the delay: at game time 100 with delay 5, the tick fires at
      // 105. The level seed goes with every tick.
      return new ScheduledTick(object, blockPos, this.getLevelProperties().getGameTime() + (long)i, priority, this.getSeed());
   }

   private <T> ScheduledTick<T> createScheduledTick(BlockPos blockPos, T object, int i) {
      return new ScheduledTick(object, blockPos, this.getLevelProperties().getGameTime() + (long)i, this.getSeed());
   }

   /**
    * Both block overloads go to the block tick list. The fluid overloads below go to the fluid
    * tick list.
    */
   default void scheduleBlockTick(BlockPos blockPos, Block2 block, int i, TickPriority tickPriority) {
      this.getBlockTicks().add(this.createScheduledTick(blockPos, block, i, tickPriority));
   }

   default void scheduleBlockTick(BlockPos blockPos, Block2 block, int i) {
      this.getBlockTicks().add(this.createScheduledTick(blockPos, block, i));
   }

   PositionMatcher<NatureFeature> getFluidTicks();

   default void scheduleFluidTick(BlockPos blockPos, NatureFeature fluid, int i, TickPriority tickPriority) {
      this.getFluidTicks().add(this.createScheduledTick(blockPos, fluid, i, tickPriority));
   }

   default void scheduleFluidTick(BlockPos blockPos, NatureFeature fluid, int i) {
      this.getFluidTicks().add(this.createScheduledTick(blockPos, fluid, i));
   }

   LevelProperties getLevelProperties();

   LocalDifficulty getDifficultyAt(BlockPos blockPos);

   @Nullable
   Server getServer();

   default Difficulty getDifficulty() {
      return this.getLevelProperties().getDifficulty();
   }

   ChunkSource getChunkSource();

   /**
    * Counts a chunk as loaded only when the chunk source holds it.
    */
   @Override
   default boolean isChunkLoaded(int i, int j) {
      return this.getChunkSource().hasChunk(i, j);
   }

   Random getRandom();

   /**
    * Does nothing unless overridden.
    */
   default void onBlockChanged(BlockPos blockPos, Block2 block) {
   }

   void playSound(@Nullable PlayerEntity player, BlockPos blockPos, IdentifierHolder soundEvent, SoundSource soundSource, float f, float g);

   void addParticle(ArgumentTypes particleOptions, double d, double e, double f, double g, double h, double i);

   void playLevelEvent(@Nullable PlayerEntity player, int i, BlockPos blockPos, int j);

   default void playLevelEvent(int i, BlockPos blockPos, int j) {
      this.playLevelEvent((PlayerEntity)null, i, blockPos, j);
   }

   void gameEvent(@Nullable Entity2 entity, GameEvent gameEvent, BlockPos blockPos);

   default void gameEvent(GameEvent gameEvent, BlockPos blockPos) {
      this.gameEvent((Entity2)null, gameEvent, blockPos);
   }

   /**
    * The entity supplies only the position. The source passed on is null, unlike the overload
    * below, which takes a source.
    */
   default void gameEvent(GameEvent gameEvent, Entity2 entity) {
      this.gameEvent((Entity2)null, gameEvent, entity.blockPosition());
   }

   default void gameEvent(@Nullable Entity2 source, GameEvent gameEvent, Entity2 entity) {
      this.gameEvent(source, gameEvent, entity.blockPosition());
   }
}
