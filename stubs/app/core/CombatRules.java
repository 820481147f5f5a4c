// Stand-in for the base game's armor and protection damage formulas (host class, not rebuilt).
package app.core;

public final class CombatRules {
    private CombatRules() {
    }

    public static float getDamageAfterArmor(float damage, float armor, float toughness) {
        float f = 2.0F + toughness / 4.0F;
        float g = Math.max(armor - damage / f, armor * 0.2F);
        g = Math.min(g, 20.0F);
        return damage * (1.0F - g / 25.0F);
    }

    public static float getDamageAfterProtection(float damage, float protection) {
        float f = Math.max(0.0F, Math.min(protection, 20.0F));
        return damage * (1.0F - f / 25.0F);
    }
}
