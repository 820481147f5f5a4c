// Stand-in for the base game's game event type and its table (host class, not rebuilt): a name and a notification radius per event a file reads.
package app.core;

/**
 * Defines each game event as a name with a notification radius. Register gives every listed event
 * radius 16, as the game's own default does, but it only builds the object. The game's register
 * also adds each event to the game event registry under its name, so none of these events is
 * registered here.
 */
public class GameEvent {
    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    public String getName() {
        return this.name;
    }

    public int getNotificationRadius() {
        return this.notificationRadius;
    }

    @Override
    public String toString() {
        return "Game Event{ " + this.name + " , " + this.notificationRadius + "}";
    }

    private static GameEvent register(String name) {
        return new GameEvent(name, 16);
    }

    public static final GameEvent ACTIVATE = register("activate");
    public static final GameEvent BLOCK_ACTIVATE = register("block_activate");
    public static final GameEvent BLOCK_ACTIVATED = register("block_activated");
    public static final GameEvent BLOCK_ATTACH = register("block_attach");
    public static final GameEvent BLOCK_CHANGE = register("block_change");
    public static final GameEvent BLOCK_CLOSE = register("block_close");
    public static final GameEvent BLOCK_DEACTIVATE = register("block_deactivate");
    public static final GameEvent BLOCK_DESTROY = register("block_destroy");
    public static final GameEvent BLOCK_DETACH = register("block_detach");
    public static final GameEvent BLOCK_OPEN = register("block_open");
    public static final GameEvent BLOCK_PLACE = register("block_place");
    public static final GameEvent BLOCK_PRESS = register("block_press");
    public static final GameEvent BLOCK_SWITCH = register("block_switch");
    public static final GameEvent BLOCK_UNPRESS = register("block_unpress");
    public static final GameEvent BLOCK_UNSWITCH = register("block_unswitch");
    public static final GameEvent CONSUME = register("consume");
    public static final GameEvent CONTAINER_CLOSE = register("container_close");
    public static final GameEvent CONTAINER_OPEN = register("container_open");
    public static final GameEvent DEACTIVATE = register("deactivate");
    public static final GameEvent DISPENSE_FAIL = register("dispense_fail");
    public static final GameEvent DRINKING_FINISH = register("drinking_finish");
    public static final GameEvent EAT = register("eat");
    public static final GameEvent ELYTRA_FREE_FALL = register("elytra_free_fall");
    public static final GameEvent ELYTRA_GLIDE = register("elytra_glide");
    public static final GameEvent ENTITY_DAMAGE = register("entity_damage");
    public static final GameEvent ENTITY_DAMAGED = register("entity_damaged");
    public static final GameEvent ENTITY_KILLED = register("entity_killed");
    public static final GameEvent ENTITY_PLACE = register("entity_place");
    public static final GameEvent ENTITY_SHAKE = register("entity_shake");
    public static final GameEvent EQUIP = register("equip");
    public static final GameEvent EXPLODE = register("explode");
    public static final GameEvent EXTINGUISH = register("extinguish");
    public static final GameEvent FILL = register("fill");
    public static final GameEvent FISHING_ROD_CAST = register("fishing_rod_cast");
    public static final GameEvent FISHING_ROD_REEL_IN = register("fishing_rod_reel_in");
    public static final GameEvent FLAP = register("flap");
    public static final GameEvent FLUID_PICKUP = register("fluid_pickup");
    public static final GameEvent FLUID_PLACE = register("fluid_place");
    public static final GameEvent GROW = register("grow");
    public static final GameEvent HARVEST = register("harvest");
    public static final GameEvent HIT_GROUND = register("hit_ground");
    public static final GameEvent LIGHTNING_STRIKE = register("lightning_strike");
    public static final GameEvent MINECART_MOVING = register("minecart_moving");
    public static final GameEvent MOB_INTERACT = register("mob_interact");
    public static final GameEvent PISTON_CONTRACT = register("piston_contract");
    public static final GameEvent PISTON_EXTEND = register("piston_extend");
    public static final GameEvent PRIME_FUSE = register("prime_fuse");
    public static final GameEvent PROJECTILE_LAND = register("projectile_land");
    public static final GameEvent PROJECTILE_SHOOT = register("projectile_shoot");
    public static final GameEvent RAVAGER_ROAR = register("ravager_roar");
    public static final GameEvent RING_BELL = register("ring_bell");
    public static final GameEvent SHEAR = register("shear");
    public static final GameEvent SHULKER_CLOSE = register("shulker_close");
    public static final GameEvent SHULKER_OPEN = register("shulker_open");
    public static final GameEvent SPLASH = register("splash");
    public static final GameEvent STEP = register("step");
    public static final GameEvent SWIM = register("swim");
    public static final GameEvent WOLF_SHAKING = register("wolf_shaking");
}
