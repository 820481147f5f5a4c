/*
 * A read-only contract for per-slot level and weight values, a count, settings, a surface-rule
 * ingredient, a name, a temperature and a downfall.
 */
package app.core;

public interface BiomeSource3 {
    int getBiomeLevel(EquipmentSlot slot);

    int getBiomeWeight(EquipmentSlot slot);

    int getBiomeCount();

    IdentifierHolder getBiomeSettings();

    Ingredient getSurfaceRules();

    String getBiomeName();

    float getTemperature();

    float getDownfall();
}
