/*
 * Read access to a level's spawn point, clocks, weather, rules and difficulty, with one weather
 * setter and defaults for crash-report details and two extra values.
 */
package app.core;

public interface LevelProperties {
   int getSpawnX();

   int getSpawnY();

   int getSpawnZ();

   float getSpawnAngle();

   long getGameTime();

   long getDayTime();

   boolean isRaining();

   boolean isThundering();

   void setRaining(boolean raining);

   boolean isHardcore();

   GameRules getGameRules();

   Difficulty getDifficulty();

   boolean isDebug();

   default void addDetailsToReport(CrashReportCategory category, SectionRange range) {
      // Details are given as suppliers, so the values are read when the report text is produced,
      // not when the category is filled.
      category.setDetail("Level spawn location", () -> {
         return CrashReportCategory.formatLocation(range, this.getSpawnX(), this.getSpawnY(), this.getSpawnZ());
      });
      category.setDetail("Level time", () -> {
         return String.format("%d game time, %d day time", this.getGameTime(), this.getDayTime());
      });
   }

   default boolean isDifficultyLocked() {
      // Difficulty counts as unlocked unless an implementation overrides this.
      return false;
   }

   /** How fast the sky fog clears with height: 1 unless a level's data says otherwise. */
   default double getClearColorScale() {
      return 1.0D;
   }
}
