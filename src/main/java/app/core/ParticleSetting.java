/*
 * Particle detail levels, each with a numeric id and a translation key.
 */
package app.core;

import java.util.Arrays;
import java.util.Comparator;

public enum ParticleSetting {
    ALL(0, "options.particles.all"),
    DECREASED(1, "options.particles.decreased"),
    MINIMAL(2, "options.particles.minimal");

    /**
     * Ordered by id, so with ids 0, 1 and 2 index i holds the setting whose id is i.
     */
    private static final ParticleSetting[] SORTED_SETTINGS = Arrays.stream(values()).sorted(Comparator.comparingInt(ParticleSetting::getId)).toArray(ParticleSetting[]::new);
    private final int id;
    private final String key;

    private ParticleSetting(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public int getId() {
        return this.id;
    }

    public static ParticleSetting byId(int id) {
        // The index is MathHelper.positiveModulo of the id and the array length of three, not the
        // id used directly.
        return SORTED_SETTINGS[MathHelper.positiveModulo(id, SORTED_SETTINGS.length)];
    }
}
