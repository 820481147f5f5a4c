// Stand-in for the base game's tool tier (material of a tiered tool or weapon); ToolMaterial callers point here.
package app.core;

public interface Tier {
    float getSpeed();

    float getAttackDamageBonus();

    default float getAttackDamage() {
        return getAttackDamageBonus();
    }

    int getLevel();

    default int getEnchantmentValue() {
        return 0;
    }
}
