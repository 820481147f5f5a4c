// Stand-in for the base game's scoreboard team base: name, members, friendly fire, visibility and collision rules (host class, not rebuilt).
package app.core;

import java.util.Collection;

public abstract class Team {
    public abstract String getName();

    public abstract Collection<String> getPlayerNames();

    public abstract MutableText formatPlayerName(Component name);

    public abstract boolean allowsFriendlyFire();

    public abstract boolean canSeeFriendlyInvisibles();

    public abstract Visibility getNameTagVisibility();

    public abstract Visibility getDeathMessageVisibility();

    public abstract CollisionRule getCollisionRule();

    public abstract ChatFormatting getColor();

    public boolean isAlliedTo(Team other) {
        return other != null && this == other;
    }

    public enum Visibility {
        ALWAYS,
        NEVER,
        HIDE_FOR_OTHER_TEAMS,
        HIDE_FOR_OWN_TEAM;

        /** The serialized name: the constant's name lower-cased. */
        public final String name = this.name().toLowerCase(java.util.Locale.ROOT);
    }

    public enum CollisionRule {
        ALWAYS,
        NEVER,
        PUSH_OTHER_TEAMS,
        PUSH_OWN_TEAM;

        /** The serialized name: the constant's name lower-cased. */
        public final String name = this.name().toLowerCase(java.util.Locale.ROOT);
    }
}
