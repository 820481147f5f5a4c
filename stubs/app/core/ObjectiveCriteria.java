// Stand-in for the base game's scoreboard objective criteria: the criteria its callers name, read-only flag and render type (host class, not rebuilt).
package app.core;

public class ObjectiveCriteria {
    /**
     * The game names these three deathCount, playerKillCount and totalKillCount; this stub uses
     * snake case.
     */
    public static final ObjectiveCriteria DEATH_COUNT = new ObjectiveCriteria("death_count");
    public static final ObjectiveCriteria KILL_COUNT_PLAYERS = new ObjectiveCriteria("kill_count_players");
    public static final ObjectiveCriteria KILL_COUNT_ALL = new ObjectiveCriteria("kill_count_all");
    public static final ObjectiveCriteria HEALTH = new ObjectiveCriteria("health", true, RenderType.HEARTS);
    public static final ObjectiveCriteria FOOD = new ObjectiveCriteria("food", true, RenderType.INTEGER);
    public static final ObjectiveCriteria AIR = new ObjectiveCriteria("air", true, RenderType.INTEGER);
    public static final ObjectiveCriteria ARMOR = new ObjectiveCriteria("armor", true, RenderType.INTEGER);
    public static final ObjectiveCriteria EXPERIENCE = new ObjectiveCriteria("experience", true, RenderType.INTEGER);
    public static final ObjectiveCriteria LEVEL = new ObjectiveCriteria("level", true, RenderType.INTEGER);
    /** One criterion per team colour, indexed by the colour's id. */
    public static final ObjectiveCriteria[] TEAM_KILL = perColor("team_kill_");
    public static final ObjectiveCriteria[] KILLED_BY_TEAM = perColor("killed_by_team_");
    private final String name;
    private final boolean readOnly;
    private final RenderType renderType;

    public ObjectiveCriteria(String name) {
        this(name, false, RenderType.INTEGER);
    }

    protected ObjectiveCriteria(String name, boolean readOnly, RenderType renderType) {
        this.name = name;
        this.readOnly = readOnly;
        this.renderType = renderType;
    }

    /**
     * Unlike the game, which fills only the colour formats and names them like teamkill.red, this
     * stub makes one entry per ChatFormatting value and names it by index, for example
     * team_kill_0.
     */
    private static ObjectiveCriteria[] perColor(String prefix) {
        ObjectiveCriteria[] criteria = new ObjectiveCriteria[ChatFormatting.values().length];
        for (int i = 0; i < criteria.length; ++i) {
            criteria[i] = new ObjectiveCriteria(prefix + i);
        }
        return criteria;
    }

    public String getName() {
        return this.name;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public RenderType getDefaultRenderType() {
        return this.renderType;
    }

    public enum RenderType {
        INTEGER,
        HEARTS;

        public String getId() {
            return this.name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
