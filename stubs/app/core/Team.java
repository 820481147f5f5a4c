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
        ALWAYS("always"),
        NEVER("never"),
        HIDE_FOR_OTHER_TEAMS("hideForOtherTeams"),
        HIDE_FOR_OWN_TEAM("hideForOwnTeam");

        public final String name;

        Visibility(String name) {
            this.name = name;
        }

        public static Visibility byName(String name) {
            for (Visibility v : values()) {
                if (v.name.equals(name)) {
                    return v;
                }
            }
            return null;
        }
    }

    public enum CollisionRule {
        ALWAYS("always"),
        NEVER("never"),
        PUSH_OTHER_TEAMS("pushOtherTeams"),
        PUSH_OWN_TEAM("pushOwnTeam");

        public final String name;

        CollisionRule(String name) {
            this.name = name;
        }

        public static CollisionRule byName(String name) {
            for (CollisionRule r : values()) {
                if (r.name.equals(name)) {
                    return r;
                }
            }
            return null;
        }
    }
}
