// Stand-in for the base game's villager gossip kind (major/minor negative/positive, trading) (host class, not rebuilt).
package app.core;

public enum GossipType {
    MAJOR_NEGATIVE("major_negative", -5, 100, 10, 10),
    MINOR_NEGATIVE("minor_negative", -1, 200, 20, 20),
    MINOR_POSITIVE("minor_positive", 1, 200, 1, 5),
    MAJOR_POSITIVE("major_positive", 5, 100, 0, 100),
    TRADING("trading", 1, 25, 2, 20);

    public final String id;
    public final int weight;
    public final int max;
    public final int decayPerDay;
    public final int decayPerTransfer;

    GossipType(String id, int weight, int max, int decayPerDay, int decayPerTransfer) {
        this.id = id;
        this.weight = weight;
        this.max = max;
        this.decayPerDay = decayPerDay;
        this.decayPerTransfer = decayPerTransfer;
    }

    public static int getMaxValue(GossipType type) {
        return type.max;
    }

    public static int getMultiplier(GossipType type) {
        return type.weight;
    }

    public static int getSharePenalty(GossipType type) {
        return type.decayPerTransfer;
    }

    public static int getDecayRate(GossipType type) {
        return type.decayPerDay;
    }

    public static GossipType byName(String id) {
        return byId(id);
    }

    public static GossipType byId(String id) {
        for (GossipType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
