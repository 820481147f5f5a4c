// Stand-in for the base game's mob effect categories (host class, not rebuilt; MobEffect's Container2): beneficial, harmful or neutral.
package app.core;

public enum Container2 {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
