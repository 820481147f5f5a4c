/*
 * Level-access interface that adds tick scheduling and a set of convenience defaults. Each
 * scheduleTick overload builds a ScheduledTick through a private helper and adds it to the block
 * or fluid tick container. The tick is stamped with the current game time plus the delay, and with
 * the next sub-tick count. The remaining defaults either forward to another accessor or return a
 * fixed value, zero, false or null, unless an implementer overrides them.
 */
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public interface WorldAccess extends PositionedSource, ValueSource {
   @Override
   default long getId() {
      // The id is the current day time from the level properties.
      return this.getLevelProperties().getDayTime();
   }

   long nextSubTickCount();

   PositionMatcher<Block2> getBlockTicks();

   private <T> ScheduledTick<T> createScheduledTick(BlockPos blockPos, T object, int i, TickPriority priority) {
      // Due time is game time plus the delay: at game time 100 with delay 5, the tick fires at
      // 105. Each tick also takes the next sub-tick count.
      return new ScheduledTick(object, blockPos, this.getLevelProperties().getGameTime() + (long)i, priority, this.nextSubTickCount());
   }

   /**
    * Same as the helper above, but without a priority argument.
    */
   private <T> ScheduledTick<T> createScheduledTick(BlockPos blockPos, T object, int i) {
      return new ScheduledTick(object, blockPos, this.getLevelProperties().getGameTime() + (long)i, this.nextSubTickCount());
   }

   /**
    * Block ticks go to getBlockTicks. The fluid overloads below use getFluidTicks.
    */
   default void scheduleTick(BlockPos blockPos, Block2 block, int i, TickPriority tickPriority) {
      this.getBlockTicks().add(this.createScheduledTick(blockPos, block, i, tickPriority));
   }

   default void scheduleTick(BlockPos blockPos, Block2 block, int i) {
      this.getBlockTicks().add(this.createScheduledTick(blockPos, block, i));
   }

   PositionMatcher<NatureFeature> getFluidTicks();

   default void scheduleTick(BlockPos blockPos, NatureFeature fluid, int i, TickPriority tickPriority) {
      this.getFluidTicks().add(this.createScheduledTick(blockPos, fluid, i, tickPriority));
   }

   default void scheduleTick(BlockPos blockPos, NatureFeature fluid, int i) {
      this.getFluidTicks().add(this.createScheduledTick(blockPos, fluid, i));
   }

   LevelProperties getLevelProperties();
   /**
    * Alias that returns the same object as getLevelProperties.
    */
   default LevelProperties getLevelData() { return this.getLevelProperties(); }

   LocalDifficulty getCurrentDifficultyAt(BlockPos blockPos);

   @Nullable
   Server getServer();

   default Difficulty getDifficulty() {
      return this.getLevelProperties().getDifficulty();
   }

   ChunkSource getChunkSource();

   @Override
   default boolean isChunkLoaded(int i, int j) {
      // Delegates to the chunk source's hasChunk with the same coordinates.
      return this.getChunkSource().hasChunk(i, j);
   }

   Random getRandom();

   default void onBlockChanged(BlockPos blockPos, Block2 block) {
   }

   void playSound(@Nullable PlayerEntity player, BlockPos blockPos, IdentifierHolder soundEvent, SoundSource soundSource, float f, float g);

   void addParticle(ArgumentTypes particleOptions, double d, double e, double f, double g, double h, double i);

   void playLevelEvent(@Nullable PlayerEntity player, int i, BlockPos blockPos, int j);

   default void levelEvent(int i, BlockPos blockPos, int j) {
      // Plays the level event with no associated player.
      this.playLevelEvent((PlayerEntity)null, i, blockPos, j);
   }

   void gameEvent(@Nullable Entity2 entity, GameEvent gameEvent, BlockPos blockPos);

   default void gameEvent(GameEvent gameEvent, BlockPos blockPos) {
      this.gameEvent((Entity2)null, gameEvent, blockPos);
   }

   default void gameEvent(GameEvent gameEvent, Entity2 entity) {
      // Uses the entity only for its block position. The event source is null, unlike the overload
      // below, which passes its source through.
      this.gameEvent((Entity2)null, gameEvent, entity.blockPosition());
   }

   default void gameEvent(@Nullable Entity2 source, GameEvent gameEvent, Entity2 entity) {
      this.gameEvent(source, gameEvent, entity.blockPosition());
   }

   default boolean isClientSide() {
      return false;
   }

   @Override
   default boolean setBlock(BlockPos pos, CachedBlockState state, int flags) {
      // Routes through setBlockWithUpdates with 512 as the extra argument.
      return this.setBlockWithUpdates(pos, state, flags, 512);
   }

   default int getSeaLevel() {
      return 0;
   }

   default int getLightLevel(BlockPos value) {
      return 0;
   }

   default FluidState getFluidState(BlockPos value) {
      // Fluid state comes from getAltStateAt.
      return this.getAltStateAt(value);
   }

   default float getMoonBrightness() {
      return 0.0F;
   }

   default boolean hasMatchingState(BlockPos pos, Predicate<CachedBlockState> predicate) {
      return predicate.test(this.getStateAt(pos));
   }

   @Override
   default <T extends BlockEntityBase> Optional<T> findFirst(BlockPos pos, BlockEntityType<T> type) {
      BlockEntityBase tile = this.getTile(pos);
      // Matches only when the block entity's type is exactly the requested one. The cast is
      // unchecked, and a missing block entity gives an empty Optional.
      return tile != null && tile.getType() == type ? Optional.of((T) tile) : Optional.empty();
   }

   default int getHeight(Heightmap.Types type, int x, int z) {
      return this.getBrightness(type, x, z);
   }

   default CompositeItemHandler getLightEngine() {
      // Returns null unless overridden, so callers must allow for a missing light engine.
      return null;
   }

   default WalkPlanner getChunkNow(int x, int z) {
      // Asks for a chunk at FULL status, with false as the final argument.
      return this.getChunk(x, z, ChunkStatus.FULL, false);
   }

   default <T extends Entity2> List<T> getEntities(TypeFilter<Entity2, T> filter, AxisAlignedBox box, Predicate<? super T> predicate) {
      return this.getEntitiesOfType(filter, box, predicate);
   }

   default LocalDifficulty getBlockTime(BlockPos pos) {
      // Returns null unless overridden.
      return null;
   }

   default int getSkyDarken() {
      return 0;
   }

   default WorldBorder getWorldBorder() {
      return this.getFilter();
   }

   default boolean matchesBlock(BlockPos pos, Predicate<CachedBlockState> predicate) {
      return this.hasMatchingState(pos, predicate);
   }

   default boolean matchesFluid(BlockPos pos, Predicate<FluidState> predicate) {
      return this.hasMatchingFluid(pos, predicate);
   }

   default BlockEntityBase getBlockEntity(BlockPos pos) {
      return this.getTile(pos);
   }
}
