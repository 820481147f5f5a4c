// Stand-in for the base game's scoreboard objective criteria: the named criteria, whether they are read-only and how they are shown (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;

public class ObjectiveCriteria {
    public static final Map<String, ObjectiveCriteria> CRITERIA_BY_NAME = new HashMap<>();
    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria("dummy");
    public static final ObjectiveCriteria TRIGGER = new ObjectiveCriteria("trigger");
    public static final ObjectiveCriteria DEATH_COUNT = new ObjectiveCriteria("deathCount");
    public static final ObjectiveCriteria KILL_COUNT_PLAYERS = new ObjectiveCriteria("playerKillCount");
    public static final ObjectiveCriteria KILL_COUNT_ALL = new ObjectiveCriteria("totalKillCount");
    public static final ObjectiveCriteria HEALTH = new ObjectiveCriteria("health", true, RenderType.HEARTS);
    public static final ObjectiveCriteria FOOD = new ObjectiveCriteria("food", true, RenderType.INTEGER);
    public static final ObjectiveCriteria AIR = new ObjectiveCriteria("air", true, RenderType.INTEGER);
    public static final ObjectiveCriteria ARMOR = new ObjectiveCriteria("armor", true, RenderType.INTEGER);
    public static final ObjectiveCriteria EXPERIENCE = new ObjectiveCriteria("xp", true, RenderType.INTEGER);
    public static final ObjectiveCriteria LEVEL = new ObjectiveCriteria("level", true, RenderType.INTEGER);
    /** One criterion per team colour, indexed by the colour's id. */
    public static final ObjectiveCriteria[] TEAM_KILL = perColor("teamkill.");
    public static final ObjectiveCriteria[] KILLED_BY_TEAM = perColor("killedByTeam.");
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
        CRITERIA_BY_NAME.put(name, this);
    }

    private static ObjectiveCriteria[] perColor(String prefix) {
        ObjectiveCriteria[] criteria = new ObjectiveCriteria[16];
        for (int i = 0; i < criteria.length; ++i) {
            criteria[i] = new ObjectiveCriteria(prefix + i);
        }
        return criteria;
    }

    public static ObjectiveCriteria byName(String name) {
        return CRITERIA_BY_NAME.get(name);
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
        INTEGER("integer"),
        HEARTS("hearts");

        private final String id;

        RenderType(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public static RenderType byId(String id) {
            for (RenderType type : values()) {
                if (type.id.equals(id)) {
                    return type;
                }
            }
            return INTEGER;
        }
    }
}
