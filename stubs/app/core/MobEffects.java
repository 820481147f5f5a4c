// Stand-in for the base game's table of mob effects (host class, not rebuilt): one plain MobEffect per name that a file reads, registered in Registries.MOB_EFFECT.
package app.core;

public class MobEffects {
    protected MobEffects() {
    }

    /** The static tag collection that TagCollectionRegistry.requiredHelpers() lists under this name. */
    public static final TagRegistry<MobEffect> HELPER = TagCollectionRegistry.register(Registries.MOB_EFFECT.getRegistryKey(), "tags/mob_effects");

    private static MobEffect register(String name) {
        // Builds each effect from the same fixed null and 0 arguments, so effects here differ only
        // by name, where the base game gives each effect its own category and colour.
        return Registries.register(Registries.MOB_EFFECT, name, new MobEffect(null, 0));
    }

    public static final MobEffect ABSORPTION = register("absorption");
    public static final MobEffect ALLOWS_AI_CONTROL = register("allows_ai_control");
    public static final MobEffect ARTHROPOD_EFFECT = register("arthropod_effect");
    public static final MobEffect BAD_EFFECT = register("bad_effect");
    public static final MobEffect BAD_OMEN = register("bad_omen");
    public static final MobEffect BLINDNESS = register("blindness");
    public static final MobEffect CLOUD_EFFECT = register("cloud_effect");
    public static final MobEffect CONFUSION = register("confusion");
    public static final MobEffect CONVERSION_EFFECT = register("conversion_effect");
    public static final MobEffect CURE_PREREQUISITE = register("cure_prerequisite");
    public static final MobEffect DAMAGE_BOOST = register("damage_boost");
    public static final MobEffect DAMAGE_RESISTANCE = register("damage_resistance");
    public static final MobEffect DIG_SPEED = register("dig_speed");
    public static final MobEffect DOLPHINS_GRACE = register("dolphins_grace");
    public static final MobEffect FIRE_RESISTANCE = register("fire_resistance");
    public static final MobEffect FRAME_POWER = register("frame_power");
    public static final MobEffect GLOWING = register("glowing");
    public static final MobEffect HASTE = register("haste");
    public static final MobEffect HAZARD_IMMUNITY = register("hazard_immunity");
    public static final MobEffect HIGHLIGHT = register("highlight");
    public static final MobEffect HUNGER = register("hunger");
    public static final MobEffect INSTANT_DAMAGE = register("instant_damage");
    public static final MobEffect INSTANT_HEALTH = register("instant_health");
    public static final MobEffect INVISIBILITY = register("invisibility");
    public static final MobEffect JUMP = register("jump");
    public static final MobEffect JUMP_BOOST = register("jump_boost");
    public static final MobEffect LEVITATION = register("levitation");
    public static final MobEffect LUCK = register("luck");
    public static final MobEffect MARKED = register("marked");
    public static final MobEffect MINING_FATIGUE = register("mining_fatigue");
    public static final MobEffect MOVEMENT_SPEED = register("movement_speed");
    public static final MobEffect NIGHT_VISION = register("night_vision");
    public static final MobEffect ON_HIT_EFFECT = register("on_hit_effect");
    public static final MobEffect POISON = register("poison");
    public static final MobEffect POST_CONVERSION_EFFECT = register("post_conversion_effect");
    public static final MobEffect RAID_OMEN = register("raid_omen");
    public static final MobEffect REGENERATION = register("regeneration");
    public static final MobEffect RESISTANCE = register("resistance");
    public static final MobEffect SATURATION = register("saturation");
    public static final MobEffect SLOWNESS = register("slowness");
    public static final MobEffect SLOW_FALLING = register("slow_falling");
    public static final MobEffect SPEED = register("speed");
    public static final MobEffect STRENGTH = register("strength");
    public static final MobEffect SWIM_SPEED = register("swim_speed");
    public static final MobEffect WEAKNESS = register("weakness");
    public static final MobEffect WITHER = register("wither");
    public static final MobEffect K = register("k");
    public static final MobEffect Q = register("q");
    public static final MobEffect g = register("g");
    public static final MobEffect o = register("o");
    public static final MobEffect q = register("q_2");
    public static final MobEffect t = register("t");
    public static final MobEffect w = register("w");
    /** An entity-type tag that callers read from this table. */
    public static final Tag3.IdentifiedTag<EntityType<?>> SPELL_TARGETS = EntityTags.HELPER.createTag("spell_targets");
    /** An entity-type tag that callers read from this table. */
    public static final Tag3.IdentifiedTag<EntityType<?>> HUNT_TARGETS = EntityTags.HELPER.createTag("hunt_targets");
    /** An entity-type tag that callers read from this table. */
    public static final Tag3.IdentifiedTag<EntityType<?>> ALWAYS_HOSTILE = EntityTags.HELPER.createTag("always_hostile");
}
