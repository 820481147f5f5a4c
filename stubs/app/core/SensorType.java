// Stand-in for the base game's brain sensor type registry (each type makes its sensor) (host class, not rebuilt).
package app.core;

import java.util.function.Supplier;

/**
 * Every type made by register is built with the same NoOpProcessor2 factory and is entered in no
 * registry, unlike the base game, where each sensor type makes its own sensor class and is
 * registered.
 */
public class SensorType<U extends TimedTask2<?>> {
    public static final SensorType<TimedTask2<LivingEntity>> DUMMY = register("dummy");
    public static final SensorType<TimedTask2<LivingEntity>> NEAREST_ITEMS = register("nearest_items");
    public static final SensorType<TimedTask2<LivingEntity>> NEAREST_LIVING_ENTITIES = register("nearest_living_entities");
    public static final SensorType<TimedTask2<LivingEntity>> NEAREST_LIVING = NEAREST_LIVING_ENTITIES;
    public static final SensorType<TimedTask2<LivingEntity>> NEAREST_PLAYERS = register("nearest_players");
    public static final SensorType<TimedTask2<LivingEntity>> NEAREST_ADULT = register("nearest_adult");
    public static final SensorType<TimedTask2<LivingEntity>> HURT_BY = register("hurt_by");
    public static final SensorType<TimedTask2<LivingEntity>> PIGLIN_SPECIFIC_SENSOR = register("piglin_specific_sensor");
    public static final SensorType<TimedTask2<LivingEntity>> PIGLIN_BRUTE_SPECIFIC_SENSOR = register("piglin_brute_specific_sensor");
    public static final SensorType<TimedTask2<LivingEntity>> HOGLIN_SPECIFIC_SENSOR = register("hoglin_specific_sensor");
    public static final SensorType<TimedTask2<LivingEntity>> GOAT_TEMPTATIONS = register("goat_temptations");

    private final String name;
    private final Supplier<U> factory;

    public SensorType(String name, Supplier<U> factory) {
        this.name = name;
        this.factory = factory;
    }

    private static SensorType<TimedTask2<LivingEntity>> register(String name) {
        return new SensorType<>(name, NoOpProcessor2::new);
    }

    public U create() {
        return this.factory.get();
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
