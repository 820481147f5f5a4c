// Stand-in for the base game's server-side level data interface (host type, not rebuilt): the members its one implementation overrides.
package app.core;

import java.util.UUID;

/**
 * Declares its members with no super-interface, unlike the base game, where the server level data
 * interface extends the writable level data interface.
 */
public interface ServerLevelData {
   int getXSpawn();
   int getYSpawn();
   int getZSpawn();
   float getSpawnAngle();
   long getGameTime();
   long getDayTime();
   String getLevelName();
   int getClearWeatherTime();
   void setClearWeatherTime(int i);
   boolean isThundering();
   int getThunderTime();
   boolean isRaining();
   int getRainTime();
   int getWanderingTraderSpawnDelay();
   GameType getGameType();
   void setXSpawn(int i);
   void setYSpawn(int i);
   void setWanderingTraderSpawnDelay(int i);
   void setZSpawn(int i);
   void setSpawnAngle(float f);
   void setGameTime(long l);
   void setDayTime(long l);
   void setSpawn(BlockPos blockpos, float f);
   void setThundering(boolean flag);
   void setThunderTime(int i);
   void setRaining(boolean flag);
   void setRainTime(int i);
   int getWanderingTraderSpawnChance();
   void setGameType(GameType gametype);
   void setWanderingTraderSpawnChance(int i);
   boolean isHardcore();
   boolean isDebugWorld();
   boolean isInitialized();
   void setInitialized(boolean flag);
   GameRules getGameRules();
   UUID getWanderingTraderId();
   WorldBorder.BorderSettings getWorldBorder();
   void setWorldBorder(WorldBorder.BorderSettings worldborder_worldbordersettings);
   Difficulty getDifficulty();
   boolean isDifficultyLocked();
   CallbackScheduler<Server> getScheduledEvents();
   void setWanderingTraderId(UUID uuid);
   void fillCrashReportCategory(CrashReportCategory crashreportcategory, SectionRange sectionrange);
}
