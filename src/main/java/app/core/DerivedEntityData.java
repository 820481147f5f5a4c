/*
 * Presents server level data as a read-only view that answers each query from one of two sources.
 * Level name, hardcore and debug flags, game rules, difficulty lock, game type and difficulty come
 * from wrapped. Spawn, time, weather, initialized state, world border and scheduled events come
 * from delegate. Every setter has an empty body, so writes are dropped and later reads still show
 * the sources' values. Wandering trader queries return fixed values: 0 for delay and chance, null
 * for the id.
 */
package app.core;

import java.util.UUID;

public class DerivedEntityData implements ServerLevelData {
   /**
    * Source for the level's fixed settings. No null check is made, so a null only fails on the
    * first call that reads it.
    */
   private final ServerLevelInfo wrapped;
   /**
    * Source for the changing state, such as spawn, clock and weather. It is never written through
    * this view.
    */
   private final ServerLevelData delegate;
   

   public DerivedEntityData(ServerLevelInfo wrapped, ServerLevelData delegate) {
      this.wrapped = wrapped;
      this.delegate = delegate;
   }

   @Override
   public int getXSpawn() {
      return this.delegate.getXSpawn();
   }

   @Override
   public int getYSpawn() {
      return this.delegate.getYSpawn();
   }

   @Override
   public int getZSpawn() {
      return this.delegate.getZSpawn();
   }

   @Override
   public float getSpawnAngle() {
      return this.delegate.getSpawnAngle();
   }

   @Override
   public long getGameTime() {
      return this.delegate.getGameTime();
   }

   @Override
   public long getDayTime() {
      return this.delegate.getDayTime();
   }

   @Override
   public String getLevelName() {
      return this.wrapped.getLevelName();
   }

   @Override
   public int getClearWeatherTime() {
      return this.delegate.getClearWeatherTime();
   }

   /**
    * Dropped, so getClearWeatherTime keeps returning the delegate's value.
    */
   @Override
   public void setClearWeatherTime(int i) {
   }

   @Override
   public boolean isThundering() {
      return this.delegate.isThundering();
   }

   @Override
   public int getThunderTime() {
      return this.delegate.getThunderTime();
   }

   @Override
   public boolean isRaining() {
      return this.delegate.isRaining();
   }

   @Override
   public int getRainTime() {
      return this.delegate.getRainTime();
   }

   /**
    * Fixed at 0 no matter what setWanderingTraderSpawnDelay received.
    */
   @Override
   public int getWanderingTraderSpawnDelay() {
      return 0;
   }

   @Override
   public GameType getGameType() {
      // Game type is read from wrapped through getWorldBorderSettings, so setGameType cannot
      // change it.
      return this.wrapped.getWorldBorderSettings();
   }

   @Override
   public void setXSpawn(int i) {
   }

   @Override
   public void setYSpawn(int i) {
   }

   @Override
   public void setWanderingTraderSpawnDelay(int i) {
   }

   @Override
   public void setZSpawn(int i) {
   }

   @Override
   public void setSpawnAngle(float f) {
   }

   @Override
   public void setGameTime(long l) {
   }

   @Override
   public void setDayTime(long l) {
   }

   @Override
   public void setSpawn(BlockPos blockpos, float f) {
   }

   @Override
   public void setThundering(boolean flag) {
   }

   @Override
   public void setThunderTime(int i) {
   }

   @Override
   public void setRaining(boolean flag) {
   }

   @Override
   public void setRainTime(int i) {
   }

   @Override
   public int getWanderingTraderSpawnChance() {
      return 0;
   }

   @Override
   public void setGameType(GameType gametype) {
   }

   @Override
   public void setWanderingTraderSpawnChance(int i) {
   }

   @Override
   public boolean isHardcore() {
      return this.wrapped.isHardcore();
   }

   @Override
   public boolean isDebugWorld() {
      return this.wrapped.isDebugWorld();
   }

   @Override
   public boolean isInitialized() {
      return this.delegate.isInitialized();
   }

   @Override
   public void setInitialized(boolean flag) {
   }

   @Override
   public GameRules getGameRules() {
      return this.wrapped.getGameRules();
   }

   /**
    * Always null, so callers must handle a missing trader id.
    */
   @Override
   public UUID getWanderingTraderId() {
      return null;
   }

   @Override
   public WorldBorder.BorderSettings getWorldBorder() {
      return this.delegate.getWorldBorder();
   }

   @Override
   public void setWorldBorder(WorldBorder.BorderSettings worldborder_worldbordersettings) {
   }

   @Override
   public Difficulty getDifficulty() {
      // Difficulty is read from wrapped through getSpawnSettings.
      return this.wrapped.getSpawnSettings();
   }

   @Override
   public boolean isDifficultyLocked() {
      return this.wrapped.isDifficultyLocked();
   }

   @Override
   public CallbackScheduler<Server> getScheduledEvents() {
      return this.delegate.getScheduledEvents();
   }

   @Override
   public void setWanderingTraderId(UUID uuid) {
   }

   /**
    * Adds the Derived=true detail before the delegate adds its own, so a crash report shows that
    * this view was in use.
    */
   @Override
   public void fillCrashReportCategory(CrashReportCategory crashreportcategory, SectionRange sectionrange) {
      crashreportcategory.setDetail("Derived", Boolean.valueOf(true));
      this.delegate.fillCrashReportCategory(crashreportcategory, sectionrange);
   }
}
