// Stand-in for the base game's combat tracker (records damage taken, names the killer) (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

public class CombatTracker {
    private final LivingEntity mob;
    private final List<Entry> entries = new ArrayList<>();

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public void recordDamage(DamageContext source, float health, float amount) {
        this.entries.add(new Entry(source, health, amount));
    }

    /**
     * Entries are cleared only on death here; the game's tracker also ends combat after a spell
     * without damage.
     */
    public void recheckStatus() {
        if (!this.mob.isAlive()) {
            this.entries.clear();
        }
    }

    @Nullable
    public LivingEntity getKillCredit() {
        // This credits the latest living attacker, while the game's tracker weighs attackers by
        // the damage they dealt.
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            Entity2 entity = this.entries.get(i).source.getEntity();
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        return null;
    }

    public Component getDeathMessage() {
        if (this.entries.isEmpty()) {
            return new TranslatableText("death.attack.generic", this.mob.getDisplayName());
        }
        return this.entries.get(this.entries.size() - 1).source.getDeathMessage(this.mob);
    }

    public LivingEntity getMob() {
        return this.mob;
    }

    private static final class Entry {
        final DamageContext source;
        final float health;
        final float amount;

        Entry(DamageContext source, float health, float amount) {
            this.source = source;
            this.health = health;
            this.amount = amount;
        }
    }

    protected int killerId;
    public int getKillerId() { return this.killerId; }
}
