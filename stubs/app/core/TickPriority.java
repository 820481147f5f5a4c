// Stand-in for the base game's scheduled tick priority (host class, not rebuilt).
package app.core;

public enum TickPriority {
    EXTREMELY_HIGH(-3),
    VERY_HIGH(-2),
    HIGH(-1),
    NORMAL(0),
    LOW(1),
    VERY_LOW(2),
    EXTREMELY_LOW(3);

    private final int value;

    TickPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static TickPriority byId(int id) {
        for (TickPriority priority : values()) {
            if (priority.value == id) {
                return priority;
            }
        }
        return id < EXTREMELY_HIGH.value ? EXTREMELY_HIGH : EXTREMELY_LOW;
    }
}
