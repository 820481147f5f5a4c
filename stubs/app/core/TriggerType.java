// Stand-in for the base game's reputation event type (what a villager's gossip reacts to: cured, traded with, hurt, killed; host interface, not rebuilt).
package app.core;

public interface TriggerType {
    TriggerType ZOMBIE_VILLAGER_CURED = create("zombie_villager_cured");
    TriggerType GOLEM_KILLED = create("golem_killed");
    TriggerType VILLAGER_HURT = create("villager_hurt");
    TriggerType VILLAGER_KILLED = create("villager_killed");
    TriggerType TRADE = create("trade");

    static TriggerType create(String name) {
        return new TriggerType() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
