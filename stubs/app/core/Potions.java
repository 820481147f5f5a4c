// Stand-in for the base game's table of potions (host class, not rebuilt): one Potion (no effects) per name that a file reads, registered in Registries.POTION.
package app.core;

public class Potions {
    protected Potions() {
    }

    /**
     * In the base game most potions are registered with their mob effects and durations. Here each
     * potion is built from its name alone, with no effects passed in, so every constant below
     * carries only its registry name.
     */
    private static Potion register(String name) {
        return Registries.register(Registries.POTION, name, new Potion(name));
    }

    public static final Potion DAYTIME_POTION = register("daytime_potion");
    public static final Potion EMPTY = register("empty");
    public static final Potion WATER = register("water");
    public static final Potion awkward = register("awkward");
    public static final Potion fireResistance = register("fire_resistance");
    public static final Potion harming = register("harming");
    public static final Potion healing = register("healing");
    public static final Potion invisibility = register("invisibility");
    public static final Potion leaping = register("leaping");
    public static final Potion longFireResistance = register("long_fire_resistance");
    public static final Potion longInvisibility = register("long_invisibility");
    public static final Potion longLeaping = register("long_leaping");
    public static final Potion longNightVision = register("long_night_vision");
    public static final Potion longPoison = register("long_poison");
    public static final Potion longRegeneration = register("long_regeneration");
    public static final Potion longSlowFalling = register("long_slow_falling");
    public static final Potion longSlowness = register("long_slowness");
    public static final Potion longStrength = register("long_strength");
    public static final Potion longSwiftness = register("long_swiftness");
    public static final Potion longTurtleMaster = register("long_turtle_master");
    public static final Potion longWaterBreathing = register("long_water_breathing");
    public static final Potion longWeakness = register("long_weakness");
    public static final Potion mundane = register("mundane");
    public static final Potion nightVision = register("night_vision");
    public static final Potion poison = register("poison");
    public static final Potion regeneration = register("regeneration");
    public static final Potion slowFalling = register("slow_falling");
    public static final Potion slowness = register("slowness");
    public static final Potion strength = register("strength");
    public static final Potion strongHarming = register("strong_harming");
    public static final Potion strongHealing = register("strong_healing");
    public static final Potion strongLeaping = register("strong_leaping");
    public static final Potion strongPoison = register("strong_poison");
    public static final Potion strongRegeneration = register("strong_regeneration");
    public static final Potion strongSlowness = register("strong_slowness");
    public static final Potion strongStrength = register("strong_strength");
    public static final Potion strongSwiftness = register("strong_swiftness");
    public static final Potion strongTurtleMaster = register("strong_turtle_master");
    public static final Potion swiftness = register("swiftness");
    public static final Potion t = register("t");
    public static final Potion thick = register("thick");
    public static final Potion turtleMaster = register("turtle_master");
    public static final Potion water = WATER;
    public static final Potion waterBreathing = register("water_breathing");
    public static final Potion weakness = register("weakness");
}
