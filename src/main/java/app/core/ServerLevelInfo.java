/*
 * Describes a level's saved metadata: data configuration, modded flag and known server brands,
 * player tags, game rules and settings, difficulty, storage version and lifecycle. Its default
 * methods turn the brands, the modded flag and the storage version into crash-report details.
 */
package app.core;

import com.mojang.serialization.Lifecycle;

import java.util.Set;

import javax.annotation.Nullable;

public interface ServerLevelInfo {
    /**
     * The only storage versions getVersionName names; any other value is reported as unknown.
     */
    int ANVIL_VERSION_ID = 19133;
    int MCREGION_VERSION_ID = 19132;

    PackSelection getWorldData();

    void setWorldData(PackSelection configuration);

    boolean isModded();

    Set<String> getKnownBrands();

    void addServerBrand(String brand, boolean modded);

    /**
     * Each detail is given as a supplier, so its value is read only when the report is written.
     * The version is shown as five-digit hex plus its name; for example, 19133 gives 0x04ABD -
     * Anvil.
     */
    default void addCrashDetails(CrashReportCategory crashReportSection) {
        crashReportSection.setDetail("Known server brands", () -> {
            return String.join(", ", this.getKnownBrands());
        });
        crashReportSection.setDetail("Level was modded", () -> {
            return Boolean.toString(this.isModded());
        });
        crashReportSection.setDetail("Level storage version", () -> {
            int i = this.getStorageVersion();
            return String.format("0x%05X - %s", i, this.getVersionName(i));
        });
    }

    default String getVersionName(int storageVersion) {
        switch(storageVersion) {
            case MCREGION_VERSION_ID:
                return "McRegion";
            case ANVIL_VERSION_ID:
                return "Anvil";
            default:
                return "Unknown?";
        }
    }

    @Nullable
    NbtCompound getLoadedPlayerTag();

    void setLoadedPlayerTag(@Nullable NbtCompound playerData);

    GameRules getGameRules();

    LevelSettings getWorldSettings();

    NbtCompound loadPlayerTag(ServerInstance dataFixer, @Nullable NbtCompound hostPlayerNbt);

    boolean isHardcore();

    int getStorageVersion();

    String getLevelName();

    GameType getWorldBorderSettings();

    void setWorldBorderSettings(GameType gameMode);

    boolean isDebugWorld();

    Difficulty getSpawnSettings();

    void setSpawnSettings(Difficulty difficulty);

    boolean isDifficultyLocked();

    void setDifficultyLocked(boolean locked);

    GameRules getDifficulty();

    @Nullable
    NbtCompound getLegacyTag();

    NbtCompound getScheduledEventsTag();

    void setScheduledEventsTag(NbtCompound customBossEvents);

    DataConfiguration getDataConfiguration();

    Lifecycle getLifecycle();
}
