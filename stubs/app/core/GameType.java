// Stand-in for the base game's game mode enum (survival, creative, adventure, spectator) (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public enum GameType {
    SURVIVAL(0, "survival"),
    CREATIVE(1, "creative"),
    ADVENTURE(2, "adventure"),
    SPECTATOR(3, "spectator");

    public static final GameType DEFAULT_MODE = SURVIVAL;
    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isBlockPlacingRestricted() {
        return this == ADVENTURE || this == SPECTATOR;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }

    public boolean isSurvival() {
        return this == SURVIVAL || this == ADVENTURE;
    }

    public static GameType byId(int id) {
        for (GameType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return DEFAULT_MODE;
    }

    @Nullable
    public static GameType byNullableId(int id) {
        return id == -1 ? null : byId(id);
    }

    public static int getNullableId(@Nullable GameType type) {
        return type != null ? type.id : -1;
    }

    public static GameType byName(String name) {
        for (GameType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return DEFAULT_MODE;
    }

    /**
     * The body is empty, so no abilities change; the base game sets flight, instant building,
     * invulnerability and building rights for the mode.
     */
    public void updatePlayerAbilities(ItemUtils value) {}
    protected boolean survivalOrAdventure;
    public boolean isSurvivalOrAdventure() { return this.survivalOrAdventure; }
    protected Component displayName;
    public Component getDisplayName() { return this.displayName; }
}
