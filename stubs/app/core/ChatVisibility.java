// Stand-in for the base game's chat visibility option (host class, not rebuilt).
package app.core;

public enum ChatVisibility {
    FULL(0, "options.chat.visibility.full"),
    SYSTEM(1, "options.chat.visibility.system"),
    HIDDEN(2, "options.chat.visibility.hidden");

    private final int id;
    private final String key;

    ChatVisibility(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public int getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public static ChatVisibility byId(int id) {
        // Out-of-range ids give FULL; the base game wraps them around.
        return id >= 0 && id < values().length ? values()[id] : FULL;
    }
}
