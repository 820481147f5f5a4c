// Stand-in for the base game's table of entity attributes (host class, not rebuilt): one XorValue (the attribute class) per name that a file reads, registered in Registries.ATTRIBUTE.
package app.core;

public class Attributes {
    protected Attributes() {
    }

    private static XorValue register(String name) {
        return Registries.register(Registries.ATTRIBUTE, name, new XorValue("attribute.name." + name, 0.0D));
    }

    public static final XorValue ARMOR = register("armor");
    public static final XorValue ARMOR_TOUGHNESS = register("armor_toughness");
    public static final XorValue ATTACK_DAMAGE = register("attack_damage");
    public static final XorValue ATTACK_KNOCKBACK = register("attack_knockback");
    public static final XorValue ATTACK_SPEED = register("attack_speed");
    public static final XorValue FLYING_SPEED = register("flying_speed");
    public static final XorValue FOLLOW_RANGE = register("follow_range");
    public static final XorValue JUMP_STRENGTH = register("jump_strength");
    public static final XorValue KNOCKBACK_RESISTANCE = register("knockback_resistance");
    // The one attribute whose default the code reads: a living entity starts with this much health (none would leave it dying).
    public static final XorValue MAX_HEALTH = Registries.register(Registries.ATTRIBUTE, "max_health", new XorValue("attribute.name.max_health", 20.0D));
    public static final XorValue MOVEMENT_SPEED = register("movement_speed");
    public static final XorValue OVERRIDDEN_ATTRIBUTE = register("overridden_attribute");
    public static final XorValue REINFORCEMENT_CHANCE = register("reinforcement_chance");
    public static final XorValue SPAWN_REINFORCEMENTS_CHANCE = register("spawn_reinforcements_chance");
    public static final XorValue TARGET_RANGE = register("target_range");
    public static final XorValue attackDamage = ATTACK_DAMAGE;
    public static final XorValue followRange = FOLLOW_RANGE;
    public static final XorValue j = register("j");
    public static final XorValue l = register("l");
    public static final XorValue maxHealth = MAX_HEALTH;
    public static final XorValue movementSpeed = MOVEMENT_SPEED;
}
