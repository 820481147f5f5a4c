// Stand-in for the base game's table of particle types (host class, not rebuilt): a plain ParticleType per simple particle name a file reads, a plain CodecHolder per particle that carries options; all registered in Registries.PARTICLE_TYPE.
package app.core;

import com.mojang.serialization.Codec;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ParticleTypes {
    protected ParticleTypes() {
    }

    private static ParticleType simple(String name) {
        return Registries.register(Registries.PARTICLE_TYPE, name, new ParticleType(false));
    }

    private static CodecHolder options(String name) {
        CodecHolder holder = new CodecHolder(false, null) {
            @Override
            public Codec getCodec() {
                // Option-carrying types here have a null codec, so CODEC cannot read or write
                // their options; the base game gives each such type a codec.
                return null;
            }
        };
        return Registries.register((Registries) Registries.PARTICLE_TYPE, name, holder);
    }


    public static final ParticleType AMBIENT_ENTITY_EFFECT = simple("ambient_entity_effect");
    public static final ParticleType AMBIENT_PARTICLE = simple("ambient_particle");
    public static final ParticleType AREA_AMBIENT = simple("area_ambient");
    public static final ParticleType ASH = simple("ash");
    public static final ParticleType ATTACK_PARTICLE = simple("attack_particle");
    public static final CodecHolder BLOCK = options("block");
    public static final ParticleType BLOCK_AMBIENT = simple("block_ambient");
    public static final ParticleType BLOCK_ANIMATED = simple("block_animated");
    public static final ParticleType BLOCK_DUST = simple("block_dust");
    public static final ParticleType BREATH = simple("breath");
    public static final ParticleType BUBBLE = simple("bubble");
    public static final ParticleType BURST = simple("burst");
    public static final ParticleType BURST_TRAIL = simple("burst_trail");
    public static final ParticleType CAMPFIRE_SMOKE = simple("campfire_smoke");
    public static final ParticleType CRIMSON_SPORE = simple("crimson_spore");
    public static final ParticleType CRIT = simple("crit");
    public static final ParticleType DRIPPING_HONEY = simple("dripping_honey");
    public static final ParticleType DRIPPING_LAVA = simple("dripping_lava");
    public static final ParticleType DRIPPING_WATER = simple("dripping_water");
    public static final CodecHolder DUST = options("dust");
    public static final ParticleType EFFECT = simple("effect");
    public static final ParticleType EMITTER_PARTICLE = simple("emitter_particle");
    public static final ParticleType ENCHANTED_HIT = simple("enchanted_hit");
    public static final ParticleType ENTITY_EFFECT = simple("entity_effect");
    public static final ParticleType ENTITY_EFFECT_PARTICLE = simple("entity_effect_particle");
    public static final ParticleType EXPLOSION = simple("explosion");
    public static final ParticleType EXPLOSION_EMITTER = simple("explosion_emitter");
    public static final CodecHolder FALLING_DUST = options("falling_dust");
    public static final ParticleType FALLING_NECTAR = simple("falling_nectar");
    public static final ParticleType FEED = simple("feed");
    public static final ParticleType FIREWORK = simple("firework");
    public static final ParticleType FISHING = simple("fishing");
    public static final ParticleType FLAME = simple("flame");
    public static final ParticleType FLASH = simple("flash");
    public static final ParticleType FLUID_DRIP = simple("fluid_drip");
    public static final ParticleType FLUID_SPREAD = simple("fluid_spread");
    public static final ParticleType FRAME_PARTICLE = simple("frame_particle");
    public static final ParticleType GLOW = simple("glow");
    public static final ParticleType GLOW_INK = simple("glow_ink");
    public static final ParticleType HAPPY = simple("happy");
    public static final ParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final ParticleType HEAD_TRAIL = simple("head_trail");
    public static final ParticleType HEART = simple("heart");
    public static final CodecHolder ITEM = options("item");
    public static final ParticleType ITEM_SNOWBALL = simple("item_snowball");
    public static final ParticleType LARGE_SMOKE = simple("large_smoke");
    public static final ParticleType LAVA = simple("lava");
    public static final ParticleType NOTE = simple("note");
    public static final ParticleType PARTICLE = simple("particle");
    public static final ParticleType PARTICLE_PRIMARY = simple("particle_primary");
    public static final ParticleType PARTICLE_SECONDARY = simple("particle_secondary");
    public static final ParticleType POOF = simple("poof");
    public static final ParticleType PORTAL = simple("portal");
    public static final ParticleType REVERSE_PORTAL = simple("reverse_portal");
    public static final ParticleType RISING = simple("rising");
    public static final ParticleType RISING_BLOCK = simple("rising_block");
    public static final ParticleType ROAR_CLOUD = simple("roar_cloud");
    public static final ParticleType SIGNAL_SMOKE = simple("signal_smoke");
    public static final ParticleType SLIME = simple("slime");
    public static final ParticleType SMOKE = simple("smoke");
    public static final ParticleType SNOWFLAKE = simple("snowflake");
    public static final ParticleType SOUL = simple("soul");
    public static final ParticleType SPARK = simple("spark");
    public static final ParticleType SPELL = simple("spell");
    public static final ParticleType SPIT = simple("spit");
    public static final ParticleType SPLASH = simple("splash");
    public static final ParticleType SQUID_INK = simple("squid_ink");
    public static final ParticleType STUN = simple("stun");
    public static final ParticleType TIMED = simple("timed");
    public static final ParticleType TIMED_BLOCK = simple("timed_block");
    public static final ParticleType TIMED_FLUID = simple("timed_fluid");
    public static final ParticleType TIMED_SHEET = simple("timed_sheet");
    public static final CodecHolder VIBRATION = options("vibration");
    public static final ParticleType WARPED_SPORE = simple("warped_spore");
    public static final ParticleType WHITE_ASH = simple("white_ash");
    public static final ParticleType WING_TRAIL = simple("wing_trail");
    public static final ParticleType bubble = BUBBLE;
    public static final ParticleType bubbleColumnDrag = simple("bubble_column_drag");
    public static final ParticleType bubbleColumnRise = simple("bubble_column_rise");
    public static final CodecHolder colorTransition = options("color_transition");
    public static final ParticleType composter = simple("composter");
    public static final ParticleType splash = SPLASH;

    /** Particle options, written as their type's name. */
    public static final Codec<ArgumentTypes> CODEC = Registries.PARTICLE_TYPE.codec()
            .dispatch("type", (ArgumentTypes options) -> (CodecHolder<?>) options.getType(), holder -> (Codec) holder.getCodec());
}
